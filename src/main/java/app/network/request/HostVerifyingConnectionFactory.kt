/*
 * Volley HurlStack that rewrites each URL through VolleyRequestHandler.rewriteUrl and builds
 * connections with certificate-transparency hostname checks. For HTTPS, the connection's existing
 * verifier is wrapped by CTHostnameVerifierBuilder, HostPatternConfig adds the hosts to check, and
 * the built verifier replaces the original.
 */
package app.network.request

import com.android.volley.toolbox.HurlStack
import com.appmattus.certificatetransparency.CTHostnameVerifierBuilder
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HostVerifyingConnectionFactory : HurlStack(HurlStack.UrlRewriter { VolleyRequestHandler.rewriteUrl(it) }) {

    override fun createConnection(url: URL): HttpURLConnection {
        return (url.openConnection() as HttpURLConnection).apply {
            // apply the JVM-wide redirect default to this connection
            instanceFollowRedirects = HttpURLConnection.getFollowRedirects()
            // Plain HTTP connections skip this step and get no hostname verifier.
            if (this is HttpsURLConnection) {
                val defaultHostnameVerifier = hostnameVerifier
                val verifierBuilder = CTHostnameVerifierBuilder(defaultHostnameVerifier)
                HostPatternConfig.invoke(verifierBuilder)

                val checkedHostnameVerifier = verifierBuilder.build()
                hostnameVerifier = checkedHostnameVerifier
            }
        }
    }

}
