/*
 * Sets the presenter field of an existing BenefitsPreFragment from a provider when injectMembers
 * is called, as Dagger's MembersInjector interface requires. The constructor and create both just
 * wrap the provider. A null target is refused with a NullPointerException before the provider is
 * touched.
 */
package com.cyrabex.nearmcht.member.busi.benefits.fragment;

import com.cyrabex.nearmcht.member.busi.benefits.presenter.BenefitsPrePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitsPreFragment_MembersInjector implements MembersInjector<BenefitsPreFragment> {
  private final Provider<BenefitsPrePresenter> presenterProvider;

  public BenefitsPreFragment_MembersInjector(Provider<BenefitsPrePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BenefitsPreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<BenefitsPreFragment> create(Provider<BenefitsPrePresenter> presenterProvider) {
    return new BenefitsPreFragment_MembersInjector(presenterProvider);
  }
}
