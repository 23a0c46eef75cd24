/*
 * Builds a SpecialSaleRedeemPresenter for Dagger. get takes a context, a NotifyRepo, an
 * ExecutorTransformer, an SsRedeemOrdersMapper and an SpManager from their providers and passes
 * them to the constructor. The members injector then fills the presenter's @Inject fields. Each
 * get call builds a new presenter and asks each provider once.
 */
package com.cyrabex.nearmcht.member.busi.notify.presenter;

import android.content.Context;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepo;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrdersMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpecialSaleRedeemPresenter_Factory implements Factory<SpecialSaleRedeemPresenter> {
  /**
   * Fills the field-injected members after construction; those fields are still unset while the
   * constructor runs, so the constructor cannot use them.
   */
  private final MembersInjector<SpecialSaleRedeemPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<NotifyRepo> repoProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;
  private final Provider<SsRedeemOrdersMapper> mapperProvider;
  private final Provider<SpManager> spManagerProvider;

  public SpecialSaleRedeemPresenter_Factory(
      MembersInjector<SpecialSaleRedeemPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<NotifyRepo> repoProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SsRedeemOrdersMapper> mapperProvider,
      Provider<SpManager> spManagerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider gets through
    // and fails on its first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repoProvider != null;
    this.repoProvider = repoProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert spManagerProvider != null;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public SpecialSaleRedeemPresenter get() {
    // The argument order must match the presenter constructor: context, repo, executor
    // transformer, mapper, SpManager.
    SpecialSaleRedeemPresenter instance =
        new SpecialSaleRedeemPresenter(
            contextProvider.get(),
            repoProvider.get(),
            executorTransformerProvider.get(),
            mapperProvider.get(),
            spManagerProvider.get());
    // Field injection comes after construction, so the instance returned is fully set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Same as the constructor; it exists so a Dagger component can get the factory through one
   * static call.
   */
  public static Factory<SpecialSaleRedeemPresenter> create(
      MembersInjector<SpecialSaleRedeemPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<NotifyRepo> repoProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SsRedeemOrdersMapper> mapperProvider,
      Provider<SpManager> spManagerProvider) {
    return new SpecialSaleRedeemPresenter_Factory(
        membersInjector, contextProvider, repoProvider, executorTransformerProvider, mapperProvider,
        spManagerProvider);
  }
}
