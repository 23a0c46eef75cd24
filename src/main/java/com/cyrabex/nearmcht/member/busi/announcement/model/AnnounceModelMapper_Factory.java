/*
 * Dagger factory for AnnounceModelMapper as a one-constant enum; every get() builds a new mapper
 * with the no-argument constructor.
 */
package com.cyrabex.nearmcht.member.busi.announcement.model;

import dagger.internal.Factory;

public enum AnnounceModelMapper_Factory implements Factory<AnnounceModelMapper> {
  INSTANCE;

  @Override
  public AnnounceModelMapper get() {
    return new AnnounceModelMapper();
  }

  public static Factory<AnnounceModelMapper> create() {
    return INSTANCE;
  }
}
