/*
 * Gives reflective get and set access to a VideoModel's audio_url through an untyped receiver.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldAudioUrl: MutablePropertyReference1Impl(VideoModel::class.java, "audio_url", "getAudio_url()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).audio_url }
    /**
     * A null or non-String value fails this cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).audio_url = value as String}
}
