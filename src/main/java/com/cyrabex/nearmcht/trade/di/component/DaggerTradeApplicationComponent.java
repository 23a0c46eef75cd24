/*
 * Builds the trade module's application-wide graph on top of a BaseApplicationComponent. Each
 * base-graph object is reached through a Factory that forwards to the base component on every
 * request and rejects a null answer. The Application comes from TradeApplicationModule through a
 * ScopedProvider and is kept after the first request. The member service factory is asked on every
 * memberService() call. DaggerTradeComponent reads all of these through this component's
 * accessors, and the Builder needs both the module and the base component before build().
 */
package com.cyrabex.nearmcht.trade.di.component;

import android.app.Application;
import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.nearmcht.trade.di.module.TradeApplicationModule;
import com.cyrabex.nearmcht.trade.di.module.TradeApplicationModule_ProvideApplicationFactory;
import com.cyrabex.nearmcht.trade.di.module.TradeApplicationModule_ProvideMemberServiceFactory;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Application component of the trade module. The base graph's objects are asked of the base
 * component on each request; the Application is kept once and the member service is looked up on
 * each request.
 */
public final class DaggerTradeApplicationComponent implements TradeApplicationComponent {
  /**
   * These six fields are plain Factory objects with no caching; each accessor call reaches the
   * base component again.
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
   * Not wrapped in ScopedProvider, so this component keeps no member service; each memberService()
   * call, including those made through DaggerTradeComponent's memberServiceProvider, runs the
   * module factory again.
   */
  private Provider<IMemberService> provideMemberServiceProvider;

  private DaggerTradeApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The base component is captured by the anonymous factories and the module is handed to its
    // factories now, so later Builder changes do not reach a component already built.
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
        ScopedProvider.create(TradeApplicationModule_ProvideApplicationFactory.create(builder.tradeApplicationModule));
    this.provideMemberServiceProvider =
        TradeApplicationModule_ProvideMemberServiceFactory.create(builder.tradeApplicationModule);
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
  public IMemberService memberService() {
    return provideMemberServiceProvider.get();
  }

  public static final class Builder {
    private TradeApplicationModule tradeApplicationModule;

    private BaseApplicationComponent baseApplicationComponent;

    private Builder() {}

    /**
     * Both parts are required: a missing one fails here with IllegalStateException, while passing
     * null to a setter fails at once with NullPointerException.
     */
    public TradeApplicationComponent build() {
      if (tradeApplicationModule == null) {
        throw new IllegalStateException("tradeApplicationModule must be set");
      }
      if (baseApplicationComponent == null) {
        throw new IllegalStateException("baseApplicationComponent must be set");
      }
      return new DaggerTradeApplicationComponent(this);
    }

    public Builder tradeApplicationModule(TradeApplicationModule tradeApplicationModule) {
      if (tradeApplicationModule == null) {
        throw new NullPointerException("tradeApplicationModule");
      }
      this.tradeApplicationModule = tradeApplicationModule;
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
