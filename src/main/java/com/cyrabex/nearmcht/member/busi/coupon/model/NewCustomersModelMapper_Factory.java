/*
 * Dagger factory for the mapper. Its single enum constant returns a new mapper on every get call.
 */
package com.cyrabex.nearmcht.member.busi.coupon.model;

import dagger.internal.Factory;

public enum NewCustomersModelMapper_Factory implements Factory<NewCustomersModelMapper> {
  INSTANCE;

  @Override
  public NewCustomersModelMapper get() {
    return new NewCustomersModelMapper();
  }

  public static Factory<NewCustomersModelMapper> create() {
    return INSTANCE;
  }
}
