package com.cyrabex.nearmcht.trade.di.component;

import android.app.Activity;

/**
 * Activity-level component of the trade module; it exposes the Activity it is bound to.
 */
public interface TradeActivityComponent {

    Activity activity();
}
