/*
 * Static helpers that wrap single platform calls: creating a notification channel group, reading a
 * value from EventData, and narrowing an object to X509ExtendedTrustManager. That narrowing lets
 * callers reach the socket-aware and engine-aware certificate checks. None of the helpers hold
 * state.
 */
package io.sentry;

import android.app.NotificationChannelGroup;

import io.intercom.android.nexus.EventData;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

public final /* synthetic */ class SentryWrapper$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ NotificationChannelGroup createNotificationChannelGroup(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }

    public static /* synthetic */ Object getOrDefaultFrom(EventData eventData, Object key, Object defaultValue) {
        return eventData.getOrDefault(key, defaultValue);
    }

    /**
     * A plain cast, so an object for which isTrustManager returns false makes this throw
     * ClassCastException.
     */
    public static /* synthetic */ X509ExtendedTrustManager asTrustManager(Object object) {
        return (X509ExtendedTrustManager) object;
    }

    /**
     * Each check forwards to the manager, which rejects a chain by throwing CertificateException;
     * a normal return means the chain was accepted for that socket or engine.
     */
    public static /* synthetic */ void checkServerTrustedSocket(X509ExtendedTrustManager trustManager, X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType, socket);
    }

    public static /* synthetic */ void checkServerTrustedEngine(X509ExtendedTrustManager trustManager, X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType, engine);
    }

    public static /* synthetic */ void checkClientTrustedEngine(X509ExtendedTrustManager trustManager, X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType, engine);
    }

    public static /* synthetic */ boolean isTrustManager(Object object) {
        return object instanceof X509ExtendedTrustManager;
    }
}
