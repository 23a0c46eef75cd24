// Stand-in for the card reader SDK (com.cyrabex.swipe.impl, shipped with the POS devices and loaded by
// SwipeCardManagerFactory by name). No device is here: a swipe is recorded as a card sale with the payment
// system (the pay server the app is pointed at) and answered with that trade's order id.
package com.cyrabex.swipe.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.swipe.base.ConstantCode;
import com.cyrabex.swipe.base.ISwipeCardManager;
import com.cyrabex.swipe.base.SwipeInitCallback;
import com.cyrabex.swipe.base.SwipeResult;
import com.cyrabex.swipe.base.SwipeResultCallback;
import com.cyrabex.swipe.base.TradeType;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class SwipeCardManagerImp implements ISwipeCardManager {
    private boolean showLog;

    /** The payment system's card sale: a paid trade of the amount (in cents) with its order id as syssn. */
    public interface CardSaleService {
        @FormUrlEncoded
        @POST("/trade/v1/card/sale")
        JsonObject sale(@Field("txamt") String txamt, @Field("order_type") String orderType);
    }

    public SwipeCardManagerImp() {
    }

    @Override
    public void init(Context ctx) {
    }

    @Override
    public void swipeCard(Context context, final String amount, String orderId, String payScene,
                          final SwipeResultCallback callback) {
        new Thread(() -> {
            JsonObject answer;
            try {
                answer = RetrofitCreatorFactory.createApiCyrabexInstance(context).getService(CardSaleService.class)
                        .sale(amount, "card");
            } catch (RuntimeException e) {
                answer = new JsonObject();
                answer.addProperty("respcd", "-1");
                answer.addProperty("respmsg", String.valueOf(e.getMessage()));
            }
            final JsonObject sale = answer;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!"0000".equals(sale.get("respcd").getAsString())) {
                    callback.onFailure(ConstantCode.RESULT_CODE_FAILURE_BACK, sale.get("respmsg").getAsString());
                    return;
                }
                SwipeResult result = new SwipeResult(sale.get("syssn").getAsString(), new Date(), amount);
                result.setTradeType(TradeType.TRADE_TYPE_SALE);
                callback.onSuccess(result);
            });
        }).start();
    }

    @Override
    public void sdkConfig(Application application, String saleAppid, String saleAppsecrect, String saleSysSn,
                          String saleTlocalSession, String apiSecrect, List<String> hostFilter,
                          SwipeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess(saleSysSn);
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
