/*
 * Dagger members injector for AnnouncePreFragment. injectMembers rejects a null fragment with
 * NullPointerException, then sets the presenter field, calling the provider's get() once per
 * injection. The field is package-private, so this class in the same package can assign it
 * directly.
 */
package com.cyrabex.nearmcht.member.busi.announcement.fragment;

import com.cyrabex.nearmcht.member.busi.announcement.presenter.AnnouncePrePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncePreFragment_MembersInjector implements MembersInjector<AnnouncePreFragment> {
  private final Provider<AnnouncePrePresenter> presenterProvider;

  public AnnouncePreFragment_MembersInjector(Provider<AnnouncePrePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AnnouncePreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<AnnouncePreFragment> create(Provider<AnnouncePrePresenter> presenterProvider) {
    return new AnnouncePreFragment_MembersInjector(presenterProvider);
  }
}
