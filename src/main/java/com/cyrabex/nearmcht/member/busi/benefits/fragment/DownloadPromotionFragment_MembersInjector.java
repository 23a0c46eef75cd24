/*
 * Fills the presenter field of a DownloadPromotionFragment with whatever the held provider
 * returns, one get call per injectMembers. create is a static shortcut to the constructor, and a
 * null target raises NullPointerException instead of being skipped.
 */
package com.cyrabex.nearmcht.member.busi.benefits.fragment;

import com.cyrabex.nearmcht.member.busi.benefits.presenter.DownloadPromotionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadPromotionFragment_MembersInjector implements MembersInjector<DownloadPromotionFragment> {
  private final Provider<DownloadPromotionPresenter> presenterProvider;

  public DownloadPromotionFragment_MembersInjector(Provider<DownloadPromotionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DownloadPromotionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new presenter or a shared one depends on how the provider is scoped.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<DownloadPromotionFragment> create(Provider<DownloadPromotionPresenter> presenterProvider) {
    return new DownloadPromotionFragment_MembersInjector(presenterProvider);
  }
}
