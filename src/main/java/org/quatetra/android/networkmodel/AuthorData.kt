/*
 * Holds an author's name, avatar image and role as mutable fields.
 */
package org.quatetra.android.networkmodel

class AuthorData(
    var name: String,
    var avatar: Image,
    var role: String
)
