/*
 * Supplies an AnnounceRepo on demand. Each get() takes a Context from the provider and calls
 * MemberModule.provideAnnounceRepo, so each call yields a new repository.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideAnnounceRepoFactory implements Factory<AnnounceRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  public MemberModule_ProvideAnnounceRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnnounceRepo get() {
    // A null from the module is turned into a NullPointerException here, so callers of get() never
    // receive null.
    AnnounceRepo provided = module.provideAnnounceRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor; the return type is the Factory interface.
   */
  public static Factory<AnnounceRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideAnnounceRepoFactory(module, contextProvider);
  }
}
