/*
 * Dagger factory for FilterShopOperatorPresenter: get builds a new presenter from five providers
 * and then runs the members injector on it, and the static create method builds the factory
 * itself. The provider order in get matches the presenter's constructor: context, repository,
 * executor transformer, shop mapper, then operator mapper.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.model.operator.OperatorModelMapper;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterShopOperatorPresenter_Factory
    implements Factory<FilterShopOperatorPresenter> {
  /**
   * Fills the presenter's injectable members after construction, so those members are not yet set
   * while the constructor runs.
   */
  private final MembersInjector<FilterShopOperatorPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PayDataRepository> payDataRepositoryProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  private final Provider<ShopModelMapper> shopModelMapperProvider;

  private final Provider<OperatorModelMapper> operatorModelMapperProvider;

  public FilterShopOperatorPresenter_Factory(
      MembersInjector<FilterShopOperatorPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<ShopModelMapper> shopModelMapperProvider,
      Provider<OperatorModelMapper> operatorModelMapperProvider) {
    // Each provider is checked with an assert statement, and these checks run only when assertions
    // are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert payDataRepositoryProvider != null;
    this.payDataRepositoryProvider = payDataRepositoryProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert shopModelMapperProvider != null;
    this.shopModelMapperProvider = shopModelMapperProvider;
    assert operatorModelMapperProvider != null;
    this.operatorModelMapperProvider = operatorModelMapperProvider;
  }

  @Override
  public FilterShopOperatorPresenter get() {
    // Each call asks every provider for a value again; whether those values are new objects or
    // shared ones depends on how the providers are scoped.
    FilterShopOperatorPresenter instance =
        new FilterShopOperatorPresenter(
            contextProvider.get(),
            payDataRepositoryProvider.get(),
            executorTransformerProvider.get(),
            shopModelMapperProvider.get(),
            operatorModelMapperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Takes the same six arguments as the constructor, in the same order.
   */
  public static Factory<FilterShopOperatorPresenter> create(
      MembersInjector<FilterShopOperatorPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<ShopModelMapper> shopModelMapperProvider,
      Provider<OperatorModelMapper> operatorModelMapperProvider) {
    return new FilterShopOperatorPresenter_Factory(
        membersInjector,
        contextProvider,
        payDataRepositoryProvider,
        executorTransformerProvider,
        shopModelMapperProvider,
        operatorModelMapperProvider);
  }
}
