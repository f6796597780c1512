/*
 * Document subtype that passes its overridden id, type and slug to Document's constructor and adds
 * optional AuthorData.
 */
package org.quatetra.android.networkmodel

class AuthorDocument(
    override var id: String? = null,
    override var type: String? = null,
    override var slug: String? = null,
    var data: AuthorData? = null
) : Document(
    id = id,
    type = type,
    slug = slug
)
