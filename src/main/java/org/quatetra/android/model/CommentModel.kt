/*
 * CommentModel is a comment record that Gson fills from snake_case JSON keys, with helpers that
 * turn its fields into display text. It can also be written to and rebuilt from an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle fields in exactly the same order. Nested
 * replies are written recursively, each inline after a count, so a whole reply tree travels in one
 * parcel.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import com.github.marlonlom.utilities.timeago.TimeAgo
import com.github.marlonlom.utilities.timeago.TimeAgoMessages
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class CommentModel(
        var id: Int,
        @SerializedName(value = "user_id") var userId: Int,
        @SerializedName(value = "created_at") var createdAt: String,
        var comment: String,
        @SerializedName(value = "thread_id") var threadId: Int?,
        @SerializedName(value = "meta_first_name") var metaFirstName: String?,
        @SerializedName(value = "meta_last_name") var metaLastName: String?,
        @SerializedName(value = "meta_full_name") var metaFullName: String,
        @SerializedName(value = "created_at_formatted") var createdAtFormatted: String,
        var replies: List<CommentModel>? = listOf(),
        @SerializedName(value = "subscription_plan_id") var subscriptionPlanId: Int? = 0,
        @SerializedName(value = "is_admin") var isAdmin: Boolean? = false): Serializable, Parcelable {

    fun formatDate(): String {
        // The pattern has no zone field, so the time is read in the device's default zone, and any
        // text after the milliseconds is not parsed.
        val from = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(createdAt)
        // Produces relative text, such as minutes ago, in the device's default locale.
        return TimeAgo.using(from!!.time, TimeAgoMessages.Builder().defaultLocale().build())
    }

    fun abbreviatedName(): String {
        // For example, first "Ana" and last "Lopez" give "Ana L".
        if (!metaFirstName.isNullOrEmpty() && !metaLastName.isNullOrEmpty()) return "$metaFirstName ${metaLastName?.take(1)}"
        if (!metaFirstName.isNullOrEmpty()) return "$metaFirstName"
        if (!metaLastName.isNullOrEmpty()) return "$metaLastName"
        return initials()
    }

    private fun initials(): String {
        if (metaFirstName.isNullOrEmpty() && metaLastName.isNullOrEmpty()) {
            // "NN" is the fallback when no name field has any text.
            if (metaFullName.isEmpty()) return "NN"
            // Takes the first character of each space-separated part, so "Mary Jane Doe" gives
            // "MJD". Empty parts from repeated spaces add nothing.
            return metaFullName.split(" ").fold("") { acc, s -> acc + s.take(1) }
        }
        // A missing name contributes an empty string, so only the present initial is uppercased.
        return (metaFirstName?.take(1).orEmpty() + metaLastName?.take(1).orEmpty()).uppercase()
    }

    /**
     * A comment without a thread id is treated as the root of its own thread.
     */
    fun threadId() = threadId ?: id

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these writes is the contract that Creator reads back, so any field added
        // here must be read at the same position there.
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeString(createdAt)
        parcel.writeString(comment)
        val thread = threadId
        if (thread == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(thread)
        }
        parcel.writeString(metaFirstName)
        parcel.writeString(metaLastName)
        parcel.writeString(metaFullName)
        parcel.writeString(createdAtFormatted)
        val replyList = replies
        if (replyList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the replies so the reader knows how many nested records to
            // rebuild; each reply then writes its own full layout, including its replies.
            parcel.writeInt(replyList.size)
            for (model in replyList) {
                model.writeToParcel(parcel, flags)
            }
        }
        val planId = subscriptionPlanId
        if (planId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(planId)
        }
        val admin = isAdmin
        if (admin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as 1 for true and 0 for false after the presence flag.
            parcel.writeInt(if (admin) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<CommentModel> {
        override fun createFromParcel(parcel: Parcel): CommentModel {
            val id = parcel.readInt()
            val userId = parcel.readInt()
            // The !! reads assume these strings were written non-null, as the non-null properties
            // guarantee.
            val createdAt = parcel.readString()!!
            val comment = parcel.readString()!!
            // The flag is read first; the value is only read when the flag is 1.
            val threadId = if (parcel.readInt() == 0) null else parcel.readInt()
            val metaFirstName = parcel.readString()
            val metaLastName = parcel.readString()
            val metaFullName = parcel.readString()!!
            val createdAtFormatted = parcel.readString()!!
            val replies = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<CommentModel>(size).apply {
                    // Recursion through CREATOR mirrors the nested writes in writeToParcel.
                    repeat(size) { add(CREATOR.createFromParcel(parcel)) }
                }
            }
            val subscriptionPlanId = if (parcel.readInt() == 0) null else parcel.readInt()
            val isAdmin = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return CommentModel(id, userId, createdAt, comment, threadId, metaFirstName, metaLastName,
                    metaFullName, createdAtFormatted, replies, subscriptionPlanId, isAdmin)
        }

        override fun newArray(size: Int): Array<CommentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentModel> = Creator()
    }
}
