/*
 * A Dagger Factory that builds a HomeConfigModelMapper from three providers, creating a new mapper
 * each time get is called.
 */
package com.cyrabex.nearmcht.main.model;

import android.content.Context;

import com.cyrabex.base.lib.manager.SpManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeConfigModelMapper_Factory implements Factory<HomeConfigModelMapper> {
  private final Provider<Context> contextProvider;

  private final Provider<SpManager> spManagerProvider;

  private final Provider<ServiceGroupModelMapper> serviceGroupModelMapperProvider;

  public HomeConfigModelMapper_Factory(
      Provider<Context> contextProvider, 
      Provider<SpManager> spManagerProvider, 
      Provider<ServiceGroupModelMapper> serviceGroupModelMapperProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert spManagerProvider != null;
    this.spManagerProvider = spManagerProvider;
    assert serviceGroupModelMapperProvider != null;
    this.serviceGroupModelMapperProvider = serviceGroupModelMapperProvider;
  }

  @Override
  public HomeConfigModelMapper get() {
    // Each call asks every provider again and returns a fresh mapper; nothing is cached.
    return new HomeConfigModelMapper(contextProvider.get(), spManagerProvider.get(), serviceGroupModelMapperProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static Factory<HomeConfigModelMapper> create(
      Provider<Context> contextProvider, 
      Provider<SpManager> spManagerProvider, 
      Provider<ServiceGroupModelMapper> serviceGroupModelMapperProvider) {
    return new HomeConfigModelMapper_Factory(contextProvider, spManagerProvider, serviceGroupModelMapperProvider);
  }
}
