package org.quatetra.android

import org.quatetra.stub.BackendStub

/**
 * The backend stand-in, started once per test class loader before the first App, with the app's
 * base URL setting (system property quatetra.backend.url) pointed at it.
 */
object TestBackend {
    val stub: BackendStub = BackendStub.start(0).also { System.setProperty("quatetra.backend.url", it.baseUrl()) }

    /** Realm Kotlin ships its native library for x86-64 only among Linux machines. */
    val realmLoads: Boolean =
        !System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.arch") in setOf("amd64", "x86_64")
}
