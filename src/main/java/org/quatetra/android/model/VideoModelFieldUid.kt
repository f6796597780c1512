/*
 * Untyped mutable property reference for the uid field of VideoModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldUid: MutablePropertyReference1Impl(VideoModel::class.java, "uid", "getUid()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).uid }
    /**
     * A receiver that is not a VideoModel, or a null value, throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).uid = value as String}
}
