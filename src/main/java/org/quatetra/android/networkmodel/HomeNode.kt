/*
 * One home node, grouping its slices and its sections in two lists.
 */
package org.quatetra.android.networkmodel

class HomeNode(
    var slices: List<HomeSlice>,
    var sections: List<HomeSection>
)
