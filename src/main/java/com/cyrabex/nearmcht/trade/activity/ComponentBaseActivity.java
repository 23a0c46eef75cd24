/*
 * Base class for the trade screens: it supplies the application-wide component and builds the
 * Dagger trade component that subclasses return from getComponent.
 */
package com.cyrabex.nearmcht.trade.activity;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.trade.app.TradeApplication;
import com.cyrabex.nearmcht.trade.di.component.DaggerTradeComponent;
import com.cyrabex.nearmcht.trade.di.component.TradeApplicationComponent;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule;
import com.cyrabex.nearmcht.trade.di.module.TradeModule;

public abstract class ComponentBaseActivity extends BaseActivity {

    @Override
    protected TradeApplicationComponent getApplicationComponent() {
        return TradeApplication.getInstance().getApplicationComponent();
    }

    /**
     * Builds a new component on every call, wired to the application component, a module holding
     * this activity and a new TradeModule. Callers that need to share one instance must keep the
     * result themselves.
     */
    protected TradeComponent getTradeComponent() {
        return DaggerTradeComponent.builder()
            .tradeApplicationComponent(getApplicationComponent())
            .tradeActivityModule(new TradeActivityModule(this))
            .tradeModule(new TradeModule())
            .build();
    }
}
