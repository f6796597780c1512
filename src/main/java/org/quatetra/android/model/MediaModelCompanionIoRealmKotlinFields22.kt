/*
 * Mutable property reference for MediaModel's `publishedAt`, held as a String and read and written
 * through a MediaModel receiver.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields22 : MutablePropertyReference1Impl(MediaModel::class.java, "publishedAt", "getPublishedAt()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).publishedAt
    }

    /**
     * Stores the String as given; no date parsing happens here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).publishedAt = value as String
    }
}
