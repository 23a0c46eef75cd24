/*
 * Declares the two paging styles, page-number and offset, as int constants 1 and 2, with an IntDef
 * annotation for lint checks.
 */
package com.cyrabex.base.lib.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadType {
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({
			PAGE_SPLIT_TYPE,
			OFFSET_TYPE,
	})
	public @interface LoadTypeTemplate {
	}

	/**
	 * 分页加载类型
	 * 例如规定第几页, 每页多少条
	 */
	public final static int PAGE_SPLIT_TYPE = 1;

	/**
	 * 偏移加载类型
	 * 例如规定每页最后一条的标识, 从这条记录偏移取数据
	 */
	public final static int OFFSET_TYPE = 2;
}
