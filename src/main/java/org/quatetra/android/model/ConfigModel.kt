/*
 * Groups the app configuration into timer settings and search settings.
 */
package org.quatetra.android.model

data class ConfigModel(
        val timers: Timers,
        val search: Search
)
