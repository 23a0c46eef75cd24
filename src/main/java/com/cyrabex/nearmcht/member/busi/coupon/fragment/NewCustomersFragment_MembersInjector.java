/*
 * Fills the presenter field of a NewCustomersFragment from a Provider, so the fragment gets its
 * NewCustomersPresenter through Dagger field injection and never builds one itself. Each
 * injectMembers call asks the provider again, so whether two fragments share one presenter depends
 * on the provider's scope.
 */
package com.cyrabex.nearmcht.member.busi.coupon.fragment;

import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewCustomersFragment_MembersInjector implements MembersInjector<NewCustomersFragment> {
  private final Provider<NewCustomersPresenter> presenterProvider;

  public NewCustomersFragment_MembersInjector(Provider<NewCustomersPresenter> presenterProvider) {
    // The assert only runs when assertions are enabled; without them, a null provider gets through
    // here and fails on its first get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NewCustomersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<NewCustomersFragment> create(Provider<NewCustomersPresenter> presenterProvider) {
    return new NewCustomersFragment_MembersInjector(presenterProvider);
  }
}
