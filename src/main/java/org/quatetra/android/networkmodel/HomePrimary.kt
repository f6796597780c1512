/*
 * Primary content of a slice: a title, a HomeLink, and foreground and background images.
 */
package org.quatetra.android.networkmodel

class HomePrimary(
    var title: String,
    var link: HomeLink,
    var foreground_image: HomeImage,
    var background_image: HomeImage
)
