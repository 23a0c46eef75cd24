/*
 * Decorates an SSLSocketFactory so that sockets from its createSocket overloads have TLSv1.2 and
 * TLSv1.1 enabled. Each overload delegates and then passes the result through
 * enableTls12Protocols, and cipher-suite queries go straight to the delegate. If enabling that
 * pair throws, the socket's full supported protocol list is enabled instead and kept in the
 * protocols field, so later sockets from this factory use that list directly.
 */
package com.cyrabex.base.lib.network;

import com.cyrabex.base.lib.utils.NearLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    /**
     * Shared by all sockets from this factory and replaced by the supported list after the first
     * failed attempt.
     */
    private String[] protocols = new String[]{"TLSv1.2", "TLSv1.1"};

    /**
     * Package-private; OkHttp3Creator builds it around its SSLContext's socket factory.
     */
    Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12Protocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12Protocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        return enableTls12Protocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12Protocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        return enableTls12Protocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls12Protocols(Socket socket) {
        // Non-SSL sockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(protocols);
                NearLogger.d("try to set protocols is '%s'", Arrays.asList(protocols));
            } catch (Exception e) {
                e.printStackTrace();

                // Fallback: when the supported list is available it becomes the enabled list;
                // otherwise the socket keeps its existing protocols.
                String[] supportedProtocols = ((SSLSocket) socket).getSupportedProtocols();
                if (supportedProtocols != null) {
                    protocols = supportedProtocols;
                    ((SSLSocket) socket).setEnabledProtocols(protocols);
                }
            }

            // Logs the socket's supported protocols, not the ones just enabled.
            NearLogger.d("final set supported Protocols is '%s'", Arrays.asList(((SSLSocket) socket).getSupportedProtocols()));
        }
        return socket;
    }
}
