/*
 * Sealed base for call states: Running, Success and Failure.
 */
package org.quatetra.android.network

sealed class NetworkResult<T>
