/*
 * Wraps VideoModel's cover_image_url as a mutable property reference with untyped get and set.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldCoverImageUrl: MutablePropertyReference1Impl(VideoModel::class.java, "cover_image_url", "getCover_image_url()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).cover_image_url }
    /**
     * Accepts only a non-null String; any other value throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).cover_image_url = value as String}
}
