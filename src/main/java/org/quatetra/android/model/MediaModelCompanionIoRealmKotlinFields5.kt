/*
 * Mutable property reference for MediaModel's `collectionId`, a String read and written on a
 * receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields5 : MutablePropertyReference1Impl(MediaModel::class.java, "collectionId", "getCollectionId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).collectionId
    }

    /**
     * A null value fails the non-nullable String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).collectionId = value as String
    }
}
