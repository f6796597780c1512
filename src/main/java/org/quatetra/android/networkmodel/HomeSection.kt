/*
 * Home section that pairs its header data with a list of fields that can hold playlists.
 */
package org.quatetra.android.networkmodel

class HomeSection(
    var primary: HomeSectionPrimary,
    var fields: List<HomeField>
)
