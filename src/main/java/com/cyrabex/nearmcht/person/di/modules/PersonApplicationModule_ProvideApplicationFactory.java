/*
 * Adapts PersonApplicationModule.provideApplication() to Dagger's Factory interface; the module is
 * called on every get(), so any caching is left to the provider that wraps this factory.
 */
package com.cyrabex.nearmcht.person.di.modules;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Provides Application from PersonApplicationModule.provideApplication(); a null result is refused at once.
 */
public final class PersonApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final PersonApplicationModule module;

  public PersonApplicationModule_ProvideApplicationFactory(PersonApplicationModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later with a
    // NullPointerException inside get().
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

  public static Factory<Application> create(PersonApplicationModule module) {
    return new PersonApplicationModule_ProvideApplicationFactory(module);
  }
}
