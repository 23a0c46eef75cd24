/*
 * Dagger factory for SsRedeemOrdersMapper; its single enum instance builds a new mapper on each
 * get call.
 */
package com.cyrabex.nearmcht.member.busi.order.model;

import dagger.internal.Factory;

public enum SsRedeemOrdersMapper_Factory implements Factory<SsRedeemOrdersMapper> {
  INSTANCE;

  @Override
  public SsRedeemOrdersMapper get() {
    return new SsRedeemOrdersMapper();
  }

  public static Factory<SsRedeemOrdersMapper> create() {
    return INSTANCE;
  }
}
