/*
 * Singleton reference delegating reads and writes to MediaCollectionModel's isDownloaded flag.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object IsDownloadedField : KMutableProperty1<MediaCollectionModel, Boolean> by MediaCollectionModel::isDownloaded
