/*
 * Adapts provideExecutorTransformer() to a Factory. The component does not scope it, so each get()
 * builds a fresh AsyncExecutorTransformer.
 */
package com.cyrabex.essential.di.module;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;

import dagger.internal.Factory;

/**
 * Provides ExecutorTransformer from BaseApplicationModule.provideExecutorTransformer(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideExecutorTransformerFactory implements Factory<ExecutorTransformer> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideExecutorTransformerFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the Builder already refuses a null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public ExecutorTransformer get() {
    ExecutorTransformer provided = module.provideExecutorTransformer();
    // Fails at get() if the module ever returns null, so no caller receives a missing transformer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ExecutorTransformer> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideExecutorTransformerFactory(module);
  }
}
