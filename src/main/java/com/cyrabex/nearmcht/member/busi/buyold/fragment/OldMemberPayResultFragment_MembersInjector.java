/*
 * Assigns OldMemberPayResultFragment.presenter from the held provider whenever injectMembers is
 * called. A null fragment raises NullPointerException, and create simply wraps the constructor.
 */
package com.cyrabex.nearmcht.member.busi.buyold.fragment;

import com.cyrabex.nearmcht.member.busi.buyold.presenter.OldMemberPayResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OldMemberPayResultFragment_MembersInjector implements MembersInjector<OldMemberPayResultFragment> {
  private final Provider<OldMemberPayResultPresenter> presenterProvider;

  public OldMemberPayResultFragment_MembersInjector(Provider<OldMemberPayResultPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OldMemberPayResultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting the same fragment twice may replace its
    // presenter with a different object, depending on the provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<OldMemberPayResultFragment> create(Provider<OldMemberPayResultPresenter> presenterProvider) {
    return new OldMemberPayResultFragment_MembersInjector(presenterProvider);
  }
}
