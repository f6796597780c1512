/*
 * Untyped mutable property reference for a VideoModel's id, where both get and set cast their
 * arguments.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldId: MutablePropertyReference1Impl(VideoModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    /**
     * A receiver other than a VideoModel throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).id }
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).id = value as String}
}
