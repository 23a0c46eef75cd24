/*
 * Builds ServicePresenter instances for dependency injection. Each get() pulls the context,
 * repository and transformer from their providers, calls the package-private constructor, then
 * lets the members injector fill any injected fields. The static create method only wraps the
 * constructor, so callers can hold a Factory without naming this class.
 */
package com.cyrabex.nearmcht.member.busi.buy.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepo;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicePresenter_Factory implements Factory<ServicePresenter> {
  private final MembersInjector<ServicePresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<BuyServiceRepo> repoProvider;
  private final Provider<ExecutorTransformer> transformerProvider;

  public ServicePresenter_Factory(MembersInjector<ServicePresenter> membersInjector,
      Provider<Context> contextProvider, Provider<BuyServiceRepo> repoProvider,
      Provider<ExecutorTransformer> transformerProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider is stored and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repoProvider != null;
    this.repoProvider = repoProvider;
    assert transformerProvider != null;
    this.transformerProvider = transformerProvider;
  }

  @Override
  public ServicePresenter get() {
    // Every call builds a new presenter and asks each provider again for its value.
    ServicePresenter instance =
        new ServicePresenter(contextProvider.get(), repoProvider.get(), transformerProvider.get());
    // Member injection runs after construction, so the constructor body cannot rely on any field
    // set here.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ServicePresenter> create(MembersInjector<ServicePresenter> membersInjector,
      Provider<Context> contextProvider, Provider<BuyServiceRepo> repoProvider,
      Provider<ExecutorTransformer> transformerProvider) {
    return new ServicePresenter_Factory(membersInjector, contextProvider, repoProvider, transformerProvider);
  }
}
