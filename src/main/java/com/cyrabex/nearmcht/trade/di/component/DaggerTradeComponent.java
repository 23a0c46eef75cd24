/*
 * Wires one trade screen's graph from a TradeActivityModule, a TradeModule and the
 * TradeApplicationComponent. Application-level objects, the member service among them, are fetched
 * from the application component on each request and checked for null. The Activity and the
 * PayDataRepository are built once per component through ScopedProvider, and every presenter is
 * made by its own factory from these providers. Callers either ask an accessor for a presenter or
 * call inject to fill a ScanPayView's members from the ScanPay presenter provider. Only the
 * TradeModule may be left unset, since build() supplies a default one.
 */
package com.cyrabex.nearmcht.trade.di.component;

import android.app.Activity;
import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.model.operator.OperatorModelMapper;
import com.cyrabex.essential.model.operator.OperatorModelMapper_Factory;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper_Factory;
import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule;
import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule_ActivityFactory;
import com.cyrabex.nearmcht.trade.di.module.TradeModule;
import com.cyrabex.nearmcht.trade.di.module.TradeModule_ProvidePayDataRepositoryFactory;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper_Factory;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.presenter.ScanPayPresenter;
import com.cyrabex.nearmcht.trade.presenter.ScanPayPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.QrcodeAcquiringPresenter;
import com.cyrabex.nearmcht.trade.presenter.QrcodeAcquiringPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.CardAcquiringPresenter;
import com.cyrabex.nearmcht.trade.presenter.CardAcquiringPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.QrcodePayPresenter;
import com.cyrabex.nearmcht.trade.presenter.QrcodePayPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.TradeListPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeListPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.FilterShopPresenter;
import com.cyrabex.nearmcht.trade.presenter.FilterShopPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.FilterShopOperatorPresenter;
import com.cyrabex.nearmcht.trade.presenter.FilterShopOperatorPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.TradeFilterPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeFilterPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.RefundResultPresenter;
import com.cyrabex.nearmcht.trade.presenter.RefundResultPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.TradeDetailPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeDetailPresenter_Factory;
import com.cyrabex.nearmcht.trade.presenter.TradeStatisticsPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeStatisticsPresenter_Factory;
import com.cyrabex.nearmcht.trade.widget.ScanPayView;
import com.cyrabex.nearmcht.trade.widget.ScanPayView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Graph of one trade screen. The Activity and the PayDataRepository are made once per component;
 * the application objects come from the trade application component, and every presenter
 * request builds a new presenter.
 */
public final class DaggerTradeComponent implements TradeComponent {
  /**
   * The first six providers forward to the matching TradeApplicationComponent method, which itself
   * forwards on or builds the object, and they throw if the answer is null.
   */
  private Provider<Context> contextProvider;
  private Provider<ExecutorTransformer> executorTransformerProvider;
  private Provider<SpManager> spManagerProvider;
  private Provider<UserCache> userCacheProvider;
  private Provider<Cache<AppConfigModel>> appConfigCacheProvider;
  private Provider<IMemberService> memberServiceProvider;
  /**
   * Scoped, so activity() returns the same Activity for the life of this component.
   */
  private Provider<Activity> activityProvider;
  /**
   * Scoped: it is built on the first get() from the TradeModule and the context supplied at that
   * moment, then shared by every presenter this component makes, so all presenters of one screen
   * use one repository.
   */
  private Provider<PayDataRepository> payDataRepositoryProvider;
  /**
   * The mapper providers are not scoped here, so this component keeps no mapper instance of its
   * own.
   */
  private Provider<ShopModelMapper> shopModelMapperProvider;
  private Provider<OperatorModelMapper> operatorModelMapperProvider;
  private Provider<TradeTypeMapper> tradeTypeMapperProvider;
  /**
   * The presenter providers are unscoped; this component keeps no presenter, and each accessor
   * call goes to the factory again.
   */
  private Provider<ScanPayPresenter> scanPayPresenterProvider;
  private Provider<QrcodeAcquiringPresenter> qrcodeAcquiringPresenterProvider;
  private Provider<CardAcquiringPresenter> cardAcquiringPresenterProvider;
  private Provider<QrcodePayPresenter> qrcodePayPresenterProvider;
  private Provider<TradeListPresenter> tradeListPresenterProvider;
  private Provider<FilterShopPresenter> filterShopPresenterProvider;
  private Provider<FilterShopOperatorPresenter> filterShopOperatorPresenterProvider;
  private Provider<TradeFilterPresenter> tradeFilterPresenterProvider;
  private Provider<RefundResultPresenter> refundResultPresenterProvider;
  private Provider<TradeDetailPresenter> tradeDetailPresenterProvider;
  private Provider<TradeStatisticsPresenter> tradeStatisticsPresenterProvider;
  private MembersInjector<ScanPayView> scanPayViewMembersInjector;

