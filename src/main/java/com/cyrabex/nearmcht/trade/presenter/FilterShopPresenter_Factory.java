/*
 * Dagger factory for FilterShopPresenter: get creates a new presenter from four providers and then
 * runs the members injector on it, and the static create method is a shortcut to the constructor.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterShopPresenter_Factory implements Factory<FilterShopPresenter> {
  /**
   * Runs after the constructor inside get, so the presenter's injected members are not available
   * during construction.
   */
  private final MembersInjector<FilterShopPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PayDataRepository> payDataRepositoryProvider;

  private final Provider<ShopModelMapper> shopModelMapperProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  public FilterShopPresenter_Factory(
      MembersInjector<FilterShopPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ShopModelMapper> shopModelMapperProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // The null checks are assert statements, so they are active only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert payDataRepositoryProvider != null;
    this.payDataRepositoryProvider = payDataRepositoryProvider;
    assert shopModelMapperProvider != null;
    this.shopModelMapperProvider = shopModelMapperProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
  }

  @Override
  public FilterShopPresenter get() {
    // Arguments follow the presenter's constructor order: context, repository, shop mapper, then
    // executor transformer. Each call asks every provider again, so whether the values are shared
    // depends on how those providers are scoped.
    FilterShopPresenter instance =
        new FilterShopPresenter(
            contextProvider.get(),
            payDataRepositoryProvider.get(),
            shopModelMapperProvider.get(),
            executorTransformerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FilterShopPresenter> create(
      MembersInjector<FilterShopPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ShopModelMapper> shopModelMapperProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // Takes the same five arguments as the constructor, in the same order.
    return new FilterShopPresenter_Factory(
        membersInjector,
        contextProvider,
        payDataRepositoryProvider,
        shopModelMapperProvider,
        executorTransformerProvider);
  }
}
