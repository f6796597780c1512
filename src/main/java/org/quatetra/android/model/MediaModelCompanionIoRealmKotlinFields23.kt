/*
 * Mutable property reference for MediaModel's String `type`, with untyped get and set on a
 * receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields23 : MutablePropertyReference1Impl(MediaModel::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).type
    }

    /**
     * The value must be a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).type = value as String
    }
}
