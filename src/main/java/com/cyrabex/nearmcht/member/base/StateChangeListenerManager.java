package com.cyrabex.nearmcht.member.base;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells the member screens that are open that a marketing activity was created, so lists can
 * reload. One per member graph.
 */
@Singleton
public class StateChangeListenerManager {

    public interface StateChangeListener {
        void onActCreated();
    }

    private final List<StateChangeListener> listeners = new ArrayList<>();

    @Inject
    public StateChangeListenerManager() {
    }

    public synchronized void register(StateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(StateChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyActCreated() {
        List<StateChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (StateChangeListener listener : copy) {
            listener.onActCreated();
        }
    }
}
