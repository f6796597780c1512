package org.quatetra.android.network

/**
 * A request that failed: with the server's message, or with the error that stopped it.
 */
class NetworkException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
