package com.cyrabex.nearmcht.person.di.components;

import android.app.Application;

import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.nearmcht.person.data.repository.PersonRepository;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

/**
 * Application-wide objects of the person module: the base graph plus the Application, the
 * module's own repository and the register repository (bank lookup by account number).
 */
public interface PersonApplicationComponent extends BaseApplicationComponent {

    Application application();

    PersonRepository personRepository();

    RegisterRepository registerRepository();
}
