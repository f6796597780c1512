/*
 * Holds a user account record that Gson fills from the JSON keys named in SerializedName, that
 * Realm persists, and that can be passed as a Parcelable or Serializable. Its checks compare
 * accessLevel with SubscriptionLevel ids to decide free status, whether a required plan is met,
 * and the plan label. Display helpers build strings from the first and last name. saveOnCache
 * deletes the user that UserRepository reports as current, then saves this one.
 */
package org.quatetra.android.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import java.io.Serializable
import java.util.Locale
import kotlinx.parcelize.Parcelize
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.SubscriptionLevel

@Parcelize
open class UserModel(
    var id: Int  = 0,
    var username: String = "",
    @SerializedName("access_level")
    var accessLevel: Int = 0,
    @SerializedName("subscription_plan_id")
    var subscriptionPlanId: Int = 0,
    @SerializedName("subscription_plan_period")
    var subscriptionPlanPeriod: String? = null,
    @SerializedName("subscription_expires_at")
    var subscriptionExpiresAt: String? = null,
    @SerializedName("meta_first_name")
    var firstName: String? = null,
    @SerializedName("meta_last_name")
    var lastName: String? = null,
    @SerializedName("meta_age_range")
    var ageRange: String? = null,
    @SerializedName("meta_gender")
    var gender: String? = null,
    @SerializedName("meta_phone")
    var phone: String? = null,
    @SerializedName("meta_address")
    var address: String? = null,
    @SerializedName("meta_city")
    var city: String? = null,
    @SerializedName("meta_zip")
    var zip: String? = null,
    @SerializedName("meta_country")
    var country: String? = null,
    @SerializedName("meta_tz")
    var tz: String? = null,
    @SerializedName("is_admin")
    var isAdmin: Boolean? = null,
    @SerializedName("updated_at")
    var updatedAt: String = "",
    var token: String = "",
    @SerializedName("is_temporary")
    var isTemporary: Boolean = false,
    // Not stored in Realm; only kept in memory and parcels
    @Ignore
    @SerializedName("completed_questionnaires")
    var completedQuestionnaires: List<String>? = listOf<String>(),
    @SerializedName("used_free_trial")
    var usedFreeTrial: Boolean = false
) : RealmObject, Serializable, Parcelable {
    // Delegates with id 0, so every other property takes its default value.
    constructor() : this(id = 0)


    // Levels are compared by numeric id, so any accessLevel below PREMIUM's id counts as free,
    // including values with no matching level.
    fun isFreeUser() : Boolean {
        return this.accessLevel < SubscriptionLevel.PREMIUM.id
    }

    // A null list and an empty list both give false.
    fun finishedAtLeastOne() : Boolean {
        return completedQuestionnaires?.isNotEmpty() ?: false
    }

    // The access level is mapped to an enum first. NONE always fails, even when required is lower.
    // Otherwise the ids are compared, so an equal level passes.
    fun hasRequiredSubscription(required: SubscriptionLevel): Boolean {
        return when (val level = SubscriptionLevel.getSubscriptionLevelByItsId(this.accessLevel)) {
            SubscriptionLevel.NONE -> false
            else -> level.id >= required.id
        }
    }

    // Same check against a raw id, so even a required value of 0 fails for a NONE user.
    fun hasRequiredSubscription(required: Int): Boolean {
        return when (val level = SubscriptionLevel.getSubscriptionLevelByItsId(this.accessLevel)) {
            SubscriptionLevel.NONE -> false
            else -> level.id >= required
        }
    }

    // Missing parts are dropped; for example, firstName "Ana" with lastName null gives "Ana".
    fun fullname() : String {
        return if (firstName == null && lastName == null) "Not provided"
               else listOfNotNull(firstName, lastName).joinToString(" ")
    }

    fun initials(): String {
        // Takes the first character of each present name and uppercases with Locale.ROOT so the
        // result does not depend on the device locale; for example, "ana" and "lee" give "AL".
        return if (firstName == null && lastName == null) "NP"
        else (firstName?.take(1).orEmpty() + lastName?.take(1).orEmpty()).uppercase(Locale.ROOT)
    }

    fun subscriptionPlan() : String {

        // Label kept for any accessLevel that matches none of the cases below.
        var plan = "Free user"

        when (accessLevel) {
            SubscriptionLevel.MEMBER.id -> plan = "Member"
            SubscriptionLevel.PREMIUM.id -> plan = "Premium"
            SubscriptionLevel.EDUCATOR.id -> plan = "Educator"
            SubscriptionLevel.PRODUCER.id -> plan = "Producer"
            SubscriptionLevel.DIRECTOR.id -> plan = "Director"
            SubscriptionLevel.ADMIN.id -> plan = "Admin"
        }

        return plan
    }

    fun subscriptionId(): String {

        // Used when subscriptionPlanId matches none of the cases below; for example, a period of
        // "month" gives "member_monthly".
        var id = "member_${subscriptionPlanPeriod}ly"

        // Keyed on subscriptionPlanId, not accessLevel as in subscriptionPlan().
        when (subscriptionPlanId) {
            SubscriptionLevel.MEMBER.id -> id = "member_${subscriptionPlanPeriod}ly"
            SubscriptionLevel.PREMIUM.id -> id = "premium_${subscriptionPlanPeriod}ly"
            SubscriptionLevel.EDUCATOR.id -> id =  "educator_${subscriptionPlanPeriod}ly"
            SubscriptionLevel.PRODUCER.id -> id = "producer_${subscriptionPlanPeriod}ly"
        }

        return id
    }

    fun saveOnCache() {

        val manager = UserRepository()
        val currentUserDao = manager.current()

        // When no user is current, only the save runs.
        currentUserDao?.let {
            manager.delete(currentUserDao)
        }

        manager.save(this)
    }

}
