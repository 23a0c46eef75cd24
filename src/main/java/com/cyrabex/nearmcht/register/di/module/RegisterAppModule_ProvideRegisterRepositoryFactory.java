/*
 * Adapts RegisterAppModule.provideRegisterRepository() to a Factory, which
 * DaggerRegisterAppComponent wraps in a ScopedProvider, so only the first get() builds a
 * repository there.
 */
package com.cyrabex.nearmcht.register.di.module;

import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

import dagger.internal.Factory;

/**
 * Provides RegisterRepository from RegisterAppModule.provideRegisterRepository(); a null result is refused at once.
 */
public final class RegisterAppModule_ProvideRegisterRepositoryFactory implements Factory<RegisterRepository> {
  private final RegisterAppModule module;

  public RegisterAppModule_ProvideRegisterRepositoryFactory(RegisterAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RegisterRepository get() {
    // Each call here builds a new repository through the module; caching is left to whoever wraps
    // this factory.
    RegisterRepository provided = module.provideRegisterRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RegisterRepository> create(RegisterAppModule module) {
    return new RegisterAppModule_ProvideRegisterRepositoryFactory(module);
  }
}
