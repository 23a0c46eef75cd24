package com.cyrabex.essential.di;

/**
 * Implemented by screens that hand their Dagger component to their fragments and views.
 */
public interface HasComponent<C> {

    C getComponent();
}
