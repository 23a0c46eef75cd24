/*
 * Fills the injected fields of a NewCustomersPresenter. The fields declared by its
 * BaseListPresenter superclass are handled first by a delegated injector, then modelMapper is set
 * from its provider. NewCustomersPresenter_Factory calls injectMembers right after constructing
 * the presenter.
 */
package com.cyrabex.nearmcht.member.busi.coupon.presenter;

import com.cyrabex.essential.mvp.presenter.BaseListPresenter;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomerListModel;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomersModelMapper;
import com.cyrabex.nearmcht.member.busi.coupon.view.NewCustomersView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewCustomersPresenter_MembersInjector
    implements MembersInjector<NewCustomersPresenter> {
  private final MembersInjector<BaseListPresenter<NewCustomersView, NewCustomerListModel>>
      baseListPresenterInjector;

  private final Provider<NewCustomersModelMapper> modelMapperProvider;

  public NewCustomersPresenter_MembersInjector(
      MembersInjector<BaseListPresenter<NewCustomersView, NewCustomerListModel>>
          baseListPresenterInjector,
      Provider<NewCustomersModelMapper> modelMapperProvider) {
    assert baseListPresenterInjector != null;
    this.baseListPresenterInjector = baseListPresenterInjector;
    assert modelMapperProvider != null;
    this.modelMapperProvider = modelMapperProvider;
  }

  @Override
  public void injectMembers(NewCustomersPresenter instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the base list presenter's fields are already set when
    // modelMapper is assigned. modelMapper is written directly, so it must stay non-private for
    // this class to compile.
    baseListPresenterInjector.injectMembers(instance);
    // A fresh provider lookup happens for every instance injected.
    instance.modelMapper = modelMapperProvider.get();
  }

  public static MembersInjector<NewCustomersPresenter> create(
      MembersInjector<BaseListPresenter<NewCustomersView, NewCustomerListModel>>
          baseListPresenterInjector,
      Provider<NewCustomersModelMapper> modelMapperProvider) {
    return new NewCustomersPresenter_MembersInjector(baseListPresenterInjector, modelMapperProvider);
  }
}
