package org.quatetra.android

import java.net.URI
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.quatetra.stub.BackendStub

/**
 * The backend stand-in, on the port of the app's base URL setting (system property quatetra.backend.url, which the
 * build sets before the App starts); started once per test class loader.
 */
object TestBackend {
    val stub: BackendStub = System.getProperty("quatetra.backend.url")?.let { BackendStub.start(URI(it).port) }
        ?: BackendStub.start(0).also { System.setProperty("quatetra.backend.url", it.baseUrl()) }

    /** Registers a new account (password "secret1") at the stand-in at this plan level; returns its e-mail and token. */
    fun register(level: Int): Pair<String, String> {
        val email = "user${System.nanoTime()}@example.com"
        val body = JSONObject().put("username", email).put("password", "secret1").toString()
        val reply = OkHttpClient().newCall(
            Request.Builder().url(stub.baseUrl() + "api-v3/users/register/local")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        stub.setUserLevel(email, level)
        return email to reply.getString("token")
    }

    /** Realm Kotlin ships its native library for x86-64 only among Linux machines. */
    val realmLoads: Boolean =
        !System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.arch") in setOf("amd64", "x86_64")
}
