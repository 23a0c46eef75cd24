// Stand-in for the card reader SDK (com.cyrabex.swipe.impl, shipped with the POS devices and loaded by
// SwipeCardManagerFactory by name). No device is here: a swipe is reported as done for the amount given.
package com.cyrabex.swipe.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrabex.swipe.base.ConstantCode;
import com.cyrabex.swipe.base.ISwipeCardManager;
import com.cyrabex.swipe.base.SwipeInitCallback;
import com.cyrabex.swipe.base.SwipeResult;
import com.cyrabex.swipe.base.SwipeResultCallback;
import com.cyrabex.swipe.base.TradeType;

import java.util.Date;
import java.util.List;

public class SwipeCardManagerImp implements ISwipeCardManager {
    private static int serial;
    private boolean showLog;

    public SwipeCardManagerImp() {
    }

    @Override
    public void init(Context ctx) {
    }

    @Override
    public void swipeCard(Context context, final String amount, String orderId, String payScene,
                          final SwipeResultCallback callback) {
        final String id = "card" + System.currentTimeMillis() + (++serial);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (amount == null || amount.isEmpty() || "0".equals(amount)) {
                callback.onFailure(ConstantCode.RESULT_CODE_FAILURE_BACK, "amount error");
                return;
            }
            SwipeResult result = new SwipeResult(id, new Date(), amount);
            result.setTradeType(TradeType.TRADE_TYPE_SALE);
            callback.onSuccess(result);
        });
    }

    @Override
    public void sdkConfig(Application application, String saleAppid, String saleAppsecrect, String saleSysSn,
                          String saleTlocalSession, String apiSecrect, List<String> mHostFilter,
                          SwipeInitCallback mCallback) {
        if (mCallback != null) {
            mCallback.onSuccess(saleSysSn);
        }
    }

    @Override
    public void isShowLog(boolean isShow) {
        showLog = isShow;
    }

    @Override
    public void swipeCardVoid(Context ctx, String origTxnDt, final String origWaterId, String batchno, String refno,
                              final SwipeResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SwipeResult result = new SwipeResult(origWaterId, new Date(), null);
            result.setTradeType(TradeType.TRADE_TYPE_VOID);
            callback.onSuccess(result);
        });
    }
}
