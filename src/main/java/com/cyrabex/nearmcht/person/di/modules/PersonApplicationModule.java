/*
 * Supplies the person module's Application and builds both repositories from it; each provide
 * method returns a new repository on every call, so single instances come from the component's
 * ScopedProvider.
 */
package com.cyrabex.nearmcht.person.di.modules;

import android.app.Application;

import com.cyrabex.nearmcht.person.data.repository.PersonRepository;
import com.cyrabex.nearmcht.person.data.repository.PersonRepositoryImp;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepositoryImp;

/**
 * Provides what the person module adds to the base application graph.
 */
public class PersonApplicationModule {
    private final Application application;

    /**
     * The application is not null-checked here; a null only fails when the Application is first
     * requested through its factory.
     */
    public PersonApplicationModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    PersonRepository providePersonRepository() {
        return new PersonRepositoryImp(application);
    }

    RegisterRepository provideRegisterRepository() {
        return new RegisterRepositoryImp(application);
    }
}
