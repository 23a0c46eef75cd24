/*
 * Declares the view contract for list screens, adding a deprecated Context getter.
 */
package com.cyrabex.base.lib.mvp.view;

import android.content.Context;

import com.cyrabex.base.lib.mvp.NearListView;

public interface BaseListView extends NearListView {
    @Deprecated
    Context getContext();
}
