/*
 * Supplies ScanPayPresenter instances to the dependency graph. create wraps five providers in a
 * factory. Each get call draws a Context, PayDataRepository, ExecutorTransformer and SpManager
 * from those providers, builds the presenter through its constructor, and then hands it to the
 * members injector. Nothing is cached here, so every get call builds a new presenter and asks
 * every provider again.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ScanPayPresenter from its providers and then runs member injection on it.
 */
public final class ScanPayPresenter_Factory implements Factory<ScanPayPresenter> {
  private final MembersInjector<ScanPayPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PayDataRepository> repositoryProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;
  private final Provider<SpManager> spManagerProvider;

  public ScanPayPresenter_Factory(
      MembersInjector<ScanPayPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SpManager> spManagerProvider) {
    // These null checks are Java assertions, so they run only when assertions are enabled;
    // otherwise a null provider is stored and surfaces as a NullPointerException when get first
    // calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert spManagerProvider != null;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public ScanPayPresenter get() {
    // The providers are read in the constructor's parameter order, and each one is asked exactly
    // once per get call.
    ScanPayPresenter instance = new ScanPayPresenter(contextProvider.get(), repositoryProvider.get(), executorTransformerProvider.get(), spManagerProvider.get());
    // Member injection runs after construction, so injected members are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ScanPayPresenter> create(
      MembersInjector<ScanPayPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SpManager> spManagerProvider) {
    return new ScanPayPresenter_Factory(membersInjector, contextProvider, repositoryProvider, executorTransformerProvider, spManagerProvider);
  }
}
