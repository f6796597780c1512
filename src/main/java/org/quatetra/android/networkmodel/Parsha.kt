package org.quatetra.android.networkmodel

/**
 * One book of the home's "all_parshas" list, with its parshas.
 */
class Parsha(
    var title: String?,
    var slug: String?,
    var description: String?,
    var background: String?,
    var parshas: List<TitleSlugElement>?
)
