package com.cyrabex.nearmcht.trade.di.module;

import android.app.Activity;

/**
 * Provides the Activity a trade screen's graph is bound to.
 */
public class TradeActivityModule {
    private final Activity activity;

    public TradeActivityModule(Activity activity) {
        this.activity = activity;
    }

    Activity activity() {
        return activity;
    }
}
