/*
 * In-progress state of a call; loading defaults to true.
 */
package org.quatetra.android.network

data class Running<T>(val loading: Boolean = true) : NetworkResult<T>()
