/*
 * Wraps a single HomeNode inside the edges list of HomeAll.
 */
package org.quatetra.android.networkmodel

class HomeEdge(
    var node: HomeNode
)
