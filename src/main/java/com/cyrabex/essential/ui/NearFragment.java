package com.cyrabex.essential.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cyrabex.essential.widget.AppBar;

/**
 * Base of the screens' fragments. Hosted by a BaseActivity, it may set up the activity's app bar in
 * {@link #onInitAppBar}.
 */
public class NearFragment extends Fragment {

    public NearFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            AppBar appBar = ((BaseActivity) getActivity()).getAppBar();
            if (appBar != null) {
                onInitAppBar(appBar);
            }
        }
    }

    /** Sets up the host's app bar for this fragment; nothing by default. */
    public void onInitAppBar(AppBar appBar) {
    }

    /** The host activity, or null when it is not a BaseActivity. */
    @Nullable
    protected BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}
