/*
 * Forwards get and set calls to MediaCollectionModel's isAudio Boolean property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object IsAudioField : KMutableProperty1<MediaCollectionModel, Boolean> by MediaCollectionModel::isAudio
