/*
 * Builds a NewCustomersPresenter for Dagger: get() calls the constructor with a Context and a
 * CouponRepo taken from the providers, then hands the new object to the members injector so its
 * injected fields get filled. Field injection runs only after the constructor returns, so the
 * constructor cannot rely on those fields.
 */
package com.cyrabex.nearmcht.member.busi.coupon.presenter;

import android.content.Context;

import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepo;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewCustomersPresenter_Factory implements Factory<NewCustomersPresenter> {
  private final MembersInjector<NewCustomersPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<CouponRepo> couponRepoProvider;

  public NewCustomersPresenter_Factory(
      MembersInjector<NewCustomersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<CouponRepo> couponRepoProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider goes
    // unnoticed here and fails later with a NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert couponRepoProvider != null;
    this.couponRepoProvider = couponRepoProvider;
  }

  @Override
  public NewCustomersPresenter get() {
    // Each call asks both providers again and returns a new presenter; this class caches nothing.
    NewCustomersPresenter instance =
        new NewCustomersPresenter(contextProvider.get(), couponRepoProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NewCustomersPresenter> create(
      MembersInjector<NewCustomersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<CouponRepo> couponRepoProvider) {
    return new NewCustomersPresenter_Factory(membersInjector, contextProvider, couponRepoProvider);
  }
}
