package com.cyrabex.nearmcht.trade.util;

import android.content.Context;

import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.swipe.base.ISwipeCardManager;
import com.cyrabex.swipe.base.SwipeCardManagerFactory;

/**
 * Helpers shared by the trade screens.
 */
public class TradeUtil {
    private static ISwipeCardManager swipeCardManager;

    /**
     * The card reader of this device, created once and set up on first use.
     */
    public static synchronized ISwipeCardManager getSwipeCardInstance(Context context) {
        if (swipeCardManager == null) {
            swipeCardManager = SwipeCardManagerFactory.create();
            swipeCardManager.init(context.getApplicationContext());
        }
        return swipeCardManager;
    }

    /**
     * Earliest time the trade list can be queried from ("yyyy-MM-dd HH:mm:ss"): the merchant's join
     * time, or one year back from the server's time when it is not known.
     */
    public static String getTimeFilterStartTime(Context context) {
        String joinTime = UserCache.getInstance(context).getJoinTime();
        if (!TextUtils.isEmpty(joinTime)) {
            return joinTime.length() == 10 ? joinTime + " 00:00:00" : joinTime;
        }
        String now = CommonUtil.getServerTime(context, DateUtil.FORMAT_FULL);
        return DateUtil.getNextMonthOfDay(now, DateUtil.FORMAT_FULL, -12);
    }

    /**
     * Shown name of a pay type code ("wx", "alipay", ...); the code itself when it is unknown.
     */
    public static String getPayTypeName(Context context, String code) {
        CashCollectionType type = CashCollectionType.from(code);
        if (type == null) {
            return code;
        }
        switch (type) {
            case PAY_TYPE_WX:
                return context.getString(R.string.trade_pay_type_wx);
            case PAY_TYPE_ALIPAY:
                return context.getString(R.string.trade_pay_type_alipay);
            case PAY_TYPE_STORED_VALUE:
                return context.getString(R.string.trade_pay_type_prepaid);
            case PAY_TYPE_BAIDDU:
                return context.getString(R.string.trade_pay_type_baidu);
            case PAY_TYPE_SWIPING_CARD:
                return context.getString(R.string.trade_pay_type_card);
            case PAY_TYPE_UNION_PAY:
                return context.getString(R.string.trade_pay_type_unionpay);
            case PAY_TYPE_QQ_PAY:
                return context.getString(R.string.trade_pay_type_qqpay);
            case PAY_TYPE_STAGE:
                return context.getString(R.string.trade_pay_type_stage);
            default:
                return code;
        }
    }
}
