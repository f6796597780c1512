/*
 * Mutable property reference for MediaModel's `slug`, exposing it as untyped get and set on a
 * MediaModel receiver.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields4 : MutablePropertyReference1Impl(MediaModel::class.java, "slug", "getSlug()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).slug
    }

    /**
     * Writes the String exactly as given, with no normalization.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).slug = value as String
    }
}
