/*
 * Builds the register module's object graph on top of a BaseApplicationComponent. Each base-graph
 * object is reached through a Factory that forwards to the base component on every request and
 * rejects a null answer, so any scoping those objects have lives in the base component. The
 * Application and the RegisterRepository come from RegisterAppModule through ScopedProvider, which
 * builds the object on the first get() and returns that same instance afterwards. Both the module
 * and the base component must be set on the Builder before build().
 */
package com.cyrabex.nearmcht.register.di.component;

import android.app.Application;
import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.nearmcht.register.di.module.RegisterAppModule;
import com.cyrabex.nearmcht.register.di.module.RegisterAppModule_ProvideApplicationFactory;
import com.cyrabex.nearmcht.register.di.module.RegisterAppModule_ProvideRegisterRepositoryFactory;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Application component of the register module. The base graph's objects are asked of the base
 * component on each request; the Application and the repository are made once.
 */
public final class DaggerRegisterAppComponent implements RegisterAppComponent {
  /**
   * These six fields are plain Factory objects with no caching; for example, context() asks the
   * base component again on every call.
   */
  private Provider<Context> contextProvider;

  private Provider<ExecutorTransformer> executorTransformerProvider;

  private Provider<SpManager> spManagerProvider;

  private Provider<UserCache> userCacheProvider;

  private Provider<Cache<AppConfigModel>> appConfigCacheProvider;

  private Provider<MultiModuleDataRepository> multiModuleDataRepositoryProvider;

  /**
   * Scoped, so the module's provideApplication() runs at most once for this component.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * provideRegisterRepository() makes a new RegisterRepositoryImp on every call, so this
   * ScopedProvider is what keeps one repository for the whole component.
   */
  private Provider<RegisterRepository> provideRegisterRepositoryProvider;

  private DaggerRegisterAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The base component is captured by the anonymous factories and the module is handed to its
    // factories now, so later setter calls on the Builder do not change a component already built.
    final BaseApplicationComponent base = builder.baseApplicationComponent;
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkNotNull(base.context());
      }
    };
    this.executorTransformerProvider = new Factory<ExecutorTransformer>() {
      @Override public ExecutorTransformer get() {
        return checkNotNull(base.executorTransformer());
      }
    };
    this.spManagerProvider = new Factory<SpManager>() {
      @Override public SpManager get() {
        return checkNotNull(base.spManager());
      }
    };
    this.userCacheProvider = new Factory<UserCache>() {
      @Override public UserCache get() {
        return checkNotNull(base.userCache());
      }
    };
    this.appConfigCacheProvider = new Factory<Cache<AppConfigModel>>() {
      @Override public Cache<AppConfigModel> get() {
        return checkNotNull(base.appConfigCache());
      }
    };
    this.multiModuleDataRepositoryProvider = new Factory<MultiModuleDataRepository>() {
      @Override public MultiModuleDataRepository get() {
        return checkNotNull(base.multiModuleDataRepository());
      }
    };
    this.provideApplicationProvider =
        ScopedProvider.create(RegisterAppModule_ProvideApplicationFactory.create(builder.registerAppModule));
    this.provideRegisterRepositoryProvider =
        ScopedProvider.create(RegisterAppModule_ProvideRegisterRepositoryFactory.create(builder.registerAppModule));
  }

  /**
   * A null from the base component is caught when an object is requested, not when the component
   * is built.
   */
  private static <T> T checkNotNull(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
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

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public RegisterRepository registerRepository() {
    return provideRegisterRepositoryProvider.get();
  }

  public static final class Builder {
    private RegisterAppModule registerAppModule;

    private BaseApplicationComponent baseApplicationComponent;

    private Builder() {}

    /**
     * Both parts are required: a missing one fails here with IllegalStateException, while passing
     * null to a setter fails at once with NullPointerException.
     */
    public RegisterAppComponent build() {
      if (registerAppModule == null) {
        throw new IllegalStateException("registerAppModule must be set");
      }
      if (baseApplicationComponent == null) {
        throw new IllegalStateException("baseApplicationComponent must be set");
      }
      return new DaggerRegisterAppComponent(this);
    }

    public Builder registerAppModule(RegisterAppModule registerAppModule) {
      if (registerAppModule == null) {
        throw new NullPointerException("registerAppModule");
      }
      this.registerAppModule = registerAppModule;
      return this;
    }

    public Builder baseApplicationComponent(BaseApplicationComponent baseApplicationComponent) {
      if (baseApplicationComponent == null) {
        throw new NullPointerException("baseApplicationComponent");
      }
      this.baseApplicationComponent = baseApplicationComponent;
      return this;
    }
  }
}
