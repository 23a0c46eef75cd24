/*
 * Each get() call takes one value from each of the four providers, passes them to the
 * QrcodePayPresenter constructor and then lets the members injector fill any injected members, so
 * every call returns a new presenter. The constructor only stores the providers; its asserts check
 * them for null only when the JVM runs with assertions enabled.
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
 * Builds a QrcodePayPresenter from its providers and then runs member injection on it.
 */
public final class QrcodePayPresenter_Factory implements Factory<QrcodePayPresenter> {
  private final MembersInjector<QrcodePayPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PayDataRepository> repositoryProvider;
  private final Provider<ExecutorTransformer> executorTransformerProvider;
  private final Provider<SpManager> spManagerProvider;

  public QrcodePayPresenter_Factory(
      MembersInjector<QrcodePayPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SpManager> spManagerProvider) {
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
  public QrcodePayPresenter get() {
    // Providers are read in constructor order; because each call builds a fresh presenter, no
    // order or polling state is shared between callers.
    QrcodePayPresenter instance = new QrcodePayPresenter(contextProvider.get(), repositoryProvider.get(), executorTransformerProvider.get(), spManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point taking the same arguments as the constructor and returning the factory
   * typed as Factory.
   */
  public static Factory<QrcodePayPresenter> create(
      MembersInjector<QrcodePayPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> repositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<SpManager> spManagerProvider) {
    return new QrcodePayPresenter_Factory(membersInjector, contextProvider, repositoryProvider, executorTransformerProvider, spManagerProvider);
  }
}
