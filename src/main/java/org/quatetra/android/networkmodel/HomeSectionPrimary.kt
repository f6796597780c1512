/*
 * Section header data, whose section_title may be null.
 */
package org.quatetra.android.networkmodel

class HomeSectionPrimary(
    var section_title: String?
)
