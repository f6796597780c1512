package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.Serializable

/**
 * Defaults give Realm its required empty constructor; slug is the primary key, so two sections
 * cannot share one.
 */
class RMContentSectionBook(

    /**
     * title of this section
     */
    var title:String = "",

    /**
     * section slug
     */
    @PrimaryKey
    var slug:String = "",

    /**
     * defines the order of this section
     */
    var order:Int = 0,


    /**
     * books of this section
     */
    var books: RealmList<RMSectionBook> = realmListOf()

): RealmObject,Serializable
