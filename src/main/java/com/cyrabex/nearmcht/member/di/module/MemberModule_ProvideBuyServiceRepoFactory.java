/*
 * Supplies a BuyServiceRepo on demand. Each get() takes the current Context from the provider and
 * calls MemberModule.provideBuyServiceRepo, so no instance is shared between calls.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideBuyServiceRepoFactory implements Factory<BuyServiceRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  public MemberModule_ProvideBuyServiceRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BuyServiceRepo get() {
    // The module builds a new BuyServiceRepoImp here. A null result ends in a NullPointerException
    // with a fixed message.
    BuyServiceRepo provided = module.provideBuyServiceRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Wraps the module and the context provider without calling either yet.
   */
  public static Factory<BuyServiceRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideBuyServiceRepoFactory(module, contextProvider);
  }
}
