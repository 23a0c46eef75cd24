/*
 * Base for the person screens. onCreateView inflates the layout a subclass names and hands the
 * root to initView, where subclasses wire their clicks. request runs any Observable through
 * ReactiveExecutor's transformer with loading shown around it. It delivers the answer only while
 * the fragment is still added. Every subscription goes into one CompositeSubscription that is
 * cleared when the view is destroyed. The title stored by setScreenTitle takes effect only when
 * onInitAppBar runs.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.app.PersonApplication;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Shared plumbing of the person screens: the layout, the module's component, and running a
 * request off the main thread with the loading state, the server's message on failure and the
 * answer on the main thread.
 */
public abstract class PersonFragment<M extends BasePresenter> extends BaseFragment<M> {

    /**
     * clear, unlike unsubscribe, leaves the composite usable, so requests added after the view is
     * re-created still run.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Zero means no title was set; the app bar is then left as the base class made it, without the
     * back arrow.
     */
    private int screenTitle;

    protected abstract int getLayoutId();

    /** Called once the layout is inflated. */
    protected abstract void initView(View root);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    /** The title the host's app bar shows, with Back closing the screen. */
    protected void setScreenTitle(int titleRes) {
        screenTitle = titleRes;
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        super.onInitAppBar(appBar);
        if (screenTitle != 0) {
            appBar.setTitle(screenTitle);
            appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().finish());
        }
    }

    protected PersonApplicationComponent component() {
        return PersonApplication.getInstance().getApplicationComponent();
    }

    protected <T> void request(Observable<T> observable, Action1<T> onAnswer) {
        showLoading();
        subscriptions.add(observable.compose(ReactiveExecutor.<T>asycTransformer())
                .subscribe(new DefaultSubscriber<T>(getContext()) {
                    @Override
                    public void onNext(T answer) {
                        // A request can finish after the fragment is detached; skipping the
                        // callback then avoids a null getActivity() and views that are gone.
                        if (isAdded()) {
                            onAnswer.call(answer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String msg = e.getMessage();
                        // An exception without a message shows the generic retry text instead of
                        // an empty error.
                        showError(TextUtils.isEmpty(msg) ? getString(R.string.data_error_please_retry) : msg);
                    }

                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }
                }));
    }

    protected static String text(View root, int id) {
        // Trims, so a field holding only spaces counts as empty in required, and values sent to
        // the server carry no edge spaces; the view must be a TextView or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    protected static void setText(View root, int id, CharSequence text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Toasts the message and answers false when the field is empty. */
    protected boolean required(View root, int id, int emptyMsg) {
        if (TextUtils.isEmpty(text(root, id))) {
            showToast(getString(emptyMsg));
            ((EditText) root.findViewById(id)).requestFocus();
            return false;
        }
        return true;
    }
}
