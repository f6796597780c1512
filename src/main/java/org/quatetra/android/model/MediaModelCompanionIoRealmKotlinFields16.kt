/*
 * Mutable property reference for MediaModel's `transcriptTeaser`; both accessors cast the receiver
 * to MediaModel before touching it.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields16 : MutablePropertyReference1Impl(MediaModel::class.java, "transcriptTeaser", "getTranscriptTeaser()Ljava/lang/String;", 0) {
    /**
     * Returns the property's current value typed as Any?.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).transcriptTeaser
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).transcriptTeaser = value as String
    }
}
