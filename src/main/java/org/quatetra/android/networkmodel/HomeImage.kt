/*
 * Image reference holding only a url, used for covers and slice images.
 */
package org.quatetra.android.networkmodel

class HomeImage(
    var url: String
)
