/*
 * Activity-level Dagger component. Its builder requires both the activity module and the
 * application component, and it then exposes one Activity supplied by the module's factory. That
 * Activity is cached, so repeated activity() calls on one component return the same instance.
 */
package com.cyrabex.nearmcht.trade.di.component;

import android.app.Activity;

import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule;
import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule_ActivityFactory;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerTradeActivityComponent implements TradeActivityComponent {
  private Provider<Activity> activityProvider;

  private DaggerTradeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first result for the lifetime of this component.
    this.activityProvider =
        ScopedProvider.create(TradeActivityModule_ActivityFactory.create(builder.tradeActivityModule));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  public static final class Builder {
    private TradeActivityModule tradeActivityModule;

    private TradeApplicationComponent tradeApplicationComponent;

    private Builder() {}

    /**
     * Both setters must have been called first; a missing one fails here with
     * IllegalStateException instead of later during injection.
     */
    public TradeActivityComponent build() {
      if (tradeActivityModule == null) {
        throw new IllegalStateException("tradeActivityModule must be set");
      }
      if (tradeApplicationComponent == null) {
        throw new IllegalStateException("tradeApplicationComponent must be set");
      }
      return new DaggerTradeActivityComponent(this);
    }

    public Builder tradeActivityModule(TradeActivityModule tradeActivityModule) {
      // Null is rejected at once with a NullPointerException naming the argument.
      if (tradeActivityModule == null) {
        throw new NullPointerException("tradeActivityModule");
      }
      this.tradeActivityModule = tradeActivityModule;
      return this;
    }

    public Builder tradeApplicationComponent(TradeApplicationComponent tradeApplicationComponent) {
      if (tradeApplicationComponent == null) {
        throw new NullPointerException("tradeApplicationComponent");
      }
      this.tradeApplicationComponent = tradeApplicationComponent;
      return this;
    }
  }
}
