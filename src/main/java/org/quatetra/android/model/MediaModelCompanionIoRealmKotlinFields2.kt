/*
 * Mutable property reference for MediaModel's `title`, reading and writing it on a receiver cast
 * to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields2 : MutablePropertyReference1Impl(MediaModel::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    /**
     * A receiver of another type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).title
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).title = value as String
    }
}
