package com.cyrabex.swipe.base;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Contract that each channel's swipe-card implementation fulfils; SwipeCardManagerFactory creates
 * these by reflection. sdkConfig reports through SwipeInitCallback, while swipeCard and
 * swipeCardVoid, which voids an earlier transaction by its identifiers, report through
 * SwipeResultCallback.
 */
public interface ISwipeCardManager {

    void init(Context ctx);

    void swipeCard(Context context, String amount, String orderId, String payScene, SwipeResultCallback callback);

    void sdkConfig(Application application, String saleAppid,
                   String saleAppsecrect,
                   String saleSysSn,
                   String saleTlocalSession,
                   String apiSecrect,
                   List<String> hostFilter,
                   SwipeInitCallback callback);

    void isShowLog(boolean isShow);

    void swipeCardVoid(Context ctx, String origTxnDt, String origWaterId, String batchno, String refno, SwipeResultCallback callback);
}
