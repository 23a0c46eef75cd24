/*
 * Dagger factory for StateChangeListenerManager as a one-constant enum; each get() calls the
 * no-argument constructor and returns a new instance.
 */
package com.cyrabex.nearmcht.member.base;

import dagger.internal.Factory;

public enum StateChangeListenerManager_Factory implements Factory<StateChangeListenerManager> {
  INSTANCE;

  @Override
  public StateChangeListenerManager get() {
    return new StateChangeListenerManager();
  }

  public static Factory<StateChangeListenerManager> create() {
    return INSTANCE;
  }
}
