package com.cyrabex.base.lib.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the presenter's subscriptions and ends them all when the screen is destroyed.
 */
public class NearPresenterIml {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public NearPresenterIml() {
    }

    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void create() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        subscriptions.unsubscribe();
    }

    /**
     * The user tapped the error page; true when the presenter handled it (e.g. by reloading).
     */
    public boolean clickErrorView() {
        return false;
    }
}
