package app.network.request

import b.d.a.a

object HostPatternConfig : (a) -> Unit {
	override fun invoke(builder: a) {
		// Each entry is converted by b.d.a.h.e.o.a and appended to builder.a.
		for (host in arrayOf("*.carrier.example")) {
			builder.a.add(b.d.a.h.e.o.a(host))
		}
	}
}
