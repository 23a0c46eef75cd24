/*
 * Supplies a CouponRepo on demand. Each get() fetches a Context and calls
 * MemberModule.provideCouponRepo, so each request yields a separate repository.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberModule_ProvideCouponRepoFactory implements Factory<CouponRepo> {
  private final MemberModule module;

  private final Provider<Context> contextProvider;

  /**
   * Both arguments are stored as given; the asserts catch nulls only when assertions are on.
   */
  public MemberModule_ProvideCouponRepoFactory(MemberModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CouponRepo get() {
    // A null result from the module throws here rather than reaching the caller.
    CouponRepo provided = module.provideCouponRepo(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CouponRepo> create(MemberModule module, Provider<Context> contextProvider) {
    return new MemberModule_ProvideCouponRepoFactory(module, contextProvider);
  }
}
