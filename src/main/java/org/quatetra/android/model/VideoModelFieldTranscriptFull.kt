/*
 * Gives untyped get and set access to a VideoModel's transcript_full string.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldTranscriptFull: MutablePropertyReference1Impl(VideoModel::class.java, "transcript_full", "getTranscript_full()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).transcript_full }
    /**
     * A null value throws here instead of clearing the transcript.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).transcript_full = value as String}
}
