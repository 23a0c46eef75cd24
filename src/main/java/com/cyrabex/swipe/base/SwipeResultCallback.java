package com.cyrabex.swipe.base;

/**
 * Result of one card operation (swipe or void), reported by the card SDK on the main thread.
 * Failure codes are the ConstantCode result codes (or an SDK code such as the session timeout).
 */
public interface SwipeResultCallback {

    void onSuccess(SwipeResult result);

    void onFailure(int code, String msg);
}
