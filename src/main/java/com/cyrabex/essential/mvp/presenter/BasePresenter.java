/*
 * Extends NearPresenterIml with an Interaction that subclasses read from the protected field once
 * a caller sets it.
 */
package com.cyrabex.essential.mvp.presenter;

import com.cyrabex.base.lib.mvp.NearPresenterIml;
import com.cyrabex.essential.mvp.Interaction;

public class BasePresenter extends NearPresenterIml {
    protected Interaction interaction;
    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }
}
