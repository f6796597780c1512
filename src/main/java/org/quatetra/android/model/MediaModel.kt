/*
 * Holds one media item that is stored in Realm, parsed from JSON through the Gson field names,
 * sent between Android components as a Parcel and shown through MediaUIInterface. Two merge
 * methods reconcile this model with another copy of the same item. overwriteWith lets the other
 * model's non-empty values win, while combineWith keeps this model's values and only fills in
 * blanks. combineWith changes captions inside a Realm write transaction unless the caller says one
 * is already open. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, so the two change together.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.ui.text.AnnotatedString

import com.google.gson.annotations.SerializedName

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

import org.quatetra.android.app.App
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.SubscriptionLevel

open class MediaModel(
    @PrimaryKey
    var id: String = "",
    var title: String = "",
    var description: String = "",
    var slug: String = "",
    @SerializedName("collection_id")
    var collectionId: String = "",
    @SerializedName("order_in_collection")
    var orderInCollection: Int = -1,
    @SerializedName("wistia_id")
    var wistiaId: String = "",
    @SerializedName("wistia_stream_url")
    var wistiaStreamUrl: String = "",
    @SerializedName("local_url")
    var localUrl: String = "",
    @SerializedName("audio_url")
    var audioUrl: String = "",
    @SerializedName("cover_image_url")
    var coverImageUrl: String = "",
    @SerializedName("cover_image_backup")
    var coverImageBackup: String = "",
    @SerializedName("video_length_seconds")
    var duration: Int = -1,
    @SerializedName("video_length_text")
    var videoLengthText: String = "",
    @SerializedName("transcript_full")
    var transcriptFull: String = "",
    @SerializedName("transcript_teaser")
    var transcriptTeaser: String = "",
    var uid: String = "",
    var captions: CaptionsModel? = CaptionsModel(),
    var isDownloaded: Boolean = false,
    var progress: Int = 0,
    var watched: Boolean = false,
    @Ignore
    var annotatedDescription: AnnotatedString = AnnotatedString(""),
    @Ignore
    var annotatedTranscript: AnnotatedString = AnnotatedString(""),
    @SerializedName("published_at")
    var publishedAt: String = "",
    var type: String = "video"
) : RealmObject, Parcelable, MediaUIInterface {
    // Gives Realm the no-argument constructor it needs to create instances; every field takes its
    // default.
    constructor() : this(id = "")


    // Models are equal on the same id, or else on the same slug when both slugs are non-empty. For
    // example, id "a" with slug "x" equals id "b" with slug "x". Two models whose ids are both
    // empty also count as equal.
    override fun equals(other: Any?): Boolean {
        if (super.equals(other)) {
            return true
        }

        if (other is MediaModel) {
            if (this.id == other.id) {
                return true
            }

            if (this.slug.isNotEmpty() && other.slug.isNotEmpty() && this.slug == other.slug) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the same hash for every model, since equals matches on either id or slug.
     *
     * @return Integer representing the object hash value
     */
    override fun hashCode(): Int {
        // A shared id or a shared slug alone makes two models equal, so no field can be hashed.
        return 0
    }

    // Does nothing for a null argument. Non-empty strings from the other model replace this
    // model's strings. id, publishedAt and type are never touched.
    fun overwriteWith(other: MediaModel?) {
        other?.let {
            this.title = if (it.title.isNotEmpty()) it.title else this.title
            this.description = if (it.description.isNotEmpty()) it.description else this.description
            this.slug = if (it.slug.isNotEmpty()) it.slug else this.slug
            this.collectionId = if (it.collectionId.isNotEmpty()) it.collectionId else this.collectionId
            // Unlike the strings, the number is taken from the other model only while this one is
            // -1: 3 vs 5 stays 3, -1 vs 5 becomes 5.
            this.orderInCollection = if (this.orderInCollection == -1) it.orderInCollection else this.orderInCollection
            this.wistiaId = if (it.wistiaId.isNotEmpty()) it.wistiaId else this.wistiaId
            this.wistiaStreamUrl = if (it.wistiaStreamUrl.isNotEmpty()) it.wistiaStreamUrl else this.wistiaStreamUrl
            this.localUrl = if (it.localUrl.isNotEmpty()) it.localUrl else this.localUrl
            this.audioUrl = if (it.audioUrl.isNotEmpty()) it.audioUrl else this.audioUrl
            this.coverImageUrl = if (it.coverImageUrl.isNotEmpty()) it.coverImageUrl else this.coverImageUrl
            this.coverImageBackup = if (it.coverImageBackup.isNotEmpty()) it.coverImageBackup else this.coverImageBackup
            this.duration = if (this.duration == -1) it.duration else this.duration
            this.videoLengthText = if (it.videoLengthText.isNotEmpty()) it.videoLengthText else this.videoLengthText
            this.transcriptFull = if (it.transcriptFull.isNotEmpty()) it.transcriptFull else this.transcriptFull
            this.transcriptTeaser = if (it.transcriptTeaser.isNotEmpty()) it.transcriptTeaser else this.transcriptTeaser
            this.uid = if (it.uid.isNotEmpty()) it.uid else this.uid
            // Captions are replaced only when the other model has at least one subtitle.
            this.captions = if (it.captions?.subtitles?.isNotEmpty() == true) it.captions else this.captions
            // Keeps the larger progress: 40 vs 25 stays 40.
            this.progress = if (this.progress < it.progress) it.progress else this.progress
            this.watched = this.watched || (it.watched)
            // Copied unconditionally, so a false here clears a true download flag.
            this.isDownloaded = it.isDownloaded
            this.annotatedDescription =
                if (it.annotatedDescription.isNotEmpty()) it.annotatedDescription else this.annotatedDescription
            this.annotatedTranscript =
                if (it.annotatedTranscript.isNotEmpty()) it.annotatedTranscript else this.annotatedTranscript
        }
    }

    // The reverse of overwriteWith: this model's non-empty or known values are kept and the other
    // model only fills gaps, except that progress takes the maximum and the two flags are ORed.
    // Pass managed = true when the caller is already inside a Realm write transaction.
    fun combineWith(other: MediaModel?, managed: Boolean = false) {
        other?.let {
            this.title = if (this.title.isNotEmpty()) this.title else it.title
            this.description = if (this.description.isNotEmpty()) this.description else it.description
            this.slug = if (this.slug.isNotEmpty()) this.slug else it.slug
            this.collectionId = if (this.collectionId.isNotEmpty()) this.collectionId else it.collectionId
            this.orderInCollection = if (this.orderInCollection != -1) this.orderInCollection else it.orderInCollection
            this.wistiaId = if (this.wistiaId.isNotEmpty()) this.wistiaId else it.wistiaId
            this.wistiaStreamUrl = if (this.wistiaStreamUrl.isNotEmpty()) this.wistiaStreamUrl else it.wistiaStreamUrl
            this.localUrl = if (this.localUrl.isNotEmpty()) this.localUrl else it.localUrl
            this.audioUrl = if (this.audioUrl.isNotEmpty()) this.audioUrl else it.audioUrl
            this.coverImageUrl = if (this.coverImageUrl.isNotEmpty()) this.coverImageUrl else it.coverImageUrl
            this.coverImageBackup = if (this.coverImageBackup.isNotEmpty()) this.coverImageBackup else it.coverImageBackup
            this.duration = if (this.duration != -1) this.duration else it.duration
            this.videoLengthText = if (this.videoLengthText.isNotEmpty()) this.videoLengthText else it.videoLengthText
            this.transcriptFull = if (this.transcriptFull.isNotEmpty()) this.transcriptFull else it.transcriptFull
            this.transcriptTeaser = if (this.transcriptTeaser.isNotEmpty()) this.transcriptTeaser else it.transcriptTeaser
            this.uid = if (this.uid.isNotEmpty()) this.uid else it.uid
            this.progress = if (this.progress > it.progress) this.progress else it.progress
            this.watched = this.watched || (it.watched)
            this.isDownloaded = this.isDownloaded || (it.isDownloaded)
            this.annotatedDescription =
                if (this.annotatedDescription.isNotEmpty()) this.annotatedDescription else it.annotatedDescription
            this.annotatedTranscript =
                if (this.annotatedTranscript.isNotEmpty()) this.annotatedTranscript else it.annotatedTranscript

            // Captions are the only field set inside a transaction. Own subtitles win, then the
            // other model's subtitles, and if neither model has any subtitles the field becomes
            // null.
            val exec = fun () {
                this.captions = if (this.captions?.subtitles?.isNotEmpty() == true) {
                    this.captions
                } else if (it.captions?.subtitles?.isNotEmpty() == true) {
                    try {
                        // copyFromRealm returns a detached copy, so the assigned captions are not
                        // tied to the other model's Realm object.
                        App.instance.realm.copyFromRealm(it.captions!!)
                    } catch (e: Exception) {// Falls back to the captions as they are when they can't be copied
                        it.captions
                    }
                } else null
            }

            // The caller already holds the write transaction, so the captions are set directly.
            if (managed) {
                exec.invoke()
            } else {
                try{
                    // Opens a blocking write transaction on the app's realm and runs the captions
                    // step inside it.
                    App.instance.realm.writeBlocking { exec.invoke() }
                }catch (e: IllegalStateException) {
                    // A nested write is detected from the exception text and the step is run
                    // without a new transaction. Any other IllegalStateException is caught and
                    // leaves captions unchanged.
                    if (e.message?.contains("already in a write transaction") == true) {
                        exec.invoke()
                    }
                }
            }
        }
    }

    // Every readString is followed by !!, so the Parcel must contain a string in each of these
    // positions. writeToParcel writes them from non-null fields. Booleans come back as ints
    // compared with 0.
    private constructor(input: Parcel) : this(
        id = input.readString()!!,
        title = input.readString()!!,
        description = input.readString()!!,
        slug = input.readString()!!,
        collectionId = input.readString()!!,
        orderInCollection = input.readInt(),
        wistiaId = input.readString()!!,
        wistiaStreamUrl = input.readString()!!,
        localUrl = input.readString()!!,
        audioUrl = input.readString()!!,
        coverImageUrl = input.readString()!!,
        coverImageBackup = input.readString()!!,
        duration = input.readInt(),
        videoLengthText = input.readString()!!,
        transcriptFull = input.readString()!!,
        transcriptTeaser = input.readString()!!,
        uid = input.readString()!!,
        captions = @Suppress("DEPRECATION") input.readSerializable() as CaptionsModel?,
        isDownloaded = input.readInt() != 0,
        progress = input.readInt(),
        watched = input.readInt() != 0,
        annotatedDescription = AnnotatedString(input.readString()!!),
        annotatedTranscript = AnnotatedString(input.readString()!!),
        publishedAt = input.readString()!!,
        type = input.readString()!!
    )

    // Booleans are written as 1 or 0 ints and read back as "!= 0". The AnnotatedString values are
    // written as their plain text and rebuilt without styling when read back.
    override fun writeToParcel(parcelDest: Parcel, parcelFlags: Int) {
        parcelDest.writeString(id)
        parcelDest.writeString(title)
        parcelDest.writeString(description)
        parcelDest.writeString(slug)
        parcelDest.writeString(collectionId)
        parcelDest.writeInt(orderInCollection)
        parcelDest.writeString(wistiaId)
        parcelDest.writeString(wistiaStreamUrl)
        parcelDest.writeString(localUrl)
        parcelDest.writeString(audioUrl)
        parcelDest.writeString(coverImageUrl)
        parcelDest.writeString(coverImageBackup)
        parcelDest.writeInt(duration)
        parcelDest.writeString(videoLengthText)
        parcelDest.writeString(transcriptFull)
        parcelDest.writeString(transcriptTeaser)
        parcelDest.writeString(uid)
        // Captions go through Java serialization and may be null, matching the nullable cast in
        // the Parcel constructor.
        parcelDest.writeSerializable(captions)
        parcelDest.writeInt(if (isDownloaded) 1 else 0)
        parcelDest.writeInt(progress)
        parcelDest.writeInt(if (watched) 1 else 0)
        parcelDest.writeString(annotatedDescription.text)
        parcelDest.writeString(annotatedTranscript.text)
        parcelDest.writeString(publishedAt)
        parcelDest.writeString(type)
    }

    // Methods from here down expose the model through MediaUIInterface and read fields without
    // changing them.
    override fun mediaId(): String {
        return id
    }

    override fun collectionId(): String {
        return collectionId
    }

    override fun title(): String {
        return title
    }

    override fun coverUrl(): String {
        return coverImageUrl
    }

    override fun type(): String {
        return type
    }

    // Always false for this model.
    override fun shouldUseUid(): Boolean {
        return false
    }

    // Returns an empty string, never null.
    override fun currentChildId(): String? {
        return ""
    }

    // Returns the raw video_length_seconds value, which is -1 when unknown.
    override fun length(): Int {
        return duration
    }

    // Divides by a float so the result keeps its fraction: a stored 75 gives 0.75f.
    override fun progress(): Float {
        return progress / 100f
    }

    // A single media item reports zero children.
    override fun totalChildren(): Int {
        return 0
    }

    // Every media item reports the PREMIUM level, whatever its fields hold.
    override fun subscriptionLevel(): Int {
        return SubscriptionLevel.PREMIUM.id
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaModel> = object : Parcelable.Creator<MediaModel> {
            // Array slots start as null and are filled by the caller.
            override fun newArray(size: Int): Array<MediaModel?> {
                return arrayOfNulls(size)
            }

            // Delegates to the private Parcel constructor, which reads fields back in write order.
            override fun createFromParcel(source: Parcel): MediaModel {
                return MediaModel(source)
            }

        }
    }
}
