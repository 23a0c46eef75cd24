/*
 * Adapts PersonApplicationModule.provideRegisterRepository() to Dagger's Factory interface; the
 * module is called on every get(), so any caching is left to the provider that wraps this factory.
 */
package com.cyrabex.nearmcht.person.di.modules;

import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

import dagger.internal.Factory;

/**
 * Provides RegisterRepository from PersonApplicationModule.provideRegisterRepository(); a null result is refused at once.
 */
public final class PersonApplicationModule_ProvideRegisterRepositoryFactory implements Factory<RegisterRepository> {
  private final PersonApplicationModule module;

  public PersonApplicationModule_ProvideRegisterRepositoryFactory(PersonApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RegisterRepository get() {
    // Each call builds a new RegisterRepositoryImp, because the module keeps no instance.
    RegisterRepository provided = module.provideRegisterRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RegisterRepository> create(PersonApplicationModule module) {
    return new PersonApplicationModule_ProvideRegisterRepositoryFactory(module);
  }
}
