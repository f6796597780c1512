/*
 * File-private reference delegating reads and writes to MediaCollectionModel's title string.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object TitleField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::title
