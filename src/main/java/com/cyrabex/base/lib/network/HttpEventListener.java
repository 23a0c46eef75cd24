package com.cyrabex.base.lib.network;

import com.cyrabex.base.lib.utils.NearLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each call spends in DNS, connecting and in total, and why a call failed.
 */
public class HttpEventListener extends EventListener {

    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    private long callStart;
    private long dnsStart;
    private long connectStart;

    @Override
    public void callStart(Call call) {
        callStart = System.nanoTime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.nanoTime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        NearLogger.d("http dns %s: %d ms", domainName, elapsed(dnsStart));
    }

    @Override
    public void connectStart(Call call, java.net.InetSocketAddress address, java.net.Proxy proxy) {
        connectStart = System.nanoTime();
    }

    @Override
    public void connectEnd(Call call, java.net.InetSocketAddress address, java.net.Proxy proxy,
                           okhttp3.Protocol protocol) {
        NearLogger.d("http connect %s: %d ms", address, elapsed(connectStart));
    }

    @Override
    public void callEnd(Call call) {
        NearLogger.d("http call %s: %d ms", call.request().url(), elapsed(callStart));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        NearLogger.e(ioe, "http call %s failed after %d ms", call.request().url(), elapsed(callStart));
    }

    private static long elapsed(long start) {
        return (System.nanoTime() - start) / 1000000;
    }
}
