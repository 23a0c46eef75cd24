/*
 * Dagger factory for AnnouncePrePresenter: each get() asks every provider for a value, passes the
 * values to the constructor, and then runs the members injector on the new instance before
 * returning it. The static create method only wraps the constructor.
 */
package com.cyrabex.nearmcht.member.busi.announcement.presenter;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.nearmcht.member.base.StateChangeListenerManager;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.model.AnnounceModelMapper;
import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepo;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncePrePresenter_Factory implements Factory<AnnouncePrePresenter> {
    /**
     * Applied after construction, so members it injects are set only once the constructor has run.
     */
    private final MembersInjector<AnnouncePrePresenter> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<AnnounceRepo> repoProvider;
    private final Provider<AnnounceModelMapper> mapperProvider;
    private final Provider<Cache<AnnounceCreateEntity>> cacheProvider;
    private final Provider<StateChangeListenerManager> listenerManagerProvider;

    public AnnouncePrePresenter_Factory(
            MembersInjector<AnnouncePrePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<AnnounceRepo> repoProvider,
            Provider<AnnounceModelMapper> mapperProvider,
            Provider<Cache<AnnounceCreateEntity>> cacheProvider,
            Provider<StateChangeListenerManager> listenerManagerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored as is.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert repoProvider != null;
        this.repoProvider = repoProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert listenerManagerProvider != null;
        this.listenerManagerProvider = listenerManagerProvider;
    }

    @Override
    public AnnouncePrePresenter get() {
        // Provider order must match the constructor: context, repository, mapper, cache, state
        // change manager. Each call to get() asks every provider again, so whether the instances
        // are shared depends on the providers' scopes.
        AnnouncePrePresenter instance = new AnnouncePrePresenter(contextProvider.get(), repoProvider.get(), mapperProvider.get(), cacheProvider.get(), listenerManagerProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<AnnouncePrePresenter> create(
            MembersInjector<AnnouncePrePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<AnnounceRepo> repoProvider,
            Provider<AnnounceModelMapper> mapperProvider,
            Provider<Cache<AnnounceCreateEntity>> cacheProvider,
            Provider<StateChangeListenerManager> listenerManagerProvider) {
        return new AnnouncePrePresenter_Factory(membersInjector, contextProvider, repoProvider, mapperProvider, cacheProvider, listenerManagerProvider);
    }
}
