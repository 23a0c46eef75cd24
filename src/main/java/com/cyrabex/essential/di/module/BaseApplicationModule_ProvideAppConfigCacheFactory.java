/*
 * Adapts the module's config cache method to a Factory. The component uses it without a scoping
 * wrapper, so the module method runs on each appConfigCache() request.
 */
package com.cyrabex.essential.di.module;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.essential.model.AppConfigModel;

import dagger.internal.Factory;

/**
 * Provides Cache&lt;AppConfigModel&gt; from BaseApplicationModule.provideAppConfigCache(); a null result is refused at once.
 */
public final class BaseApplicationModule_ProvideAppConfigCacheFactory implements Factory<Cache<AppConfigModel>> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvideAppConfigCacheFactory(BaseApplicationModule module) {
    // Checked only when assertions are enabled; the component's Builder already refuses a null
    // module.
    assert module != null;
    this.module = module;
  }

  @Override
  public Cache<AppConfigModel> get() {
    Cache<AppConfigModel> provided = module.provideAppConfigCache();
    // A null cache fails right here at get(), instead of later where the cache is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cache<AppConfigModel>> create(BaseApplicationModule module) {
    return new BaseApplicationModule_ProvideAppConfigCacheFactory(module);
  }
}
