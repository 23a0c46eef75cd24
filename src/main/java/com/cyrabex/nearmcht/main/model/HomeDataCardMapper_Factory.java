/*
 * A stateless single-instance Dagger Factory; get builds a new HomeDataCardMapper on every call.
 */
package com.cyrabex.nearmcht.main.model;

import dagger.internal.Factory;

public enum HomeDataCardMapper_Factory implements Factory<HomeDataCardMapper> {
  INSTANCE;

  @Override
  public HomeDataCardMapper get() {
    return new HomeDataCardMapper();
  }

  public static Factory<HomeDataCardMapper> create() {
    return INSTANCE;
  }
}
