package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

// Reference to the property Realm uses as the primary key.
private object PrimaryKeyIdField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::id
