/*
 * Supplies TradeDetailPresenter instances. create keeps a members injector and three providers.
 * Each get call draws a Context, a PayDataRepository and an ExecutorTransformer, builds a new
 * presenter from them, and then runs member injection on it.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TradeDetailPresenter from its providers and then runs member injection on it.
 */
public final class TradeDetailPresenter_Factory implements Factory<TradeDetailPresenter> {
  private final MembersInjector<TradeDetailPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PayDataRepository> repositoryProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;

  public TradeDetailPresenter_Factory(
      MembersInjector<TradeDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // These checks are assertions and run only when assertions are enabled; without them a null
    // provider fails only when get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
  }

  @Override
  public TradeDetailPresenter get() {
    // A new presenter is built on every call, and each provider is asked once in constructor
    // order.
    TradeDetailPresenter instance = new TradeDetailPresenter(contextProvider.get(), repositoryProvider.get(), executorTransformerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TradeDetailPresenter> create(
      MembersInjector<TradeDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    return new TradeDetailPresenter_Factory(membersInjector, contextProvider, repositoryProvider, executorTransformerProvider);
  }
}
