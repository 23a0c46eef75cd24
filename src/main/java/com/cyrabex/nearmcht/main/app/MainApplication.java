package com.cyrabex.nearmcht.main.app;

import android.app.Application;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.component.service.main.IMainService;
import com.cyrabex.nearmcht.main.component.MainService;
import com.cyrabex.nearmcht.main.update.UpdateManager;

/**
 * Main module application object: registers the main service (welcome and main screens, push start and
 * stop) and prepares the updater.
 */
public class MainApplication extends AbstractApplicationLike {

    private static MainApplication instance;

    public MainApplication(Application application) {
        super(application);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void onMainProcessCreate() {
        Router.getInstance().addService(IMainService.class, new MainService());
        UpdateManager.getUpdateManager().init(getApplication());
    }
}
