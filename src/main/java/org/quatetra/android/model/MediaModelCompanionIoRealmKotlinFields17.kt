/*
 * Mutable property reference for MediaModel's `uid`, separate from the `id` reference in
 * MediaModelCompanionIoRealmKotlinFields1.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields17 : MutablePropertyReference1Impl(MediaModel::class.java, "uid", "getUid()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).uid
    }

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).uid = value as String
    }
}
