/*
 * Builds BenefitsPrePresenter instances for Dagger. It holds one provider per constructor argument
 * plus a members injector. Each get() call pulls fresh values from the three providers, constructs
 * the presenter, then injects its remaining members. The static create method is the entry point
 * that wires the four dependencies in.
 */
package com.cyrabex.nearmcht.member.busi.benefits.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepo;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BenefitsPrePresenter_Factory implements Factory<BenefitsPrePresenter> {
  private final MembersInjector<BenefitsPrePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<BenefitsRepo> benefitsRepoProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  public BenefitsPrePresenter_Factory(
      MembersInjector<BenefitsPrePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<BenefitsRepo> benefitsRepoProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    // The null checks are Java asserts, so they only run when assertions are enabled on the
    // runtime; otherwise a null provider surfaces later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert benefitsRepoProvider != null;
    this.benefitsRepoProvider = benefitsRepoProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
  }

  @Override
  public BenefitsPrePresenter get() {
    BenefitsPrePresenter instance =
        new BenefitsPrePresenter(
            contextProvider.get(), benefitsRepoProvider.get(), executorTransformerProvider.get());
    // Members injection has to follow construction because it needs the built instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BenefitsPrePresenter> create(
      MembersInjector<BenefitsPrePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<BenefitsRepo> benefitsRepoProvider,
      Provider<ExecutorTransformer> executorTransformerProvider) {
    return new BenefitsPrePresenter_Factory(
        membersInjector, contextProvider, benefitsRepoProvider, executorTransformerProvider);
  }
}
