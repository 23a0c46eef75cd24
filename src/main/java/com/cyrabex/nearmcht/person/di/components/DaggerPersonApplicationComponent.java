/*
 * Dagger component for the person module: initialize builds one Provider per exposed object, and
 * every accessor only calls get() on its Provider. Objects of the base graph are delegated, so
 * their Factory asks the BaseApplicationComponent again on each get() and refuses null with a
 * NullPointerException. The Application and the two repositories come from PersonApplicationModule
 * through ScopedProvider. That way each module method runs once, on the first request, and later
 * calls return the same instance. A component can only be obtained through Builder, which requires
 * both the module and the base component.
 */
package com.cyrabex.nearmcht.person.di.components;

import android.app.Application;
import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.nearmcht.person.di.modules.PersonApplicationModule;
import com.cyrabex.nearmcht.person.di.modules.PersonApplicationModule_ProvideApplicationFactory;
import com.cyrabex.nearmcht.person.di.modules.PersonApplicationModule_ProvidePersonRepositoryFactory;
import com.cyrabex.nearmcht.person.di.modules.PersonApplicationModule_ProvideRegisterRepositoryFactory;
import com.cyrabex.nearmcht.person.data.repository.PersonRepository;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Application component of the person module. The base graph's objects are asked of the base
 * component on each request; the Application and the repositories are made once.
 */
public final class DaggerPersonApplicationComponent implements PersonApplicationComponent {
  /**
   * Plain Factory providers with no caching: each get() reads the base component again.
   */
  private Provider<Context> contextProvider;

  private Provider<ExecutorTransformer> executorTransformerProvider;

  private Provider<SpManager> spManagerProvider;

  private Provider<UserCache> userCacheProvider;

  private Provider<Cache<AppConfigModel>> appConfigCacheProvider;

  private Provider<MultiModuleDataRepository> multiModuleDataRepositoryProvider;

  /**
   * ScopedProvider wrappers start empty; the module method is first called on the first get().
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<PersonRepository> providePersonRepositoryProvider;

  private Provider<RegisterRepository> provideRegisterRepositoryProvider;

  private DaggerPersonApplicationComponent(Builder builder) {
    // The assert only runs with assertions enabled; build() has already checked the builder's
    // fields.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Captured by every delegating Factory below, so the base component is consulted for as long
    // as this component is used.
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
    // Module factories are wrapped here, not called. For example, the first personRepository()
    // builds a PersonRepositoryImp, and every later call returns that same instance.
    this.provideApplicationProvider =
        ScopedProvider.create(PersonApplicationModule_ProvideApplicationFactory.create(builder.personApplicationModule));
    this.providePersonRepositoryProvider =
        ScopedProvider.create(PersonApplicationModule_ProvidePersonRepositoryFactory.create(builder.personApplicationModule));
    this.provideRegisterRepositoryProvider =
        ScopedProvider.create(PersonApplicationModule_ProvideRegisterRepositoryFactory.create(builder.personApplicationModule));
  }

  /**
   * Guards delegated provisions: a null from the base component becomes an immediate
   * NullPointerException instead of reaching callers.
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

  /**
   * The Application that was passed to PersonApplicationModule, cached after the first call.
   */
  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public PersonRepository personRepository() {
    return providePersonRepositoryProvider.get();
  }

  @Override
  public RegisterRepository registerRepository() {
    return provideRegisterRepositoryProvider.get();
  }

  /**
   * Collects the two required inputs; each build() call returns a separate component with its own
   * cached repositories.
   */
  public static final class Builder {
    private PersonApplicationModule personApplicationModule;

    private BaseApplicationComponent baseApplicationComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException when either input was never set, checking the module first.
     */
    public PersonApplicationComponent build() {
      if (personApplicationModule == null) {
        throw new IllegalStateException("personApplicationModule must be set");
      }
      if (baseApplicationComponent == null) {
        throw new IllegalStateException("baseApplicationComponent must be set");
      }
      return new DaggerPersonApplicationComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument, so build() only fails
     * for values that were never given.
     */
    public Builder personApplicationModule(PersonApplicationModule personApplicationModule) {
      if (personApplicationModule == null) {
        throw new NullPointerException("personApplicationModule");
      }
      this.personApplicationModule = personApplicationModule;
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
