/*
 * Adapts PersonApplicationModule.providePersonRepository() to Dagger's Factory interface; the
 * module is called on every get(), so any caching is left to the provider that wraps this factory.
 */
package com.cyrabex.nearmcht.person.di.modules;

import com.cyrabex.nearmcht.person.data.repository.PersonRepository;

import dagger.internal.Factory;

/**
 * Provides PersonRepository from PersonApplicationModule.providePersonRepository(); a null result is refused at once.
 */
public final class PersonApplicationModule_ProvidePersonRepositoryFactory implements Factory<PersonRepository> {
  private final PersonApplicationModule module;

  public PersonApplicationModule_ProvidePersonRepositoryFactory(PersonApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PersonRepository get() {
    // Each call builds a new PersonRepositoryImp, because the module keeps no instance.
    PersonRepository provided = module.providePersonRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PersonRepository> create(PersonApplicationModule module) {
    return new PersonApplicationModule_ProvidePersonRepositoryFactory(module);
  }
}
