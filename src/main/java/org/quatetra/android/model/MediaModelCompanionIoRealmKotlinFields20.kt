/*
 * Mutable property reference for MediaModel's Int `progress`, giving untyped get and set access.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields20 : MutablePropertyReference1Impl(MediaModel::class.java, "progress", "getProgress()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).progress
    }

    /**
     * Takes any Number and narrows it with toInt(), so a Long 40 or a Double 40.7 both store 40.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).progress = (value as Number).toInt()
    }
}
