/*
 * Supplies a TradeStatisticsPresenter to the Dagger graph. Each get() draws one value from each of
 * the three providers, passes them to the constructor, and then runs member injection on the new
 * object. Nothing is cached here, so every call builds a separate presenter.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TradeStatisticsPresenter from its providers and then runs member injection on it.
 */
public final class TradeStatisticsPresenter_Factory implements Factory<TradeStatisticsPresenter> {
  /**
   * Sets the presenter's injected fields. It runs only after the constructor has returned.
   */
  private final MembersInjector<TradeStatisticsPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PayDataRepository> repositoryProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;

  public TradeStatisticsPresenter_Factory(
      MembersInjector<TradeStatisticsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later, with a NullPointerException inside get().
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
  public TradeStatisticsPresenter get() {
    // Each provider is asked once per call. Whether it returns a shared or a fresh object depends
    // on that provider's scope, not on this factory.
    TradeStatisticsPresenter instance = new TradeStatisticsPresenter(contextProvider.get(), repositoryProvider.get(), executorTransformerProvider.get());
    // Field injection comes after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Does the same as the constructor. It returns the instance typed as a plain Factory.
   */
  public static Factory<TradeStatisticsPresenter> create(
      MembersInjector<TradeStatisticsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    return new TradeStatisticsPresenter_Factory(membersInjector, contextProvider, repositoryProvider, executorTransformerProvider);
  }
}
