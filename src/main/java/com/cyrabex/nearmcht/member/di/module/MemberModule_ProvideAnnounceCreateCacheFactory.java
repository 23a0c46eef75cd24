/*
 * Hands out the announcement draft cache by fetching a Context from its provider and passing it to
 * MemberModule.provideAnnounceCreateCache. Every get() call runs the module method again, so
 * nothing is reused between calls. A null result stops with an exception.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideAnnounceCreateCacheFactory implements Factory<Cache<AnnounceCreateEntity>> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled; otherwise a null shows up
   * later, on the first get().
   */
  public MemberModule_ProvideAnnounceCreateCacheFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache<AnnounceCreateEntity> get() {
    // The context is fetched anew for each call, so a change in what the provider returns is
    // picked up.
    Cache<AnnounceCreateEntity> provided = module.provideAnnounceCreateCache(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cache<AnnounceCreateEntity>> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideAnnounceCreateCacheFactory(module, contextProvider);
  }
}
