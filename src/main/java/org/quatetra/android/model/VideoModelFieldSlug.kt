/*
 * Exposes a VideoModel's slug as a mutable property reference with casting get and set.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldSlug: MutablePropertyReference1Impl(VideoModel::class.java, "slug", "getSlug()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).slug }
    /**
     * Throws if the value is null or not a String.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).slug = value as String}
}
