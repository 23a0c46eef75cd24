/*
 * Supplies the SpecialSaleRedeemPresenter for the scan fragment's injected field. onAttach needs
 * it before it calls setScanView. Each injection asks the provider again, so whether this
 * presenter is the same one the redeem screen holds depends on the provider's scope.
 */
package com.cyrabex.nearmcht.member.busi.notify.fragment;

import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecialSaleScanRedeemFragment_MembersInjector implements MembersInjector<SpecialSaleScanRedeemFragment> {
  private final Provider<SpecialSaleRedeemPresenter> presenterProvider;

  public SpecialSaleScanRedeemFragment_MembersInjector(Provider<SpecialSaleRedeemPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SpecialSaleScanRedeemFragment instance) {
    // Fails fast on a null fragment instead of assigning into it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SpecialSaleScanRedeemFragment> create(Provider<SpecialSaleRedeemPresenter> presenterProvider) {
    return new SpecialSaleScanRedeemFragment_MembersInjector(presenterProvider);
  }
}
