package com.cyrabex.essential.di.component;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.model.AppConfigModel;

/**
 * The application-wide graph (module BaseApplicationModule). Feature module components depend on it
 * and get these objects from it.
 */
public interface BaseApplicationComponent {

    Context context();

    ExecutorTransformer executorTransformer();

    SpManager spManager();

    UserCache userCache();

    Cache<AppConfigModel> appConfigCache();

    MultiModuleDataRepository multiModuleDataRepository();
}
