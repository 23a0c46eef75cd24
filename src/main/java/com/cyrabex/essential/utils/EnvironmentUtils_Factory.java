/*
 * Dagger factory that builds a new EnvironmentUtils on each get, passing the Context its injected
 * provider returns at that moment; create is the static entry point.
 */
package com.cyrabex.essential.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvironmentUtils_Factory implements Factory<EnvironmentUtils> {
    private final Provider<Context> contextProvider;

    public EnvironmentUtils_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public EnvironmentUtils get() {
        return new EnvironmentUtils(contextProvider.get());
    }

    public static Factory<EnvironmentUtils> create(Provider<Context> contextProvider) {
        return new EnvironmentUtils_Factory(contextProvider);
    }
}
