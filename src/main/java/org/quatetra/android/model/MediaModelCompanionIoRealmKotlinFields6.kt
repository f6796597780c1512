/*
 * Mutable property reference for MediaModel's Int `orderInCollection`, giving untyped get and set
 * access.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaModelCompanionIoRealmKotlinFields6 : MutablePropertyReference1Impl(MediaModel::class.java, "orderInCollection", "getOrderInCollection()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaModel).orderInCollection
    }

    /**
     * Any Number is narrowed with toInt(), so a Double 3.0 stores 3 and a Double 2.6 stores 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as MediaModel).orderInCollection = (value as Number).toInt()
    }
}
