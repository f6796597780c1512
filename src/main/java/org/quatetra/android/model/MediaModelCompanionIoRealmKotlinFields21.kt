/*
 * Mutable property reference for MediaModel's Boolean `watched`; its getter descriptor uses the
 * `get` prefix, unlike `isDownloaded`.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields21 : MutablePropertyReference1Impl(MediaModel::class.java, "watched", "getWatched()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).watched
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).watched = value as Boolean
    }
}
