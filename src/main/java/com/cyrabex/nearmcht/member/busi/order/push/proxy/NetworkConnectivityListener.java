/*
 * Registers one receiver for the connectivity broadcast between startListening and stopListening.
 * Each broadcast refreshes the cached NetworkInfo and sends every registered handler an empty
 * message carrying that handler's own what. The start itself does the same when there is no sticky
 * broadcast. A handler registered twice keeps only its latest what. Handlers get the message on
 * their own threads, and getNetworkInfo read then gives the latest cached state.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the connectivity broadcasts and tells the registered handlers (each with its own message what)
 * when the network state changes; getNetworkInfo gives the latest state.
 */
public class NetworkConnectivityListener {
    private final Map<Handler, Integer> mHandlers = new HashMap<>();
    private Context mContext;
    private volatile NetworkInfo mNetworkInfo;
    private boolean mListening;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive after stopListening or carry another action.
            if (!mListening || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            update(intent);
        }
    };

    public NetworkConnectivityListener() {
    }

    public synchronized void registerHandler(Handler handler, int what) {
        mHandlers.put(handler, what);
    }

    public synchronized void unregisterHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    public synchronized void startListening(Context context) {
        if (mListening) {
            return;
        }
        mContext = context.getApplicationContext();
        mListening = true;
        // registerReceiver returns the current sticky broadcast, if there is one, and that
        // broadcast is also delivered to onReceive, which refreshes the state.
        Intent sticky = mContext.registerReceiver(mReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (sticky == null) {
            // no sticky broadcast to tell the current state: tell it now
            update(null);
        }
    }

    public synchronized void stopListening() {
        if (mListening) {
            // Clearing mContext makes a late update return early; getNetworkInfo returns null
            // until the next start.
            mContext.unregisterReceiver(mReceiver);
            mListening = false;
            mContext = null;
            mNetworkInfo = null;
        }
    }

    public NetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }

    private synchronized void update(Intent intent) {
        if (mContext == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network from ConnectivityManager takes priority and the broadcast's extra is
        // the fallback; with neither, the state becomes null.
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null && intent != null) {
            active = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        }
        mNetworkInfo = active;
        for (Map.Entry<Handler, Integer> entry : mHandlers.entrySet()) {
            // The message carries no data, only the handler's what.
            entry.getKey().sendMessage(entry.getKey().obtainMessage(entry.getValue()));
        }
    }
}
