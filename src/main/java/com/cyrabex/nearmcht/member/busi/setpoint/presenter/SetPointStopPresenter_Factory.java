/*
 * Dagger factory that builds SetPointStopPresenter. Each get takes values from the four providers,
 * calls the @Inject constructor, then applies members injection to the new instance. Nothing is
 * cached here, so every get returns a new presenter.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.member.busi.setpoint.model.SetPointStopModelMapper;
import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepo;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPointStopPresenter_Factory implements Factory<SetPointStopPresenter> {
  private final MembersInjector<SetPointStopPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SetPointRepo> repoProvider;
  private final Provider<ExecutorTransformer> transformerProvider;
  private final Provider<SetPointStopModelMapper> modelMapperProvider;

  public SetPointStopPresenter_Factory(
      MembersInjector<SetPointStopPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<SetPointRepo> repoProvider,
      Provider<ExecutorTransformer> transformerProvider,
      Provider<SetPointStopModelMapper> modelMapperProvider) {
    // These null checks are Java assert statements and run only when assertions are enabled.
    // Otherwise a null provider fails later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repoProvider != null;
    this.repoProvider = repoProvider;
    assert transformerProvider != null;
    this.transformerProvider = transformerProvider;
    assert modelMapperProvider != null;
    this.modelMapperProvider = modelMapperProvider;
  }

  @Override
  public SetPointStopPresenter get() {
    SetPointStopPresenter instance =
        new SetPointStopPresenter(
            contextProvider.get(),
            repoProvider.get(),
            transformerProvider.get(),
            modelMapperProvider.get());
    // Members injection has to follow construction, because it acts on the object that already
    // exists.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that takes the same arguments as the constructor and returns the factory
   * typed as Factory.
   */
  public static Factory<SetPointStopPresenter> create(
      MembersInjector<SetPointStopPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<SetPointRepo> repoProvider,
      Provider<ExecutorTransformer> transformerProvider,
      Provider<SetPointStopModelMapper> modelMapperProvider) {
    return new SetPointStopPresenter_Factory(
        membersInjector, contextProvider, repoProvider, transformerProvider, modelMapperProvider);
  }
}
