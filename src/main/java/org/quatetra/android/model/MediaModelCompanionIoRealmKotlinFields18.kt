/*
 * Mutable property reference for MediaModel's `captions`, typed as CaptionsModel according to the
 * getter descriptor.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields18 : MutablePropertyReference1Impl(MediaModel::class.java, "captions", "getCaptions()Lorg/quatetra/android/model/CaptionsModel;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).captions
    }

    /**
     * Casts to CaptionsModel?, so unlike the String setters in these objects, a null value is
     * accepted and stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).captions = value as CaptionsModel?
    }
}
