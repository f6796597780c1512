/*
 * Exposes a VideoModel's description through a mutable property reference that is keyed by name
 * and getter signature.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldDescription: MutablePropertyReference1Impl(VideoModel::class.java, "description", "getDescription()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).description }
    /**
     * A null value fails this non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).description = value as String}
}
