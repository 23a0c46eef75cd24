/*
 * Fills the presenter field of SetPointStopFragment from a Provider, assigning the package-private
 * field directly.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.fragment;

import com.cyrabex.nearmcht.member.busi.setpoint.presenter.SetPointStopPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetPointStopFragment_MembersInjector implements MembersInjector<SetPointStopFragment> {
  private final Provider<SetPointStopPresenter> presenterProvider;

  public SetPointStopFragment_MembersInjector(Provider<SetPointStopPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SetPointStopFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so each injected fragment gets the provider's
    // current answer.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SetPointStopFragment> create(Provider<SetPointStopPresenter> presenterProvider) {
    return new SetPointStopFragment_MembersInjector(presenterProvider);
  }
}
