package com.cyrabex.essential.ui;

import android.widget.Toast;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.mvp.presenter.BasePresenter;

/**
 * Fragment of a screen driven by a presenter of type M. It gives the usual view feedback (toasts,
 * loading) through its host activity, and the host's Dagger component.
 */
public class BaseFragment<M extends BasePresenter> extends NearFragment {

    public BaseFragment() {
    }

    /** The host activity's component, for screens whose activity implements HasComponent. */
    @SuppressWarnings("unchecked")
    protected <C> C getComponent(Class<C> componentType) {
        return componentType.cast(((HasComponent<C>) getActivity()).getComponent());
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading(msg);
        }
    }

    public void hideLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void showError(String msg) {
        showToast(msg);
    }

    /** A loading indicator with a message, ended by loadToastSuccess or loadToastFail. */
    public void showLoadToast(String msg) {
        showLoading(msg);
    }

    public void loadToastSuccess() {
        hideLoading();
    }

    public void loadToastFail() {
        hideLoading();
    }
}
