package com.cyrabex.essential.model.operator;

import dagger.internal.Factory;

/**
 * Dagger factory; each get() builds a new mapper.
 */
public enum OperatorModelMapper_Factory implements Factory<OperatorModelMapper> {
  INSTANCE;

  @Override
  public OperatorModelMapper get() {
    return new OperatorModelMapper();
  }

  public static Factory<OperatorModelMapper> create() {
    return INSTANCE;
  }
}
