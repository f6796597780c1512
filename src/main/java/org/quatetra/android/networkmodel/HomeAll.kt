/*
 * Holds the list of HomeEdge entries, each wrapping one HomeNode.
 */
package org.quatetra.android.networkmodel

class HomeAll(
    var edges: List<HomeEdge>
)
