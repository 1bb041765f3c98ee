// Stand-in for the certificate transparency library (not served here). It keeps the builder the
// app configures; the verifier it builds delegates to the given one for every host, without
// certificate transparency checks (those need the public log list, which can't be had here).
package com.appmattus.certificatetransparency

import javax.net.ssl.HostnameVerifier

class CTHostnameVerifierBuilder(private val delegate: HostnameVerifier) {
    private val includeHosts = mutableSetOf<String>()

    fun includeHost(vararg pattern: String) {
        includeHosts.addAll(pattern)
    }

    fun build(): HostnameVerifier = HostnameVerifier { host, session -> delegate.verify(host, session) }
}
