/*
 * Holds one video's metadata, playback state and download info as a Realm object that can also be
 * passed between Android components as a Parcelable. The two merge methods fold another instance
 * into this one: overwriteWith prefers the incoming non-empty values, while combineWith only fills
 * gaps left empty here. Equality counts two models as the same when their ids match or when both
 * carry the same non-empty slug, and hashCode stays constant so it agrees with that rule.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, and the two
 * annotated strings are marked @Ignore so Realm does not store them.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.Serializable

/**
 * An empty string or -1 stands for an unknown value, and the merge methods test for exactly these
 * markers, so new fields should follow the same convention.
 */
class VideoModel(@PrimaryKey
                 var id:                    String          = "",
                 var title:                 String          = "",
                 var description:           String          = "",
                 var slug:                  String          = "",
                 var playlist_id:           String          = "",
                 var order_in_playlist:     Int             = -1,
                 var wistia_id:             String          = "",
                 var wistia_stream_url:     String          = "",
                 var local_url:             String          = "",
                 var audio_url:             String          = "",
                 var cover_image_url:       String          = "",
                 var cover_image_backup:    String          = "",
                 var video_length_seconds:  Int             = -1,
                 var video_length_text:     String          = "",
                 var transcript_full:       String          = "",
                 var transcript_teaser:     String          = "",
                 var uid:                   String          = "",
                 var captions:              CaptionsModel?  = CaptionsModel(),
                 var isDownloaded:          Boolean         = false,
                 var progress:              Int             = 0,
                 var watched:               Boolean         = false,
                 @Ignore
                 var annotatedDescription:  AnnotatedString = AnnotatedString(""),
                 @Ignore
                 var annotatedTranscript:   AnnotatedString = AnnotatedString("")
): RealmObject, Parcelable
{
    // A no-argument constructor that leaves every field at its default.
    constructor() : this(id = "")

    override fun equals(other: Any?):Boolean
    {
        // The same instance returns true at once, before any field is compared.
        if (super.equals(other))
            return true

        // For example, ids "a" and "b" with slug "intro" on both are equal, while two empty slugs
        // with different ids are not.
        return when (other) {
            is VideoModel ->    id == other.id ||
                    (slug.isNotEmpty() && other.slug.isNotEmpty() && slug == other.slug)
            else ->             false
        }
    }
    // Every model lands in one hash bucket, so hash-based sets and maps still behave correctly but
    // search linearly.
    override fun hashCode(): Int
    {
        // equals can match on id alone or on slug alone, so no single field can feed the hash
        // without splitting equal models apart.
        return 0
    }

    // Copies other's values over this one wherever other's value is non-empty; a null other leaves
    // this model untouched.
    fun overwriteWith(other: VideoModel?)
    {
        if (other == null)
            return

        title                   = if (other.title.isEmpty()) title else other.title
        description             = if (other.description.isEmpty()) description else other.description
        slug                    = if (other.slug.isEmpty()) slug else other.slug
        playlist_id             = if (other.playlist_id.isEmpty()) playlist_id else other.playlist_id
        // The numeric fields work the other way round: they are taken from other only while this
        // one is still -1, so an order of 3 here and 5 in other stays 3.
        order_in_playlist       = if (order_in_playlist == -1) other.order_in_playlist else order_in_playlist
        wistia_id               = if (other.wistia_id.isEmpty()) wistia_id else other.wistia_id
        wistia_stream_url       = if (other.wistia_stream_url.isEmpty()) wistia_stream_url else other.wistia_stream_url
        local_url               = if (other.local_url.isEmpty()) local_url else other.local_url
        audio_url               = if (other.audio_url.isEmpty()) audio_url else other.audio_url
        cover_image_url         = if (other.cover_image_url.isEmpty()) cover_image_url else other.cover_image_url
        cover_image_backup      = if (other.cover_image_backup.isEmpty()) cover_image_backup else other.cover_image_backup
        video_length_seconds    = if (video_length_seconds == -1) other.video_length_seconds else video_length_seconds
        video_length_text       = if (other.video_length_text.isEmpty()) video_length_text else other.video_length_text
        transcript_full         = if (other.transcript_full.isEmpty()) transcript_full else other.transcript_full
        transcript_teaser       = if (other.transcript_teaser.isEmpty()) transcript_teaser else other.transcript_teaser
        uid                     = if (other.uid.isEmpty()) uid else other.uid
        // Captions are replaced only when other's subtitles list is present and non-empty.
        captions                = if (other.captions != null && other.captions!!.subtitles!=null && other.captions!!.subtitles!!.isNotEmpty()) other.captions else captions
        // Progress only moves forward (40 here and 20 in other stays 40), and watched stays true
        // once either side has it set.
        progress                = if (progress < other.progress) other.progress else progress
        watched                 = watched || other.watched
        // Copied unconditionally, so an incoming false clears a downloaded flag that was true
        // here.
        isDownloaded            = other.isDownloaded
        // Only this merge carries over the annotated texts; combineWith leaves them alone.
        annotatedDescription    = if (other.annotatedDescription.isEmpty()) annotatedDescription else other.annotatedDescription
        annotatedTranscript     = if (other.annotatedTranscript.isEmpty()) annotatedTranscript else other.annotatedTranscript
    }

    // Keeps this model's non-empty values and takes other's only to fill empty ones. For example,
    // an empty title here and "Intro" in other gives "Intro", but a title of "A" stays "A".
    fun combineWith(other: VideoModel?)
    {
        if (other == null)
            return

        title                   = if (title.isEmpty()) other.title else title
        description             = if (description.isEmpty()) other.description else description
        slug                    = if (slug.isEmpty()) other.slug else slug
        playlist_id             = if (playlist_id.isEmpty()) other.playlist_id else playlist_id
        order_in_playlist       = if (order_in_playlist == -1) other.order_in_playlist else order_in_playlist
        wistia_id               = if (wistia_id.isEmpty()) other.wistia_id else wistia_id
        wistia_stream_url       = if (wistia_stream_url.isEmpty()) other.wistia_stream_url else wistia_stream_url
        local_url               = if (local_url.isEmpty()) other.local_url else local_url
        audio_url               = if (audio_url.isEmpty()) other.audio_url else audio_url
        cover_image_url         = if (cover_image_url.isEmpty()) other.cover_image_url else cover_image_url
        cover_image_backup      = if (cover_image_backup.isEmpty()) other.cover_image_backup else cover_image_backup
        video_length_seconds    = if (video_length_seconds == -1) other.video_length_seconds else video_length_seconds
        video_length_text       = if (video_length_text.isEmpty()) other.video_length_text else video_length_text
        transcript_full         = if (transcript_full.isEmpty()) other.transcript_full else transcript_full
        transcript_teaser       = if (transcript_teaser.isEmpty()) other.transcript_teaser else transcript_teaser
        uid                     = if (uid.isEmpty()) other.uid else uid
        // Keeps its own captions only when their subtitles are non-empty; otherwise it takes
        // other's captions, even when those are null.
        captions                = if (captions != null && captions!!.subtitles!=null && captions!!.subtitles!!.isNotEmpty()) captions else other.captions
        progress                = if (progress < other.progress) other.progress else progress
        watched                 = watched || other.watched
        // Unlike overwriteWith, the flag is ORed here, so a downloaded model never loses the flag
        // through this path.
        isDownloaded            = isDownloaded || other.isDownloaded
    }

    // What view/ExoVideoPlayer plays: the downloaded file, else the audio (when asked for and
    // present), else the stream.
    fun getStreamUrl(isAudio: Boolean): String =
        local_url.ifEmpty { if (isAudio && audio_url.isNotEmpty()) audio_url else wistia_stream_url }

    // Equals progress / 100 × length × 1000. For example, progress 50 with 120 seconds gives
    // 60000, while progress 75 or more gives 0, so playback restarts from the beginning.
    val position
        get()                   = if (progress<75) (progress*video_length_seconds*10).toLong() else 0L

    // Rebuilds a model from a parcel by reading values in exactly the order writeToParcel wrote
    // them.
    class Creator : Parcelable.Creator<VideoModel>
    {
        override fun createFromParcel(parcel: Parcel)
            : VideoModel
        {
            // The arguments are positional and follow the constructor's order. A null string read
            // from the parcel throws at the !!, and the ints 0 and 1 map back to the booleans.
            return VideoModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as CaptionsModel?,
                    parcel.readInt()!=0,
                    parcel.readInt(),
                    parcel.readInt()!=0,
                    parcel.readValue(VideoModel::class.java.classLoader) as AnnotatedString,
                    parcel.readValue(VideoModel::class.java.classLoader) as AnnotatedString
            )
        }

        /**
         * Supplies the typed array that the Parcelable contract asks for, with every slot null.
         */
        override fun newArray(size: Int)
            : Array<VideoModel?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<VideoModel> = Creator()
    }

    override fun describeContents()
        : Int
    {
        // Returns 0 because the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(id)
        out.writeString(title)
        out.writeString(description)
        out.writeString(slug)
        out.writeString(playlist_id)
        out.writeInt(order_in_playlist)
        out.writeString(wistia_id)
        out.writeString(wistia_stream_url)
        out.writeString(local_url)
        out.writeString(audio_url)
        out.writeString(cover_image_url)
        out.writeString(cover_image_backup)
        out.writeInt(video_length_seconds)
        out.writeString(video_length_text)
        out.writeString(transcript_full)
        out.writeString(transcript_teaser)
        out.writeString(uid)
        // Written with the Java serialization path and read back by readSerializable in Creator.
        out.writeSerializable(captions as Serializable?)
        // The booleans travel as 1 or 0, and the Creator reads any non-zero value as true.
        out.writeInt(if (isDownloaded)    1 else 0)
        out.writeInt(progress)
        out.writeInt(if (watched)         1 else 0)
        // The annotated texts go through writeValue, and Creator casts each one back to
        // AnnotatedString.
        out.writeValue(annotatedDescription)
        out.writeValue(annotatedTranscript)
    }

    // Produces a multi-line summary that leaves out the description, the transcripts and the
    // playlist fields.
    override fun toString(): String
    {
        return "VideoModel(" +
            "\n\tid[$id]" +
            "\n\ttitle[$title]" +
            "\n\tslug[$slug]" +
            "\n\twistia_stream_url[$wistia_stream_url]" +
            "\n\tlocal_url[$local_url]" +
            "\n\taudio_url[$audio_url]" +
            "\n\tcover_image_url[$cover_image_url]" +
            "\n\tvideo_length_seconds[$video_length_seconds]" +
            "\n\tuid[$uid]" +
            "\n\tisDownloaded[$isDownloaded]" +
            "\n\tprogress[$progress]" +
            "\n\twatched[$watched]" +
            "\n\tcaptions[$captions]\n)"
    }
}
