/*
 * Builds the application-wide graph from a single BaseApplicationModule. The Builder must be given
 * the module before build(). initialize wraps each module factory in a Provider. Each accessor
 * only calls get() on its Provider, so module methods run lazily, on the first request and not at
 * build time.
 */
package com.cyrabex.essential.di.component;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.di.module.BaseApplicationModule;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideAppConfigCacheFactory;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideContextFactory;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideExecutorTransformerFactory;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideMultiModuleDataRepositoryFactory;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideSpManagerFactory;
import com.cyrabex.essential.di.module.BaseApplicationModule_ProvideUserCacheFactory;
import com.cyrabex.essential.model.AppConfigModel;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The application-wide component. Context, SpManager, UserCache and the repository are scoped
 * (made once); the transformer and the config cache are made anew on each request.
 */
public final class DaggerBaseApplicationComponent implements BaseApplicationComponent {
  private Provider<Context> contextProvider;

  private Provider<ExecutorTransformer> executorTransformerProvider;

  private Provider<SpManager> spManagerProvider;

  private Provider<UserCache> userCacheProvider;

  private Provider<Cache<AppConfigModel>> appConfigCacheProvider;

  private Provider<MultiModuleDataRepository> multiModuleDataRepositoryProvider;

  private DaggerBaseApplicationComponent(Builder builder) {
    // The assert is checked only when assertions are enabled. build() has already refused a
    // missing module, and the constructor is private, so the builder reaching here is never null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider is assigned here, before any accessor can run, and the module is not called
   * yet. The ScopedProvider wrappers keep the first object their factory returns and hand it back
   * on later get() calls.
   */
  private void initialize(final Builder builder) {
    this.contextProvider =
        ScopedProvider.create(BaseApplicationModule_ProvideContextFactory.create(builder.baseApplicationModule));
    // Unwrapped, so each executorTransformer() call runs provideExecutorTransformer again and gets
    // a new AsyncExecutorTransformer.
    this.executorTransformerProvider =
        BaseApplicationModule_ProvideExecutorTransformerFactory.create(builder.baseApplicationModule);
    this.spManagerProvider =
        ScopedProvider.create(BaseApplicationModule_ProvideSpManagerFactory.create(builder.baseApplicationModule));
    this.userCacheProvider =
        ScopedProvider.create(BaseApplicationModule_ProvideUserCacheFactory.create(builder.baseApplicationModule));
    // Unwrapped as well, so each appConfigCache() call asks the module again.
    this.appConfigCacheProvider =
        BaseApplicationModule_ProvideAppConfigCacheFactory.create(builder.baseApplicationModule);
    this.multiModuleDataRepositoryProvider =
        ScopedProvider.create(
            BaseApplicationModule_ProvideMultiModuleDataRepositoryFactory.create(builder.baseApplicationModule));
  }

  @Override
  public Context context() {
    return contextProvider.get();
  }

  @Override
  public ExecutorTransformer executorTransformer() {
    return executorTransformerProvider.get();
  }

  @Override
  public SpManager spManager() {
    return spManagerProvider.get();
  }

  @Override
  public UserCache userCache() {
    return userCacheProvider.get();
  }

  @Override
  public Cache<AppConfigModel> appConfigCache() {
    return appConfigCacheProvider.get();
  }

  @Override
  public MultiModuleDataRepository multiModuleDataRepository() {
    return multiModuleDataRepositoryProvider.get();
  }

  public static final class Builder {
    /**
     * Stays null until baseApplicationModule() is called; build() checks it.
     */
    private BaseApplicationModule baseApplicationModule;

    private Builder() {}

    public BaseApplicationComponent build() {
      // Refusing here means initialize never passes a null module to the factories.
      if (baseApplicationModule == null) {
        throw new IllegalStateException("baseApplicationModule must be set");
      }
      return new DaggerBaseApplicationComponent(this);
    }

    public Builder baseApplicationModule(BaseApplicationModule baseApplicationModule) {
      // A null argument is rejected at the setter call, so the error points at the caller and not
      // at build().
      if (baseApplicationModule == null) {
        throw new NullPointerException("baseApplicationModule");
      }
      this.baseApplicationModule = baseApplicationModule;
      return this;
    }
  }
}
