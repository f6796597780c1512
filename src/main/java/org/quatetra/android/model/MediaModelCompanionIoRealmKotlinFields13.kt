/*
 * Mutable property reference for MediaModel's Int `duration`, as the `I` return type in the getter
 * descriptor shows.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields13 : MutablePropertyReference1Impl(MediaModel::class.java, "duration", "getDuration()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).duration
    }

    /**
     * Any Number is accepted and narrowed with toInt(), so a Double 12.9 is stored as 12.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).duration = (value as Number).toInt()
    }
}
