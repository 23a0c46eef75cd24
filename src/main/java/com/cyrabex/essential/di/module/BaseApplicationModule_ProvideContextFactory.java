/*
 * Adapts provideContext() to a Factory. The component wraps it in ScopedProvider, so get() reaches
 * the module once and the Application is returned after that.
 */
package com.cyrabex.essential.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Provides Context from BaseApplicationModule.provideContext(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideContextFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the Builder already refuses a null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideContextFactory(module);
  }
}
