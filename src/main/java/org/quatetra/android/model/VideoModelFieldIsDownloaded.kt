/*
 * Reads and writes a VideoModel's isDownloaded flag; the getter signature is isDownloaded()Z,
 * which follows Kotlin's is-prefix naming for booleans.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldIsDownloaded: MutablePropertyReference1Impl(VideoModel::class.java, "isDownloaded", "isDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).isDownloaded }
    /**
     * A null value fails the Boolean cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).isDownloaded = value as Boolean}
}
