/*
 * Untyped get and set access to a VideoModel's wistia_stream_url through a mutable property
 * reference.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldWistiaStreamUrl: MutablePropertyReference1Impl(VideoModel::class.java, "wistia_stream_url", "getWistia_stream_url()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).wistia_stream_url }
    /**
     * A null or non-String value throws on this cast, so the field is left unchanged.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).wistia_stream_url = value as String}
}
