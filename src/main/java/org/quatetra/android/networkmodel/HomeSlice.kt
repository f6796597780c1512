/*
 * Single slice of a home node, wrapping its HomePrimary content.
 */
package org.quatetra.android.networkmodel

class HomeSlice(
    var primary: HomePrimary
)
