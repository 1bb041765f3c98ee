package app.network.request

import b.b.b.p.f
import b.d.a.a
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HostVerifyingConnectionFactory : f() {

    /**
     * Every HTTPS connection gets its hostname verifier replaced by one built from
     * HostPatternConfig's patterns. Plain HTTP only gets the redirect setting.
     */
    override fun e(url: URL): HttpURLConnection {
        return (url.openConnection() as HttpURLConnection).apply {
            // apply the JVM-wide redirect default to this connection
            instanceFollowRedirects = HttpURLConnection.getFollowRedirects()
            if (this is HttpsURLConnection) {
                // The existing verifier is read first and passed to the builder.
                val defaultHostnameVerifier = hostnameVerifier
                val verifierBuilder = a(defaultHostnameVerifier)
                HostPatternConfig.invoke(verifierBuilder)

                val checkedHostnameVerifier = b.d.a.h.e.f(
                    verifierBuilder.d,
                    verifierBuilder.a.toList(),
                    verifierBuilder.b.toList(),
                    null, null, null, null, null,
                    verifierBuilder.c,
                    null
                )
                hostnameVerifier = checkedHostnameVerifier
            }
        }
    }

}
