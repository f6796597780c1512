/*
 * Mutable property reference for the String property named in its constructor, with untyped get
 * and set on a MediaModel receiver.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields8 : MutablePropertyReference1Impl(MediaModel::class.java, "wistiaStreamUrl", "getWistiaStreamUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).wistiaStreamUrl
    }

    /**
     * Only a non-null String passes the value cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).wistiaStreamUrl = value as String
    }
}
