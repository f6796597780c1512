/*
 * Mutable property reference for MediaModel's `localUrl`, reading and writing that String through
 * a receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields9 : MutablePropertyReference1Impl(MediaModel::class.java, "localUrl", "getLocalUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).localUrl
    }

    /**
     * The value must be a non-null String or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).localUrl = value as String
    }
}
