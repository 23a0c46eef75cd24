/*
 * Builds TradeFilterPresenter instances through Dagger's Factory interface. The constructor stores
 * one Provider for each of the presenter's six constructor arguments, plus a MembersInjector. Each
 * get() call asks every provider for a value, passes the values to the presenter's constructor and
 * then runs the members injector on the new object before returning it. create is a static
 * shortcut to the constructor.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.model.operator.OperatorModelMapper;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeFilterPresenter_Factory implements Factory<TradeFilterPresenter> {
  /**
   * Applied to every instance built by get(), after the constructor, so any field or method
   * injection on TradeFilterPresenter sees a fully constructed object.
   */
  private final MembersInjector<TradeFilterPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  private final Provider<PayDataRepository> payDataRepositoryProvider;

  private final Provider<OperatorModelMapper> operatorModelMapperProvider;

  private final Provider<Cache<AppConfigModel>> appConfigCacheProvider;

  private final Provider<TradeTypeMapper> tradeTypeMapperProvider;

  public TradeFilterPresenter_Factory(
      MembersInjector<TradeFilterPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<OperatorModelMapper> operatorModelMapperProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<TradeTypeMapper> tradeTypeMapperProvider) {
    // These asserts reject a null argument only when JVM assertions are enabled; otherwise a null
    // is stored as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert payDataRepositoryProvider != null;
    this.payDataRepositoryProvider = payDataRepositoryProvider;
    assert operatorModelMapperProvider != null;
    this.operatorModelMapperProvider = operatorModelMapperProvider;
    assert appConfigCacheProvider != null;
    this.appConfigCacheProvider = appConfigCacheProvider;
    assert tradeTypeMapperProvider != null;
    this.tradeTypeMapperProvider = tradeTypeMapperProvider;
  }

  @Override
  public TradeFilterPresenter get() {
    // Each call queries every provider again. Whether two presenters share a dependency therefore
    // depends on the scope behind each provider. The argument order has to match the presenter
    // constructor's parameter order.
    TradeFilterPresenter instance =
        new TradeFilterPresenter(
            contextProvider.get(),
            executorTransformerProvider.get(),
            payDataRepositoryProvider.get(),
            operatorModelMapperProvider.get(),
            appConfigCacheProvider.get(),
            tradeTypeMapperProvider.get());
    // Member injection runs after construction, so the constructor cannot rely on injected
    // members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Does no caching: each call wraps the given providers in a separate factory.
   */
  public static Factory<TradeFilterPresenter> create(
      MembersInjector<TradeFilterPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<OperatorModelMapper> operatorModelMapperProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<TradeTypeMapper> tradeTypeMapperProvider) {
    return new TradeFilterPresenter_Factory(
        membersInjector,
        contextProvider,
        executorTransformerProvider,
        payDataRepositoryProvider,
        operatorModelMapperProvider,
        appConfigCacheProvider,
        tradeTypeMapperProvider);
  }
}
