package org.quatetra.android

import java.net.URI
import org.quatetra.stub.BackendStub

/**
 * The backend stand-in, on the port of the app's base URL setting (system property quatetra.backend.url, which the
 * build sets before the App starts); started once per test class loader.
 */
object TestBackend {
    val stub: BackendStub = System.getProperty("quatetra.backend.url")?.let { BackendStub.start(URI(it).port) }
        ?: BackendStub.start(0).also { System.setProperty("quatetra.backend.url", it.baseUrl()) }

    /** Realm Kotlin ships its native library for x86-64 only among Linux machines. */
    val realmLoads: Boolean =
        !System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.arch") in setOf("amd64", "x86_64")
}
