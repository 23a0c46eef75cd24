/*
 * Dagger member injector for ScanPayView. It fills the presenter field directly, which requires
 * that field to be accessible from this package.
 */
package com.cyrabex.nearmcht.trade.widget;

import com.cyrabex.nearmcht.trade.presenter.ScanPayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ScanPayView's @Inject presenter; a new presenter is taken from the provider on each
 * injection.
 */
public final class ScanPayView_MembersInjector implements MembersInjector<ScanPayView> {
  private final Provider<ScanPayPresenter> presenterProvider;

  public ScanPayView_MembersInjector(Provider<ScanPayPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ScanPayView instance) {
    // A null instance fails fast with a NullPointerException instead of being ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Does the same as the constructor.
   */
  public static MembersInjector<ScanPayView> create(Provider<ScanPayPresenter> presenterProvider) {
    return new ScanPayView_MembersInjector(presenterProvider);
  }
}
