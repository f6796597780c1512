package org.quatetra.android.networkmodel

/**
 * Base of the backend documents. id, uid, type and slug are @Transient here because subclasses
 * override them with their own JSON fields (Gson refuses two fields of one name); slugs is read here.
 */
open class Document(
    @Transient open var id: String? = null,
    @Transient open var uid: String? = null,
    @Transient open var type: String? = null,
    @Transient open var slug: String? = null,
    open var slugs: List<String>? = null
)
