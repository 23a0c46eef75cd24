/*
 * Sets up the person module's application object: on creation it keeps itself in a static field,
 * registers the presentation service with the router on the main process, and removes it again on
 * stop. Its dependency graph is built on first request from the global application component, so
 * that component must already be available by then.
 */
package com.cyrabex.nearmcht.person.app;

import android.app.Application;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.component.service.presentation.IPresentationService;
import com.cyrabex.nearmcht.person.component.PresentationService;
import com.cyrabex.nearmcht.person.di.components.DaggerPersonApplicationComponent;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.di.modules.PersonApplicationModule;

/**
 * Module application object of the person (presentation) module: registers IPresentationService
 * with the router and lazily builds the module's Dagger component on top of the global one.
 */
public class PersonApplication extends AbstractApplicationLike {

    /**
     * Null until onCreate runs, so getInstance() must not be relied on before then.
     */
    private static PersonApplication instance;

    /**
     * Volatile so that, under the double-checked locking below, a thread seeing a non-null value
     * also sees a fully built component.
     */
    private volatile PersonApplicationComponent applicationComponent;

    public PersonApplication(Application application) {
        super(application);
    }

    public static PersonApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so getInstance() already returns this object while the
        // parent's startup runs.
        instance = this;
        super.onCreate();
    }

    @Override
    protected void onMainProcessCreate() {
        Router.getInstance().addService(IPresentationService.class, new PresentationService());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed after super.onStop(), so the service stays reachable through the router for the
        // rest of the parent's stop work.
        Router.getInstance().removeService(IPresentationService.class);
    }

    public PersonApplicationComponent getApplicationComponent() {
        // The first check avoids locking once the component exists. The second check, under the
        // lock, stops two threads that both saw null from each building a component.
        if (applicationComponent == null) {
            synchronized (PersonApplication.class) {
                if (applicationComponent == null) {
                    applicationComponent = DaggerPersonApplicationComponent.builder()
                            .baseApplicationComponent(GlobalApplicationLike.getInstance().getApplicationComponent())
                            .personApplicationModule(new PersonApplicationModule(getApplication()))
                            .build();
                }
            }
        }
        return applicationComponent;
    }
}
