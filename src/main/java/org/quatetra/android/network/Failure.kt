/*
 * Failed network result holding the error that ended the call.
 */
package org.quatetra.android.network

data class Failure<T>(val error: Throwable) : NetworkResult<T>()
