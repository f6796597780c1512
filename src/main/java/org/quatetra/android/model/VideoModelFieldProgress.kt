/*
 * Untyped property reference for a VideoModel's Int progress; the getter returns the value boxed.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldProgress: MutablePropertyReference1Impl(VideoModel::class.java, "progress", "getProgress()I", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).progress }
    /**
     * Because the value passes through Number, a Long 70L stores 70 and a Double 70.6 also stores
     * 70.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).progress = (value as Number).toInt()}
}
