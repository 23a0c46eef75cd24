/*
 * A stateless single-instance Dagger Factory; get returns a new MchtAdviceModelMapper on each
 * call.
 */
package com.cyrabex.nearmcht.main.model;

import dagger.internal.Factory;

public enum MchtAdviceModelMapper_Factory implements Factory<MchtAdviceModelMapper> {
  INSTANCE;

  @Override
  public MchtAdviceModelMapper get() {
    return new MchtAdviceModelMapper();
  }

  public static Factory<MchtAdviceModelMapper> create() {
    return INSTANCE;
  }
}
