/*
 * Builds the trade data layer for the graph. On each get() it takes a Context from contextProvider
 * and passes it to TradeModule.providePayDataRepository. That method constructs a new
 * PayDataRepositoryIml on every call.
 */
package com.cyrabex.nearmcht.trade.di.module;

import android.content.Context;

import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides the PayDataRepository from TradeModule with the graph's Context.
 */
public final class TradeModule_ProvidePayDataRepositoryFactory implements Factory<PayDataRepository> {
  private final TradeModule module;

  private final Provider<Context> contextProvider;

  public TradeModule_ProvidePayDataRepositoryFactory(TradeModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PayDataRepository get() {
    // The Context is fetched again on each call rather than held, so every repository gets
    // whatever the provider returns at that moment.
    PayDataRepository provided = module.providePayDataRepository(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PayDataRepository> create(TradeModule module, Provider<Context> contextProvider) {
    return new TradeModule_ProvidePayDataRepositoryFactory(module, contextProvider);
  }
}
