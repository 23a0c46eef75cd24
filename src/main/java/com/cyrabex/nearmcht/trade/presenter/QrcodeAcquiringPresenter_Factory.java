/*
 * Dagger factory that builds `QrcodeAcquiringPresenter`. Each `get()` pulls fresh values from the
 * four providers for the constructor, then runs member injection on the new object and returns it.
 * No instance is cached, so every call yields a separate presenter.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.model.AppConfigModel;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class QrcodeAcquiringPresenter_Factory implements Factory<QrcodeAcquiringPresenter> {
  private final MembersInjector<QrcodeAcquiringPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<UserCache> userCacheProvider;
  private final Provider<Cache<AppConfigModel>> appConfigCacheProvider;
  private final Provider<SpManager> spManagerProvider;

  public QrcodeAcquiringPresenter_Factory(
      MembersInjector<QrcodeAcquiringPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<UserCache> userCacheProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<SpManager> spManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise null providers pass
    // through silently.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
    assert appConfigCacheProvider != null;
    this.appConfigCacheProvider = appConfigCacheProvider;
    assert spManagerProvider != null;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public QrcodeAcquiringPresenter get() {
    QrcodeAcquiringPresenter instance =
        new QrcodeAcquiringPresenter(
            contextProvider.get(),
            userCacheProvider.get(),
            appConfigCacheProvider.get(),
            spManagerProvider.get());
    // Member injection runs after construction, so injected members are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper that wires the same injector and providers into a new factory instance.
   */
  public static Factory<QrcodeAcquiringPresenter> create(
      MembersInjector<QrcodeAcquiringPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<UserCache> userCacheProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<SpManager> spManagerProvider) {
    return new QrcodeAcquiringPresenter_Factory(
        membersInjector, contextProvider, userCacheProvider, appConfigCacheProvider, spManagerProvider);
  }
}
