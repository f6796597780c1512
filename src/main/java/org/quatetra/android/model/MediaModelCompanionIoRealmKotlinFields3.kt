/*
 * Mutable property reference for MediaModel's `description`, reading and writing that String
 * through a receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields3 : MutablePropertyReference1Impl(MediaModel::class.java, "description", "getDescription()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).description
    }

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).description = value as String
    }
}
