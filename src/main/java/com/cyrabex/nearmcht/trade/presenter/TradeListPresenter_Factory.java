/*
 * Builds TradeListPresenter instances through Dagger's Factory interface. The constructor stores
 * seven Providers matching the presenter's constructor arguments, plus a MembersInjector. Each
 * get() call asks every provider for a value, constructs the presenter with the values in its
 * declared parameter order and then runs the members injector on it. Member injection comes after
 * construction, so injected members are not yet set while the presenter's constructor runs. create
 * is a static shortcut to the constructor.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeListPresenter_Factory implements Factory<TradeListPresenter> {
  /**
   * Applied to every new presenter after its constructor, so field or method injection on
   * TradeListPresenter happens last.
   */
  private final MembersInjector<TradeListPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PayDataRepository> payDataRepositoryProvider;

  private final Provider<ExecutorTransformer> executorTransformerProvider;

  private final Provider<Cache<AppConfigModel>> appConfigCacheProvider;

  private final Provider<TradeTypeMapper> tradeTypeMapperProvider;

  private final Provider<IMemberService> memberServiceProvider;

  private final Provider<SpManager> spManagerProvider;

  public TradeListPresenter_Factory(
      MembersInjector<TradeListPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<TradeTypeMapper> tradeTypeMapperProvider,
      Provider<IMemberService> memberServiceProvider,
      Provider<SpManager> spManagerProvider) {
    // The asserts check for null only when JVM assertions are enabled; without them a null
    // provider is stored unchanged.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert payDataRepositoryProvider != null;
    this.payDataRepositoryProvider = payDataRepositoryProvider;
    assert executorTransformerProvider != null;
    this.executorTransformerProvider = executorTransformerProvider;
    assert appConfigCacheProvider != null;
    this.appConfigCacheProvider = appConfigCacheProvider;
    assert tradeTypeMapperProvider != null;
    this.tradeTypeMapperProvider = tradeTypeMapperProvider;
    assert memberServiceProvider != null;
    this.memberServiceProvider = memberServiceProvider;
    assert spManagerProvider != null;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public TradeListPresenter get() {
    // Every call queries all seven providers again. Whether presenters share a repository, cache
    // or preference manager depends on the scope behind each provider. The argument order mirrors
    // the presenter constructor exactly, so a reordered constructor needs the same change here.
    TradeListPresenter instance =
        new TradeListPresenter(
            contextProvider.get(),
            payDataRepositoryProvider.get(),
            executorTransformerProvider.get(),
            appConfigCacheProvider.get(),
            tradeTypeMapperProvider.get(),
            memberServiceProvider.get(),
            spManagerProvider.get());
    // The instance is returned only after injection, so callers never see a partly injected
    // presenter.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Does no caching or validation beyond the constructor's asserts; each call returns a separate
   * factory over the given providers.
   */
  public static Factory<TradeListPresenter> create(
      MembersInjector<TradeListPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PayDataRepository> payDataRepositoryProvider,
      Provider<ExecutorTransformer> executorTransformerProvider,
      Provider<Cache<AppConfigModel>> appConfigCacheProvider,
      Provider<TradeTypeMapper> tradeTypeMapperProvider,
      Provider<IMemberService> memberServiceProvider,
      Provider<SpManager> spManagerProvider) {
    return new TradeListPresenter_Factory(
        membersInjector,
        contextProvider,
        payDataRepositoryProvider,
        executorTransformerProvider,
        appConfigCacheProvider,
        tradeTypeMapperProvider,
        memberServiceProvider,
        spManagerProvider);
  }
}
