/*
 * Wraps a VideoModel's transcript_teaser in a mutable property reference whose get and set take
 * untyped arguments.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldTranscriptTeaser: MutablePropertyReference1Impl(VideoModel::class.java, "transcript_teaser", "getTranscript_teaser()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).transcript_teaser }
    /**
     * Only a non-null String passes; any other value throws.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).transcript_teaser = value as String}
}
