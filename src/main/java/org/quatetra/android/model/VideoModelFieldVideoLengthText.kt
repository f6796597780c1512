/*
 * Gives untyped get and set access to a VideoModel's video_length_text string.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldVideoLengthText: MutablePropertyReference1Impl(VideoModel::class.java, "video_length_text", "getVideo_length_text()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).video_length_text }
    /**
     * Stores the String independently of video_length_seconds; nothing here keeps the two in step.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).video_length_text = value as String}
}
