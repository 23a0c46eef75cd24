/*
 * Sets MemberServiceFragment.presenter from the held provider on each injectMembers call and
 * throws NullPointerException for a null target. create is a static alias for the constructor.
 */
package com.cyrabex.nearmcht.member.busi.buy.fragment;

import com.cyrabex.nearmcht.member.busi.buy.presenter.ServicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberServiceFragment_MembersInjector implements MembersInjector<MemberServiceFragment> {
  private final Provider<ServicePresenter> presenterProvider;

  public MemberServiceFragment_MembersInjector(Provider<ServicePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MemberServiceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider get per injection; injecting the same fragment twice overwrites its field.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MemberServiceFragment> create(Provider<ServicePresenter> presenterProvider) {
    return new MemberServiceFragment_MembersInjector(presenterProvider);
  }
}
