/*
 * Open base type whose properties can be overridden, with defaults: empty title, plan "Free",
 * empty description, no cover or author, length -1, and each label "No".
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

open class DocumentData(@Transient open var title: String? = "",
						@SerializedName("required_subscription_plan") @Transient open var requiredSubscriptionPlan: String = "Free",
						@Transient open var description: List<TextData>? = emptyList(),
						@SerializedName("cover_image") @Transient open var coverImage: Image? = null,
						@Transient open var author: AuthorDocument? = null,
						@SerializedName("length_in_seconds") @Transient open var lengthInSeconds : Int = -1,

						@SerializedName("label_is_new") @Transient open var labelIsNew:String = "No",
						@SerializedName("label_is_audio") @Transient open var labelIsAudio:String = "No",
						@SerializedName("label_is_premium") @Transient open var labelIsPremium:String = "No")
