package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to the "id" field used as the Realm primary key
internal object VideoModelPrimaryKeyId: MutablePropertyReference1Impl(VideoModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    /**
     * Reads the same id property as VideoModelFieldId, so both references stay interchangeable.
     */
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).id }
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).id = value as String}
}
