/*
 * Mutable property reference for MediaModel's `videoLengthText`, exposing it as untyped get and
 * set on a MediaModel receiver.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields14 : MutablePropertyReference1Impl(MediaModel::class.java, "videoLengthText", "getVideoLengthText()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).videoLengthText
    }

    /**
     * The value must be a non-null String or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).videoLengthText = value as String
    }
}
