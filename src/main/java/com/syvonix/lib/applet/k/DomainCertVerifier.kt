/*
 * A hostname verifier that pins TLS hosts to locally stored domain certificates and otherwise
 * defers to OkHttp's standard hostname check. verify reads the peer chain, looks up a stored
 * certificate for the hostname through the host's domainCrtChecker, and insists on one for domains
 * listed in the app config. It then loads the stored certificate, checks its expiry and that it
 * names the hostname, and accepts only if some certificate in the peer chain has the same
 * encoding. Failures are reported through onRejected or onExpired.
 */
package com.syvonix.lib.applet.k

import com.syvonix.lib.applet.db.entity.DomainCrt
import okhttp3.internal.tls.OkHostnameVerifier
import com.syvonix.lib.applet.main.host.Host
import java.lang.ref.WeakReference
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import javax.security.cert.X509Certificate

internal class DomainCertVerifier(
    host: Host,
    private val callback: VerifyCallback? = null
) : HostnameVerifier {

    interface VerifyCallback {

        fun onRejected()

        fun onExpired()

    }

    /**
     * Held weakly: once the host is gone, no domain counts as configured and no stored certificate
     * is found, so verify falls back to the default check.
     */
    private val hostRef = WeakReference(host)

    private fun isConfiguredDomain(domain: String?): Boolean {
        // Exact string match against the configured domain list; a null or blank hostname is never
        // configured.
        return domain.isNullOrBlank().not() && hostRef.get()?.getAppConfigOrNull()?.domains?.find { it == domain } != null
    }

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        val certs: Array<X509Certificate>? = session?.let {
            try {
                it.peerCertificateChain
            } catch (e: SSLPeerUnverifiedException) {
                e.printStackTrace()
                null
            }
        }
        // A null session, an unverified peer or an empty chain skips pinning entirely and uses the
        // standard check.
        if (certs.isNullOrEmpty()) return verifyByDefault(hostname, session)
        var domainCrt: DomainCrt? = null
        hostRef.get()?.run {
            finContext?.domainCrtChecker?.let { domainCrtChecker ->
                domainCrt = domainCrtChecker.findCrtByDomain(hostname)
            }
        }
        val isConfiguredDomain = isConfiguredDomain(hostname)
        // A configured domain without a stored certificate is rejected, while an unconfigured one
        // without a stored certificate gets the standard check.
        if (isConfiguredDomain) {
            if (domainCrt == null) {
                callback?.onRejected()
                return false
            }
        } else {
            if (domainCrt == null) return verifyByDefault(hostname, session)
        }
        val givenCert: java.security.cert.X509Certificate? = domainCrt?.loadCertificate()
        // A stored certificate that cannot be read or parsed rejects the connection, whether or
        // not the domain is configured.
        if (givenCert == null) {
            callback?.onRejected()
            return false
        }
        // null means the certificate is valid and matches the hostname, so pin against the chain;
        // true means it has expired for an unconfigured domain, so use the standard check; false
        // rejects.
        return when (verifyExpired(hostname, domainCrt!!, givenCert, isConfiguredDomain)) {
            null -> run {
                var isSameCA = false
                // Any certificate in the peer chain may match, not only the leaf.
                for (localCert in certs) {
                    if (isSameCertificate(givenCert, localCert)) {
                        isSameCA = true
                        break
                    }
                }
                if (!isSameCA) {
                    callback?.onRejected()
                }
                isSameCA
            }
            true -> verifyByDefault(hostname, session)
            else -> false
        }
    }

    private fun verifyByDefault(hostname: String?, session: SSLSession?): Boolean {
        if (hostname == null || session == null) return false
        return OkHostnameVerifier.INSTANCE.verify(hostname, session)
    }

    private fun DomainCrt.loadCertificate(): java.security.cert.X509Certificate? {
        // The stream is null when the host, context or checker is unavailable, and parsing then
        // yields null.
        val inputStream = hostRef.get()?.finContext?.domainCrtChecker?.getCrtInputStream(this)
        return inputStream.parseCertificate()
    }

    /**
     * @return Boolean, 是否通过证书过期及域名校验，null代表证书未过期且域名匹配
     */
    private fun verifyExpired(
        hostname: String?,
        domainCrt: DomainCrt,
        givenCert: java.security.cert.X509Certificate,
        isConfiguredDomain: Boolean
    ): Boolean? {
        // An expired stored certificate always fires onExpired; it then fails a configured domain
        // but lets an unconfigured one fall back.
        if (domainCrt.expired) {
            return if (isConfiguredDomain) {
                callback?.onExpired()
                false
            } else {
                callback?.onExpired()
                true
            }
        }
        // The stored certificate's own names must cover the hostname, otherwise the connection is
        // rejected.
        if (!OkHostnameVerifier.INSTANCE.verify(hostname, givenCert)) {
            callback?.onRejected()
            return false
        }
        return null
    }

    /** The peer's certificate is the stored one when their encodings are equal. */
    private fun isSameCertificate(given: java.security.cert.X509Certificate, peer: X509Certificate): Boolean =
        given.encoded.contentEquals(peer.encoded)

    /** The X.509 certificate a stored certificate file holds; null where it holds none. */
    private fun java.io.InputStream?.parseCertificate(): java.security.cert.X509Certificate? = try {
        // use closes the stream even when parsing throws, and a certificate that is not X.509
        // becomes null through the safe cast.
        this?.use { java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(it) as? java.security.cert.X509Certificate }
    } catch (e: java.security.cert.CertificateException) {
        null
    }
}
