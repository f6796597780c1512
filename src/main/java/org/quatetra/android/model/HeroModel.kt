/*
 * Stores one hero banner as a Realm object and presents it to media UI through MediaUIInterface.
 * Length, progress, current child and subscription level come from the attached playlist, and fall
 * back to 0, 0f, an empty string and premium when no playlist is attached.
 */
package org.quatetra.android.model

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.SubscriptionLevel

open class HeroModel(
    @PrimaryKey var id: String = "",

    var uid: String = "",

    var title: String = "",

    var subtitle: String = "",

    @SerializedName("hero_background_image")
    var heroBackgroundImage: String = "",

    @SerializedName("hero_foreground_image")
    var heroForegroundImage: String = "",

    @SerializedName("hero_text_color")
    var heroTextColor: String = "",

    var url: String = "",

    var playlist: MediaCollectionModel? = null,

    var type: String = ""

) : RealmObject, MediaUIInterface {
    /**
     * Gives Realm the no-argument constructor it needs, with every field at its default.
     */
    constructor() : this(id = "")

    override fun totalChildren(): Int = 0
    override fun type() = type

    override fun length(): Int = playlist?.length() ?: 0

    override fun progress(): Float = playlist?.progress() ?: 0f

    override fun title() = title

    /**
     * mediaId and collectionId both return uid, matching shouldUseUid returning true.
     */
    override fun mediaId() = uid

    override fun collectionId() = uid

    override fun currentChildId() = playlist?.currentChildId() ?: ""

    /**
     * A hero without a playlist is treated as premium-level.
     */
    override fun subscriptionLevel(): Int = playlist?.subscriptionLevel ?: SubscriptionLevel.PREMIUM.id

    override fun coverUrl(): String = heroForegroundImage

    override fun shouldUseUid(): Boolean = true
}
