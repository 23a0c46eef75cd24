/*
 * Supplies a NotifyRepo on demand. Each get() passes a newly fetched Context to
 * MemberModule.provideNotifyRepo, so no repository is cached.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideNotifyRepoFactory implements Factory<NotifyRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  public MemberModule_ProvideNotifyRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotifyRepo get() {
    // If the module returns null, get() throws a NullPointerException instead of returning it.
    NotifyRepo provided = module.provideNotifyRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only constructs the factory; the module is not called until get() is.
   */
  public static Factory<NotifyRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideNotifyRepoFactory(module, contextProvider);
  }
}
