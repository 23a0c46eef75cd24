package com.cyrabex.nearmcht.trade.di.module;

import android.app.Application;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.component.service.member.IMemberService;

/**
 * Provides what the trade module adds to the base application graph: the Application and the
 * member module's service.
 */
public class TradeApplicationModule {
    private final Application application;

    public TradeApplicationModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    /**
     * Looked up on each request, so a member module registered later is still found.
     */
    IMemberService provideMemberService() {
        return Router.getInstance().getService(IMemberService.class);
    }
}
