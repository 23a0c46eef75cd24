package com.cyrabex.nearmcht.trade.model;

import dagger.internal.Factory;

/**
 * TradeTypeMapper has only its no-argument @Inject constructor, so one factory instance serves
 * every graph.
 */
public enum TradeTypeMapper_Factory implements Factory<TradeTypeMapper> {
  INSTANCE;

  @Override
  public TradeTypeMapper get() {
    return new TradeTypeMapper();
  }

  public static Factory<TradeTypeMapper> create() {
    return INSTANCE;
  }
}
