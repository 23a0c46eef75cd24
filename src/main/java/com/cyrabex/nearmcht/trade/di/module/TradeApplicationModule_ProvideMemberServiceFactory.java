/*
 * Hands the graph the member service, asking TradeApplicationModule on every get() call and
 * refusing a null result.
 */
package com.cyrabex.nearmcht.trade.di.module;

import com.cyrabex.essential.component.service.member.IMemberService;

import dagger.internal.Factory;

/**
 * Provides IMemberService from TradeApplicationModule.provideMemberService(); a null result is refused at once.
 */
public final class TradeApplicationModule_ProvideMemberServiceFactory implements Factory<IMemberService> {
  private final TradeApplicationModule module;

  public TradeApplicationModule_ProvideMemberServiceFactory(TradeApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IMemberService get() {
    // The module asks the Router on each call, so neither this factory nor the module caches the
    // service.
    IMemberService provided = module.provideMemberService();
    // A null lookup result ends here in a NullPointerException, so code that receives the service
    // never has to test it for null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IMemberService> create(TradeApplicationModule module) {
    return new TradeApplicationModule_ProvideMemberServiceFactory(module);
  }
}
