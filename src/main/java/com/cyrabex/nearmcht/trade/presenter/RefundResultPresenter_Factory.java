/*
 * Each get() call reads the context, repository, transformer and user cache from their providers,
 * builds a new RefundResultPresenter with them, and runs the members injector on it before
 * returning it. The asserts in the constructor reject null providers only when Java assertions are
 * enabled; otherwise a null provider fails later, on the first get().
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a RefundResultPresenter from its providers and then runs member injection on it.
 */
public final class RefundResultPresenter_Factory implements Factory<RefundResultPresenter> {
  private final MembersInjector<RefundResultPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PayDataRepository> repositoryProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;
  private final Provider<UserCache> userCacheProvider;

  public RefundResultPresenter_Factory(
      MembersInjector<RefundResultPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<UserCache> userCacheProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public RefundResultPresenter get() {
    // A new instance per call, so each refund screen gets its own view and listener fields.
    RefundResultPresenter instance = new RefundResultPresenter(contextProvider.get(), repositoryProvider.get(), executorTransformerProvider.get(), userCacheProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static creator taking the same five arguments as the constructor.
   */
  public static Factory<RefundResultPresenter> create(
      MembersInjector<RefundResultPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<UserCache> userCacheProvider) {
    return new RefundResultPresenter_Factory(membersInjector, contextProvider, repositoryProvider, executorTransformerProvider, userCacheProvider);
  }
}
