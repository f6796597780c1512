/*
 * Reads and writes a VideoModel's title through an untyped mutable property reference.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldTitle: MutablePropertyReference1Impl(VideoModel::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).title }
    /**
     * The non-null String cast rejects null with an exception.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).title = value as String}
}
