/*
 * Builds a countdown stream that, once subscribed, emits maxTimes down to 0 once per second,
 * starting one second after subscription. It delivers on the main thread and then completes.
 * Negative input counts as 0.
 */
package com.cyrabex.essential.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RxTimer {

    public static Observable countDown(final int maxTimes) {
        final int finalMaxTimes;
        if (maxTimes < 0) {
            finalMaxTimes = 0;
        } else {
            finalMaxTimes = maxTimes;
        }

        return Observable.interval(1, TimeUnit.SECONDS)
                .map(x -> finalMaxTimes - x.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .take(finalMaxTimes + 1);
    }
}
