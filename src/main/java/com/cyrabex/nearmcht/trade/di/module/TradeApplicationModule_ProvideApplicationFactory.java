/*
 * Hands the graph the Application held by a TradeApplicationModule, asking the module again on
 * each get() call and refusing a null result.
 */
package com.cyrabex.nearmcht.trade.di.module;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Provides Application from TradeApplicationModule.provideApplication(); a null result is refused at once.
 */
public final class TradeApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final TradeApplicationModule module;

  public TradeApplicationModule_ProvideApplicationFactory(TradeApplicationModule module) {
    // Runs only with assertions enabled, so otherwise a null module shows up as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApplication();
    // Callers of get() therefore never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(TradeApplicationModule module) {
    return new TradeApplicationModule_ProvideApplicationFactory(module);
  }
}
