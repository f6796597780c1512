/*
 * Mutable property reference for MediaModel's `audioUrl`, reading and writing it through a
 * receiver cast to MediaModel.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields10 : MutablePropertyReference1Impl(MediaModel::class.java, "audioUrl", "getAudioUrl()Ljava/lang/String;", 0) {
    /**
     * Any receiver that is not a MediaModel throws ClassCastException here.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).audioUrl
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).audioUrl = value as String
    }
}
