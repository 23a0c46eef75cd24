/*
 * Adapts provideSpManager() to a Factory. The component wraps it in ScopedProvider, so the module
 * method runs once for the component's lifetime.
 */
package com.cyrabex.essential.di.module;

import com.cyrabex.base.lib.manager.SpManager;

import dagger.internal.Factory;

/**
 * Provides SpManager from BaseApplicationModule.provideSpManager(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideSpManagerFactory implements Factory<SpManager> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideSpManagerFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the Builder already refuses a null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public SpManager get() {
    SpManager provided = module.provideSpManager();
    // A null SpManager fails here at once, instead of being kept by the scoped provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SpManager> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideSpManagerFactory(module);
  }
}
