/*
 * Mutable property reference for MediaModel's `id`: get reads it and set writes it on a receiver
 * cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields1 : MutablePropertyReference1Impl(MediaModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).id
    }

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).id = value as String
    }
}
