/*
 * Data class around one PluginResponse, giving value-based equality and copy.
 */
package org.quatetra.android.networkmodel

data class CustomizationResponse(val plugin: PluginResponse)
