/*
 * Wraps OkHttp's system DNS lookup so that a resolution running past a fixed limit fails with
 * UnknownHostException instead of blocking the caller for as long as the resolver takes. The
 * system lookup runs on RxJava's computation scheduler while the calling thread blocks for the
 * first result. On timeout the stream switches to a shared empty list, which lookup recognises by
 * reference.
 */
package com.cyrabex.base.lib.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DnsWithTimeout implements Dns {

    /**
     * Sentinel compared by reference in lookup, both as the timeout fallback and as the default
     * for an empty stream.
     */
    private static final List<InetAddress> EMPTY_ADDRESSES = Collections.<InetAddress>emptyList();

    private final long timeoutMillis;

    public DnsWithTimeout(long timeout, TimeUnit unit) {
        // Stored in milliseconds; for example, 5 SECONDS becomes 5000 and 3000 MILLISECONDS stays
        // 3000.
        this.timeoutMillis = unit.toMillis(timeout);
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;
        // Any error from the system resolver, such as UnknownHostException, is swallowed here,
        // which leaves inetAddresses null and leads to the generic exception below.
        try {
            inetAddresses = Observable.fromCallable(new Callable<List<InetAddress>>() {
                        @Override
                        public List<InetAddress> call() throws Exception {
                            return SYSTEM.lookup(hostname);
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Observable.just(EMPTY_ADDRESSES))  // on timeout, emit the empty sentinel list
                    .toBlocking()
                    .firstOrDefault(EMPTY_ADDRESSES);
        } catch (Exception ignored) {

        }

        if (inetAddresses == null) {
            throw new UnknownHostException("Unable to resolve host '" + hostname + "': No address associated with hostname");
        }

        // Identity check: only the timeout or empty-stream path yields this exact instance, so the
        // message reports the time limit.
        if (EMPTY_ADDRESSES == inetAddresses) {
            throw new UnknownHostException("Cannot resolve '" + hostname + "' in " + timeoutMillis + " ms.");
        }

        return inetAddresses;
    }
}
