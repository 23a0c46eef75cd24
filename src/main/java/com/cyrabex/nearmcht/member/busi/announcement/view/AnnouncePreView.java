/*
 * Callbacks the announcement preview presenter drives on its screen: render the draft and the
 * customer-facing preview rows, toggle progress, and show or hide an error message.
 */
package com.cyrabex.nearmcht.member.busi.announcement.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;
import com.cyrabex.nearmcht.member.busi.announcement.model.AnnounceModel;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

public interface AnnouncePreView extends BaseLogicView {
    void renderPreData(AnnounceModel model);

    void showProgress();

    void hideProgress();

    void renderPreShow(List<NotifyCouponPreEntity.PreShow> preShows);

    void setErrorPageVisible(boolean visible, String msg);
}
