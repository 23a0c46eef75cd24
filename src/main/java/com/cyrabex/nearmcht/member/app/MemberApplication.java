/*
 * Application hook for the member module. onCreate keeps this object as the static instance and
 * registers a MemberService as IMemberService with Router; onStop removes that service.
 * getApplicationComponent builds the member Dagger component lazily, with the global application
 * component as its parent graph, and the module's fragments inject themselves from it. getInstance
 * returns null until onCreate has run.
 */
package com.cyrabex.nearmcht.member.app;

import android.app.Application;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.nearmcht.member.di.component.DaggerMemberComponent;
import com.cyrabex.nearmcht.member.di.component.MemberComponent;
import com.cyrabex.nearmcht.member.di.module.MemberModule;
import com.cyrabex.nearmcht.member.service.MemberService;

/**
 * Member module application hook: registers IMemberService and builds the module's graph on first
 * use, on top of the global one.
 */
public class MemberApplication extends AbstractApplicationLike {
    /**
     * Set in onCreate. Fragments call getInstance().getApplicationComponent(), so onCreate must
     * run first.
     */
    private static MemberApplication instance;

    /**
     * volatile so the double-checked build below hands other threads a fully built component.
     */
    private volatile MemberComponent component;

    public MemberApplication(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Router.getInstance().addService(IMemberService.class, new MemberService());
    }

    @Override
    public void onStop() {
        super.onStop();
        Router.getInstance().removeService(IMemberService.class);
    }

    public static MemberApplication getInstance() {
        return instance;
    }

    public MemberComponent getApplicationComponent() {
        if (component == null) {
            // Double-checked locking: only the first caller builds the component. The global
            // component is fetched inside the lock and becomes the parent graph.
            synchronized (MemberApplication.class) {
                if (component == null) {
                    component = DaggerMemberComponent.builder()
                            .baseApplicationComponent(GlobalApplicationLike.getInstance().getApplicationComponent())
                            .memberModule(new MemberModule())
                            .build();
                }
            }
        }
        return component;
    }
}
