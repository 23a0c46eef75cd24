/*
 * Dagger factory for CardAcquiringPresenter: each get call builds a new presenter from the context
 * and user-cache providers and then runs the members injector on it, so injected members are set
 * only after the constructor has finished.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.essential.cache.UserCache;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardAcquiringPresenter_Factory implements Factory<CardAcquiringPresenter> {
  private final MembersInjector<CardAcquiringPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<UserCache> userCacheProvider;

  public CardAcquiringPresenter_Factory(
      MembersInjector<CardAcquiringPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<UserCache> userCacheProvider) {
    // These null checks are assert statements, so they take effect only when assertions are
    // enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public CardAcquiringPresenter get() {
    CardAcquiringPresenter instance =
        new CardAcquiringPresenter(contextProvider.get(), userCacheProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut to the constructor, taking the same three arguments in the same order.
   */
  public static Factory<CardAcquiringPresenter> create(
      MembersInjector<CardAcquiringPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<UserCache> userCacheProvider) {
    return new CardAcquiringPresenter_Factory(membersInjector, contextProvider, userCacheProvider);
  }
}
