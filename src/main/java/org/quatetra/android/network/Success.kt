/*
 * Finished call result; data is nullable, so an absent body fits.
 */
package org.quatetra.android.network

data class Success<T>(val data: T?) : NetworkResult<T>()
