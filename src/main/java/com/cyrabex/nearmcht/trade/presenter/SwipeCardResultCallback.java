package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.swipe.base.ConstantCode;
import com.cyrabex.swipe.base.SwipeResult;
import com.cyrabex.swipe.base.SwipeResultCallback;

/**
 * Turns the card reader's answer into what the collect screen does: a denied phone-state
 * permission is asked for again, other failures become a message, and a successful swipe is
 * announced and its receipt printed when the reader asks for one.
 */
public abstract class SwipeCardResultCallback implements SwipeResultCallback {
    protected Context context;

    public SwipeCardResultCallback(Context context) {
        this.context = context;
    }

    public abstract void onCommonFail(String msg);

    public abstract void onPhoneStatePermissionDeny();

    @Override
    public void onSuccess(SwipeResult result) {
        NearLogger.i("swipe card success: %s", result);
        ToastUtil.showShort(context, context.getString(R.string.trade_collect_success));
        if (result.isPrintReceipt()) {
            PrintPresent.executPrintPresent(context, result.getOrderId());
        }
    }

    /**
     * The user backing out of the reader is not a failure worth a message.
     */
    @Override
    public void onFailure(int code, String msg) {
        NearLogger.e("swipe card fail: %d %s", code, msg);
        switch (code) {
            case ConstantCode.RESULT_CODE_APP_PERMISSION_DENIED:
                onPhoneStatePermissionDeny();
                break;
            case ConstantCode.RESULT_CODE_CLICK_BACK:
                onCommonFail(null);
                break;
            case ConstantCode.RESULT_CODE_WAIT_TIMEOUT:
            case ConstantCode.RESULT_CODE_INPUT_TIMEOUT:
            case ConstantCode.RESULT_CODE_SESSION_TIME_OUT:
                onCommonFail(context.getString(R.string.trade_swipe_timeout));
                break;
            default:
                onCommonFail(msg);
                break;
        }
    }
}
