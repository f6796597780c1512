/*
 * Maps network author records to AuthorModel; a document also supplies its id and avatar URL,
 * which plain data leaves out.
 */
package org.quatetra.android.model

import org.quatetra.android.networkmodel.AuthorData
import org.quatetra.android.networkmodel.AuthorDocument

//
// Helpers
//
fun AuthorDocument.toAuthorModel() : AuthorModel {
    return AuthorModel(id, data?.name, data?.role, data?.avatar?.url)
}

fun AuthorData.toAuthorModel(): AuthorModel {
    return AuthorModel(name = name, position = role)
}
