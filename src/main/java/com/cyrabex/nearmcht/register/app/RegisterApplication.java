/*
 * Registers the register module's service with the router when the main process starts, keeps a
 * static handle to the running instance, and builds the module's Dagger component lazily on first
 * request. The component is built on top of the global application component, so
 * GlobalApplicationLike must already be able to supply one before getApplicationComponent is first
 * called.
 */
package com.cyrabex.nearmcht.register.app;

import android.app.Application;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.component.service.register.IRegisterService;
import com.cyrabex.nearmcht.register.component.RegisterService;
import com.cyrabex.nearmcht.register.di.component.DaggerRegisterAppComponent;
import com.cyrabex.nearmcht.register.di.component.RegisterAppComponent;
import com.cyrabex.nearmcht.register.di.module.RegisterAppModule;

public class RegisterApplication extends AbstractApplicationLike {


    /**
     * Volatile so the double-checked locking in getApplicationComponent hands a fully built
     * component to other threads.
     */
    private volatile RegisterAppComponent appComponent;

    public RegisterApplication(Application application) {
        super(application);
    }

    private static RegisterApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static RegisterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void onMainProcessCreate() {
        // Other modules that look up IRegisterService through the router receive this
        // implementation.
        Router.getInstance().addService(IRegisterService.class,new RegisterService());

    }

    public RegisterAppComponent getApplicationComponent() {
        if (appComponent == null) {
            synchronized (RegisterApplication.class) {
                if (appComponent == null) {
                    appComponent = DaggerRegisterAppComponent.builder()
                            .baseApplicationComponent(GlobalApplicationLike.getInstance().getApplicationComponent())
                            .registerAppModule(new RegisterAppModule(getApplication()))
                            .build();
                }
            }
        }
        return appComponent;
    }
}
