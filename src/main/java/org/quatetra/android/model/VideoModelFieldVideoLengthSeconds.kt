/*
 * Untyped property reference for video_length_seconds, an Int on VideoModel, which get returns
 * boxed.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldVideoLengthSeconds: MutablePropertyReference1Impl(VideoModel::class.java, "video_length_seconds", "getVideo_length_seconds()I", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).video_length_seconds }
    /**
     * Any Number is narrowed with toInt, so both 90.0 and 90L store 90.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).video_length_seconds = (value as Number).toInt()}
}
