/*
 * Mutable property reference for MediaModel's Boolean `isDownloaded`, whose getter descriptor
 * keeps the `is` name with no `get` prefix.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields19 : MutablePropertyReference1Impl(MediaModel::class.java, "isDownloaded", "isDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).isDownloaded
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).isDownloaded = value as Boolean
    }
}
