/*
 * Holds one subscription feature as a single title string.
 */
package org.quatetra.android.model

data class SubscriptionFeature(val title: String)
