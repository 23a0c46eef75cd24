/*
 * Supplies a SetPointRepo on demand. Each get() asks the provider for a Context and calls
 * MemberModule.provideSetPointRepo, so every call gives a new repository.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideSetPointRepoFactory implements Factory<SetPointRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  /**
   * The asserts reject nulls only when assertions are enabled.
   */
  public MemberModule_ProvideSetPointRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SetPointRepo get() {
    // A null from the module leads to a NullPointerException rather than a null return.
    SetPointRepo provided = module.provideSetPointRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SetPointRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideSetPointRepoFactory(module, contextProvider);
  }
}
