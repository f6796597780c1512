/*
 * Untyped property reference for order_in_playlist, an Int on VideoModel; get returns it boxed.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldOrderInPlaylist: MutablePropertyReference1Impl(VideoModel::class.java, "order_in_playlist", "getOrder_in_playlist()I", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).order_in_playlist }
    /**
     * Any Number is accepted and narrowed, so 2L becomes 2 and 2.9 becomes 2.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).order_in_playlist = (value as Number).toInt()}
}
