/*
 * Mutable property reference for MediaModel's `transcriptFull`, reading and writing that String
 * through a receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields15 : MutablePropertyReference1Impl(MediaModel::class.java, "transcriptFull", "getTranscriptFull()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).transcriptFull
    }

    /**
     * Null values are rejected by the non-nullable String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).transcriptFull = value as String
    }
}
