/*
 * The single enum constant acts as the factory; each get builds a new SetPointStopModelMapper, so
 * no mapper is shared.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.model;

import dagger.internal.Factory;

public enum SetPointStopModelMapper_Factory implements Factory<SetPointStopModelMapper> {
  INSTANCE;

  @Override
  public SetPointStopModelMapper get() {
    return new SetPointStopModelMapper();
  }

  public static Factory<SetPointStopModelMapper> create() {
    return INSTANCE;
  }
}
