/*
 * Adapts provideUserCache() to a Factory. The component wraps it in ScopedProvider, so
 * UserCache.getInstance is reached once through the component.
 */
package com.cyrabex.essential.di.module;

import com.cyrabex.essential.cache.UserCache;

import dagger.internal.Factory;

/**
 * Provides UserCache from BaseApplicationModule.provideUserCache(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideUserCacheFactory implements Factory<UserCache> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideUserCacheFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the Builder already refuses a null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserCache get() {
    UserCache provided = module.provideUserCache();
    // A null UserCache fails here at once, instead of being kept by the scoped provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserCache> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideUserCacheFactory(module);
  }
}
