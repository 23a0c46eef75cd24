package com.cyrabex.swipe.base;

/**
 * Passed to ISwipeCardManager.sdkConfig: success carries a serial string, failure carries an error
 * code and message.
 */
public interface SwipeInitCallback {

    void onSuccess(String saleSysSn);
    void onFailure(String errorCode, String errorStr);

}
