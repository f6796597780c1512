/*
 * Gives untyped get and set access to a VideoModel's local_url field.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldLocalUrl: MutablePropertyReference1Impl(VideoModel::class.java, "local_url", "getLocal_url()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).local_url }
    /**
     * Only a non-null String passes this cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).local_url = value as String}
}
