/*
 * Mutable property reference for MediaModel's `coverImageBackup`, giving untyped get and set
 * access to that String property.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The third constructor argument is the getter's JVM descriptor, here returning String.
 */
internal object MediaModelCompanionIoRealmKotlinFields12 : MutablePropertyReference1Impl(MediaModel::class.java, "coverImageBackup", "getCoverImageBackup()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).coverImageBackup
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).coverImageBackup = value as String
    }
}
