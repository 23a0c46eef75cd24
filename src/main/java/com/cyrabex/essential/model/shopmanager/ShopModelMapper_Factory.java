package com.cyrabex.essential.model.shopmanager;

import dagger.internal.Factory;

/**
 * Dagger factory; each get() builds a new mapper.
 */
public enum ShopModelMapper_Factory implements Factory<ShopModelMapper> {
  INSTANCE;

  @Override
  public ShopModelMapper get() {
    return new ShopModelMapper();
  }

  public static Factory<ShopModelMapper> create() {
    return INSTANCE;
  }
}
