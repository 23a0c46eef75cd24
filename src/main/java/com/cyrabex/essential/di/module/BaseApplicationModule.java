/*
 * Hands out the objects all modules share, each taken from the single Application passed in. Every
 * provide method is reached only through its matching factory class. The component decides which
 * results are kept and which are made again.
 */
package com.cyrabex.essential.di.module;

import android.app.Application;
import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.CacheFacade;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.model.AppConfigModel;

/**
 * Provides the objects every module shares, from the Application.
 */
public class BaseApplicationModule {
    /**
     * The one source for every provider; it also serves as the Context itself.
     */
    private final Application application;

    public BaseApplicationModule(Application application) {
        this.application = application;
    }

    Context provideContext() {
        return application;
    }

    ExecutorTransformer provideExecutorTransformer() {
        // A new object on each call; because the component does not scope it, every request gets
        // its own.
        return new AsyncExecutorTransformer();
    }

    SpManager provideSpManager() {
        return SpManager.getInstance(application);
    }

    UserCache provideUserCache() {
        return UserCache.getInstance(application);
    }

    Cache<AppConfigModel> provideAppConfigCache() {
        return CacheFacade.getAppConigModelCache(application);
    }

    MultiModuleDataRepository provideMultiModuleDataRepository() {
        // A new repository on each call; the component's scoped provider keeps only the first one.
        return new MultiModuleDataRepositoryImpl(application);
    }
}
