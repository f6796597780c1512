/*
 * Exception with a fixed message that asks the user to check the network connection.
 */
package org.quatetra.android.network

class NoNetworkException : Exception("Please check Network Connection")
