package com.cyrabex.nearmcht.register.di.component;

import android.app.Application;

import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

/**
 * Application-wide objects of the register module: those of the base application graph plus the
 * Application and the register repository (sign-up, regions, cities, shop types, shop creation).
 */
public interface RegisterAppComponent extends BaseApplicationComponent {

    Application application();

    RegisterRepository registerRepository();
}
