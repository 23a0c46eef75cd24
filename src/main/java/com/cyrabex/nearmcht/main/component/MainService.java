/*
 * Gives other modules the intents for this module's home and welcome screens. The main application
 * registers it on the router under IMainService, and callers start the returned intents
 * themselves.
 */
package com.cyrabex.nearmcht.main.component;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.component.service.main.IMainService;
import com.cyrabex.nearmcht.main.ui.MainActivity;
import com.cyrabex.nearmcht.main.ui.WelcomeActivity;

/**
 * The main module's service for other modules: its welcome and main screens.
 */
public class MainService implements IMainService {

    @Override
    public Intent getMainIntent(Context context) {
        return MainActivity.getCallingIntent(context);
    }

    @Override
    public Intent getWelcomeIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }
}
