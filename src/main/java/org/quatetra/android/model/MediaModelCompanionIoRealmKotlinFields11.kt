/*
 * Mutable property reference for MediaModel's `coverImageUrl`; get and set both cast the untyped
 * receiver to MediaModel first.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields11 : MutablePropertyReference1Impl(MediaModel::class.java, "coverImageUrl", "getCoverImageUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).coverImageUrl
    }

    /**
     * Only a non-null String passes the value cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).coverImageUrl = value as String
    }
}
