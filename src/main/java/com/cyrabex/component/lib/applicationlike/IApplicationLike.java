package com.cyrabex.component.lib.applicationlike;

/**
 * A module's start-up hook: Router.register calls onCreate once, unregister calls onStop.
 */
public interface IApplicationLike {

    void onCreate();

    void onStop();
}
