/*
 * Holds the Application it was constructed with and hands out either that Application or a new
 * RegisterRepositoryImp built on it to the register component's factories.
 */
package com.cyrabex.nearmcht.register.di.module;

import android.app.Application;

import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepositoryImp;

/**
 * Provides what the register module adds to the base application graph.
 */
public class RegisterAppModule {
    private final Application application;

    public RegisterAppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    /**
     * Returns a new repository on each call; the component's ScopedProvider keeps the first one.
     */
    RegisterRepository provideRegisterRepository() {
        return new RegisterRepositoryImp(application);
    }
}
