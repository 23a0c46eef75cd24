/*
 * Adapts RegisterAppModule.provideApplication() to a Factory, which DaggerRegisterAppComponent
 * wraps in a ScopedProvider, so get() runs at most once there.
 */
package com.cyrabex.nearmcht.register.di.module;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Provides Application from RegisterAppModule.provideApplication(); a null result is refused at once.
 */
public final class RegisterAppModule_ProvideApplicationFactory implements Factory<Application> {
  private final RegisterAppModule module;

  public RegisterAppModule_ProvideApplicationFactory(RegisterAppModule module) {
    // This check runs only when Java assertions are enabled; otherwise a null module fails later,
    // in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(RegisterAppModule module) {
    return new RegisterAppModule_ProvideApplicationFactory(module);
  }
}