  private DaggerTradeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The application component is captured here and the modules are handed to their factories
    // now, so later changes to the Builder do not reach this component.
    final TradeApplicationComponent app = builder.tradeApplicationComponent;
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        Context provided = app.context();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.executorTransformerProvider = new Factory<ExecutorTransformer>() {
      @Override public ExecutorTransformer get() {
        ExecutorTransformer provided = app.executorTransformer();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.spManagerProvider = new Factory<SpManager>() {
      @Override public SpManager get() {
        SpManager provided = app.spManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.userCacheProvider = new Factory<UserCache>() {
      @Override public UserCache get() {
        UserCache provided = app.userCache();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.appConfigCacheProvider = new Factory<Cache<AppConfigModel>>() {
      @Override public Cache<AppConfigModel> get() {
        Cache<AppConfigModel> provided = app.appConfigCache();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // No caching at this level either: each get() calls the application component's
    // memberService(), which is itself unscoped.
    this.memberServiceProvider = new Factory<IMemberService>() {
      @Override public IMemberService get() {
        IMemberService provided = app.memberService();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Order matters from here on. Each create() receives the value a provider field holds at the
    // time of the call, so contextProvider must be assigned before payDataRepositoryProvider, and
    // both before the presenter factories; a provider assigned later would be passed in as null.
    this.activityProvider = ScopedProvider.create(TradeActivityModule_ActivityFactory.create(builder.tradeActivityModule));
    this.payDataRepositoryProvider = ScopedProvider.create(
        TradeModule_ProvidePayDataRepositoryFactory.create(builder.tradeModule, contextProvider));
    this.shopModelMapperProvider = ShopModelMapper_Factory.create();
    this.operatorModelMapperProvider = OperatorModelMapper_Factory.create();
    this.tradeTypeMapperProvider = TradeTypeMapper_Factory.create();
    // Arguments follow each factory's create() parameter order, so adding a presenter dependency
    // means inserting its provider at the matching position. The noOp members injectors inject no
    // fields after construction.
    this.scanPayPresenterProvider = ScanPayPresenter_Factory.create(MembersInjectors.<ScanPayPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider, spManagerProvider);
    this.qrcodeAcquiringPresenterProvider = QrcodeAcquiringPresenter_Factory.create(MembersInjectors.<QrcodeAcquiringPresenter>noOp(), contextProvider, userCacheProvider, appConfigCacheProvider, spManagerProvider);
    this.cardAcquiringPresenterProvider = CardAcquiringPresenter_Factory.create(MembersInjectors.<CardAcquiringPresenter>noOp(), contextProvider, userCacheProvider);
    this.qrcodePayPresenterProvider = QrcodePayPresenter_Factory.create(MembersInjectors.<QrcodePayPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider, spManagerProvider);
    this.tradeListPresenterProvider = TradeListPresenter_Factory.create(MembersInjectors.<TradeListPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider, appConfigCacheProvider, tradeTypeMapperProvider, memberServiceProvider, spManagerProvider);
    // FilterShopPresenter and FilterShopOperatorPresenter take the same providers in different
    // orders (mapper before or after the executor), so match each call against its own factory.
    this.filterShopPresenterProvider = FilterShopPresenter_Factory.create(MembersInjectors.<FilterShopPresenter>noOp(), contextProvider, payDataRepositoryProvider, shopModelMapperProvider, executorTransformerProvider);
    this.filterShopOperatorPresenterProvider = FilterShopOperatorPresenter_Factory.create(MembersInjectors.<FilterShopOperatorPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider, shopModelMapperProvider, operatorModelMapperProvider);
    this.tradeFilterPresenterProvider = TradeFilterPresenter_Factory.create(MembersInjectors.<TradeFilterPresenter>noOp(), contextProvider, executorTransformerProvider, payDataRepositoryProvider, operatorModelMapperProvider, appConfigCacheProvider, tradeTypeMapperProvider);
    this.refundResultPresenterProvider = RefundResultPresenter_Factory.create(MembersInjectors.<RefundResultPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider, userCacheProvider);
    this.tradeDetailPresenterProvider = TradeDetailPresenter_Factory.create(MembersInjectors.<TradeDetailPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider);
    this.tradeStatisticsPresenterProvider = TradeStatisticsPresenter_Factory.create(MembersInjectors.<TradeStatisticsPresenter>noOp(), contextProvider, payDataRepositoryProvider, executorTransformerProvider);
    // Must come after scanPayPresenterProvider is assigned, because the injector keeps the
    // provider it is given here.
    this.scanPayViewMembersInjector = ScanPayView_MembersInjector.create(scanPayPresenterProvider);
  }

  @Override
  public Activity activity() {
    // Returns the same instance on every call, through the scoped provider.
    return activityProvider.get();
  }

  @Override
  public void inject(ScanPayView view) {
    // Fills the view's injected members with a presenter from the same unscoped provider that
    // scanPayPresenter() uses; this component shares no presenter instance between the two.
    scanPayViewMembersInjector.injectMembers(view);
  }

  @Override
  public ScanPayPresenter scanPayPresenter() {
    // Each call asks the factory again, so a caller that needs the same presenter later must keep
    // the one it got.
    return scanPayPresenterProvider.get();
  }

  @Override
  public QrcodeAcquiringPresenter qrcodeAcquiringPresenter() {
    return qrcodeAcquiringPresenterProvider.get();
  }

  @Override
  public CardAcquiringPresenter cardAcquiringPresenter() {
    return cardAcquiringPresenterProvider.get();
  }

  @Override
  public QrcodePayPresenter qrcodePayPresenter() {
    return qrcodePayPresenterProvider.get();
  }

  @Override
  public TradeListPresenter tradeListPresenter() {
    return tradeListPresenterProvider.get();
  }

  @Override
  public FilterShopPresenter filterShopPresenter() {
    return filterShopPresenterProvider.get();
  }

  @Override
  public FilterShopOperatorPresenter filterShopOperatorPresenter() {
    return filterShopOperatorPresenterProvider.get();
  }

  @Override
  public TradeFilterPresenter tradeFilterPresenter() {
    return tradeFilterPresenterProvider.get();
  }

  @Override
  public RefundResultPresenter refundResultPresenter() {
    return refundResultPresenterProvider.get();
  }

  @Override
  public TradeDetailPresenter tradeDetailPresenter() {
    return tradeDetailPresenterProvider.get();
  }

  @Override
  public TradeStatisticsPresenter tradeStatisticsPresenter() {
    return tradeStatisticsPresenterProvider.get();
  }

  public static final class Builder {
    private TradeActivityModule tradeActivityModule;
    private TradeModule tradeModule;
    private TradeApplicationComponent tradeApplicationComponent;

    private Builder() {}

    /**
     * The TradeModule is optional: when it is unset, a default is stored into the Builder, so a
     * second build() from the same Builder reuses that module instance. The other two parts are
     * required.
     */
    public TradeComponent build() {
      if (tradeActivityModule == null) {
        throw new IllegalStateException("tradeActivityModule must be set");
      }
      if (tradeModule == null) {
        this.tradeModule = new TradeModule();
      }
      if (tradeApplicationComponent == null) {
        throw new IllegalStateException("tradeApplicationComponent must be set");
      }
      return new DaggerTradeComponent(this);
    }

    /**
     * Null is refused at once with NullPointerException; leaving this part unset fails only at
     * build().
     */
    public Builder tradeActivityModule(TradeActivityModule tradeActivityModule) {
      if (tradeActivityModule == null) {
        throw new NullPointerException("tradeActivityModule");
      }
      this.tradeActivityModule = tradeActivityModule;
      return this;
    }

    public Builder tradeModule(TradeModule tradeModule) {
      if (tradeModule == null) {
        throw new NullPointerException("tradeModule");
      }
      this.tradeModule = tradeModule;
      return this;
    }

    public Builder tradeApplicationComponent(TradeApplicationComponent tradeApplicationComponent) {
      if (tradeApplicationComponent == null) {
        throw new NullPointerException("tradeApplicationComponent");
      }
      this.tradeApplicationComponent = tradeApplicationComponent;
      return this;
    }
  }
}
