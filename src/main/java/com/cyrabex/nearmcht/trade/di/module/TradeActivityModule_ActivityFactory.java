/*
 * Hands the graph the Activity held by a TradeActivityModule, asking the module again on every
 * get() call.
 */
package com.cyrabex.nearmcht.trade.di.module;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Provides Activity from TradeActivityModule.activity(); a null result is refused at once.
 */
public final class TradeActivityModule_ActivityFactory implements Factory<Activity> {
  private final TradeActivityModule module;

  public TradeActivityModule_ActivityFactory(TradeActivityModule module) {
    // Runs only when assertions are enabled, so with them off a null module first fails inside
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity provided = module.activity();
    // Stops a missing Activity where it is supplied rather than in the presenter that receives it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(TradeActivityModule module) {
    return new TradeActivityModule_ActivityFactory(module);
  }
}
