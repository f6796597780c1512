/*
 * Reads and writes a VideoModel's watched flag through an untyped property reference; get returns
 * a boxed Boolean.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldWatched: MutablePropertyReference1Impl(VideoModel::class.java, "watched", "getWatched()Z", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).watched }
    /**
     * A null value fails this Boolean cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).watched = value as Boolean}
}
