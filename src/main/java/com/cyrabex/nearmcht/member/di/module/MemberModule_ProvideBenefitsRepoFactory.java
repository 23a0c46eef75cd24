/*
 * Supplies a BenefitsRepo on demand. Each get() pulls a Context from the provider and hands it to
 * MemberModule.provideBenefitsRepo, so every call builds a new repository.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideBenefitsRepoFactory implements Factory<BenefitsRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  /**
   * The null checks here run only with assertions enabled.
   */
  public MemberModule_ProvideBenefitsRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BenefitsRepo get() {
    // A null result throws a NullPointerException instead of being returned.
    BenefitsRepo provided = module.provideBenefitsRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BenefitsRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideBenefitsRepoFactory(module, contextProvider);
  }
}
