/*
 * Reads and writes cover_image_backup on a VideoModel through the untyped property reference
 * interface.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldCoverImageBackup: MutablePropertyReference1Impl(VideoModel::class.java, "cover_image_backup", "getCover_image_backup()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).cover_image_backup }
    /**
     * A null or non-String value throws ClassCastException here, because the cast target is
     * non-null.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).cover_image_backup = value as String}
}
