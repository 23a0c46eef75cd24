/*
 * Dagger factory that builds the presenter with a Context from its provider and then runs member
 * injection on it, so each get call returns a new, injected instance.
 */
package com.cyrabex.nearmcht.member.busi.buyold.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OldMemberPayResultPresenter_Factory implements Factory<OldMemberPayResultPresenter> {
  private final MembersInjector<OldMemberPayResultPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public OldMemberPayResultPresenter_Factory(MembersInjector<OldMemberPayResultPresenter> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OldMemberPayResultPresenter get() {  
    OldMemberPayResultPresenter instance = new OldMemberPayResultPresenter(contextProvider.get());
    // Runs after the constructor, so injected members are set only once the context is already in
    // place.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OldMemberPayResultPresenter> create(MembersInjector<OldMemberPayResultPresenter> membersInjector, Provider<Context> contextProvider) {    return new OldMemberPayResultPresenter_Factory(membersInjector, contextProvider);
  }
}
