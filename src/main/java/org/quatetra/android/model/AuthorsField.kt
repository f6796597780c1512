/*
 * File-private reference that delegates reads and writes to MediaCollectionModel's authors, a
 * RealmList of AuthorModel.
 */
package org.quatetra.android.model

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

private object AuthorsField : KMutableProperty1<MediaCollectionModel, RealmList<AuthorModel>> by MediaCollectionModel::authors
