/*
 * Supplies a component to Router.register, which calls create even when that class is already
 * registered.
 */
package com.cyrabex.component.lib.applicationlike;

public interface ApplicationLikeFactory {

    IApplicationLike create();
}
