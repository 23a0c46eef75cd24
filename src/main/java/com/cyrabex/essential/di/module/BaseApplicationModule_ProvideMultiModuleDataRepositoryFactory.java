/*
 * Adapts provideMultiModuleDataRepository() to a Factory. The component wraps it in
 * ScopedProvider, so only the first get() through the component creates a
 * MultiModuleDataRepositoryImpl.
 */
package com.cyrabex.essential.di.module;

import com.cyrabex.essential.data.respository.MultiModuleDataRepository;

import dagger.internal.Factory;

/**
 * Provides MultiModuleDataRepository from BaseApplicationModule.provideMultiModuleDataRepository(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideMultiModuleDataRepositoryFactory implements Factory<MultiModuleDataRepository> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideMultiModuleDataRepositoryFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the Builder already refuses a null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public MultiModuleDataRepository get() {
    MultiModuleDataRepository provided = module.provideMultiModuleDataRepository();
    // A null repository fails here at once, instead of being cached by the scoped provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MultiModuleDataRepository> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideMultiModuleDataRepositoryFactory(module);
  }
}
