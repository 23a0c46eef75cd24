/*
 * Dagger factory for DownloadPromotionPresenter. It keeps providers for the Context and
 * ExecutorTransformer and a members injector, and each get() builds a new presenter from freshly
 * resolved provider values before running members injection on it. create is a static shortcut for
 * the constructor.
 */
package com.cyrabex.nearmcht.member.busi.benefits.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadPromotionPresenter_Factory implements Factory<DownloadPromotionPresenter> {
  private final MembersInjector<DownloadPromotionPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  public DownloadPromotionPresenter_Factory(
      MembersInjector<DownloadPromotionPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // These asserts only fire when Java assertions are enabled; without them a null argument is
    // stored as-is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
  }

  @Override
  public DownloadPromotionPresenter get() {
    DownloadPromotionPresenter instance =
        new DownloadPromotionPresenter(contextProvider.get(), executorTransformerProvider.get());
    // Injection runs after construction so injected members are set on the instance that is
    // returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DownloadPromotionPresenter> create(
      MembersInjector<DownloadPromotionPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    return new DownloadPromotionPresenter_Factory(
        membersInjector, contextProvider, executorTransformerProvider);
  }
}
