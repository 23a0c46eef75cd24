package com.cyrabex.essential.hybrid.jscall;

import com.cyrabex.base.lib.webview.hybird.JsCallData;
import com.cyrabex.essential.hybrid.NativeComponentProvider;

/**
 * Handles one JS function a page calls on the app, named by {@link #getFuncName()}.
 */
public abstract class BaseJsCallProcessor {

    protected NativeComponentProvider componentProvider;

    public BaseJsCallProcessor(NativeComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    /** @return true when the call was this processor's and was handled */
    public abstract boolean onHandleJsQuest(JsCallData call);

    public abstract String getFuncName();
}
