/*
 * Sets up the trade module within the host application. On create it stores itself as the static
 * instance and registers a TradeService under ITradeService with the router. In the main process
 * it initialises the swipe-card manager, but only on devices that support it. It also builds the
 * module's Dagger component lazily, once, from its own module plus the global application
 * component.
 */
package com.cyrabex.nearmcht.trade.app;

import android.app.Application;
import android.content.Context;

import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.component.service.trade.ITradeService;
import com.cyrabex.nearmcht.trade.di.component.DaggerTradeApplicationComponent;
import com.cyrabex.nearmcht.trade.di.component.TradeApplicationComponent;
import com.cyrabex.nearmcht.trade.di.module.TradeApplicationModule;
import com.cyrabex.nearmcht.trade.service.TradeService;
import com.cyrabex.swipe.base.ISwipeCardManager;
import com.cyrabex.swipe.base.SwipeCardManagerFactory;

public class TradeApplication extends AbstractApplicationLike {
    private static TradeApplication instance;

    /**
     * Volatile so that the double-checked lazy init in getApplicationComponent publishes a fully
     * built component to other threads.
     */
    private volatile TradeApplicationComponent component;

    public TradeApplication(Application application) {
        super(application);
    }

    @Override public void onCreate() {
        super.onCreate();

        instance = this;

        // add service
        Router.getInstance().addService(ITradeService.class, new TradeService());
    }

    @Override
    protected void onMainProcessCreate() {
        initSwipeCard(getApplication());
    }

    private static void initSwipeCard(Context context) {
        if (DeviceUtil.isSupportSwipeCard()) {
            ISwipeCardManager swipeCardManager = SwipeCardManagerFactory.create();
            swipeCardManager.init(context);
            // Turns off swipe-card logging right after init.
            swipeCardManager.isShowLog(false);
        }
    }

    public static TradeApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    public TradeApplicationComponent getApplicationComponent() {
        if (component == null) {
            synchronized (TradeApplication.class) {
                // Rechecked inside the lock so that two threads racing past the first check build
                // only one component.
                if (component == null) {
                    component = DaggerTradeApplicationComponent.builder()
                            .tradeApplicationModule(new TradeApplicationModule(getApplication()))
                            .baseApplicationComponent(GlobalApplicationLike.getInstance().getApplicationComponent())
                            .build();
                }
            }
        }

        return component;
    }
}
