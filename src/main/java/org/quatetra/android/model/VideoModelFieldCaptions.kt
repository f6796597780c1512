/*
 * Gives reflective get and set access to a VideoModel's captions, a nullable CaptionsModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldCaptions: MutablePropertyReference1Impl(VideoModel::class.java, "captions", "getCaptions()Lorg/quatetra/android/model/CaptionsModel;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).captions }
    /**
     * The nullable cast lets null through, which clears the captions; other types still throw.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).captions = value as CaptionsModel?}
}
