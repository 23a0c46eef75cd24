package com.cyrabex.nearmcht.main.model;

import dagger.internal.Factory;

/**
 * The mapper has no dependencies, so one enum constant is the factory; each get() builds a new mapper.
 */
public enum ServiceGroupModelMapper_Factory implements Factory<ServiceGroupModelMapper> {
  INSTANCE;

  @Override
  public ServiceGroupModelMapper get() {
    return new ServiceGroupModelMapper();
  }

  public static Factory<ServiceGroupModelMapper> create() {
    return INSTANCE;
  }
}
