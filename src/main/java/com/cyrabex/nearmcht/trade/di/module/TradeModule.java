package com.cyrabex.nearmcht.trade.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.network.PayDataRepositoryIml;

/**
 * Provides the trade data layer to a trade screen's graph.
 */
public class TradeModule {

    public TradeModule() {
    }

    PayDataRepository providePayDataRepository(Context context) {
        return new PayDataRepositoryIml(context);
    }
}
