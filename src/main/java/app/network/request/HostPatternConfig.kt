package app.network.request

import com.appmattus.certificatetransparency.CTHostnameVerifierBuilder

object HostPatternConfig : (CTHostnameVerifierBuilder) -> Unit {
	override fun invoke(builder: CTHostnameVerifierBuilder) {
		// Each entry is added to the builder's included hosts.
		for (host in arrayOf("*.carrier.example")) {
			builder.includeHost(host)
		}
	}
}
