/*
 * Exposes a VideoModel's wistia_id as a mutable property reference with casting accessors.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldWistiaId: MutablePropertyReference1Impl(VideoModel::class.java, "wistia_id", "getWistia_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).wistia_id }
    /**
     * Throws when the value is null or not a String.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).wistia_id = value as String}
}
