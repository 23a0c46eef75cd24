/*
 * Supplies the SpecialSaleRedeemPresenter for the fragment's injected field. The fragment must be
 * injected before onAttach calls presenter.setView, or that call would hit a null field. Each
 * injection asks the provider again, so reuse of the presenter depends on the provider's scope.
 */
package com.cyrabex.nearmcht.member.busi.notify.fragment;

import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecialSaleRedeemFragment_MembersInjector implements MembersInjector<SpecialSaleRedeemFragment> {
  private final Provider<SpecialSaleRedeemPresenter> presenterProvider;

  public SpecialSaleRedeemFragment_MembersInjector(Provider<SpecialSaleRedeemPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SpecialSaleRedeemFragment instance) {
    // Fails fast on a null fragment instead of assigning into it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SpecialSaleRedeemFragment> create(Provider<SpecialSaleRedeemPresenter> presenterProvider) {
    return new SpecialSaleRedeemFragment_MembersInjector(presenterProvider);
  }
}
