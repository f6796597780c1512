/*
 * Holds the navigation route string for the search screen as a compile-time constant.
 */
package org.quatetra.android.ui.screen

class SearchScreen {
    companion object {
        const val ROUTE = "SearchScreen"
    }
}
