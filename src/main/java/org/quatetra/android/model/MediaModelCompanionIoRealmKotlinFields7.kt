/*
 * Mutable property reference for the String property named in its constructor, read and written on
 * a receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields7 : MutablePropertyReference1Impl(MediaModel::class.java, "wistiaId", "getWistiaId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).wistiaId
    }

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).wistiaId = value as String
    }
}
