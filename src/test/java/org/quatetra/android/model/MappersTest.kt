/*
 * Builds backend JSON from small string templates, parses it with Gson into network documents, and
 * checks what toMediaCollectionModel and toHeroModel make of it. The templates nest: text makes
 * paragraph arrays, video embeds text, and playlist embeds two videos and the shared progress
 * document. Fragments can be spliced into a playlist's data or into its top level. The two
 * progress tests read different fields of the same progress entries, so they expect different
 * percentages for v2.
 */
package org.quatetra.android.model

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.installAppInstance
import org.quatetra.android.networkmodel.HeroMediaDocument
import org.quatetra.android.networkmodel.PlaylistHomeDocument
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.util.SubscriptionLevel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Backend JSON documents (shaped as the backend stand-in serves them) to the app's models. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MappersTest {

    @Before
    fun setUp() = installAppInstance()

    /**
     * Each line becomes a paragraph with no spans, and the paragraphs are joined into one JSON
     * array; lines are inserted unescaped, so they must not contain quotes.
     */
    private fun text(vararg lines: String) =
        lines.joinToString(",", "[", "]") { """{"type":"paragraph","text":"$it","spans":[]}""" }

    /**
     * The length appears both inside data and at the top level; captions hold only the bare WEBVTT
     * header.
     */
    private fun video(id: String, length: Int) = """{"id":"$id","uid":"$id-uid","type":"video","slug":"$id-uid",
        "data":{"title":"Title $id","cover_image":{"url":"http://cdn/$id.png"},"description":${text("About $id")},
        "length_in_seconds":$length,"transcript":${text("Words")},"wistia_stream_url":"http://cdn/$id.mp4","audio_url":""},
        "captions":{"language":"eng","text":"WEBVTT"},"length_in_seconds":$length,"sequence_number":1}"""

    /**
     * v1 is watched (360 of 360 s); v2 has position 90 but only 60 s viewed, which gives 25 when
     * position is used and 16 when seconds viewed are used.
     */
    private val progress = """{"last_video_id":"v2","progress":0.5,"watched_video_ids":["v1"],"last_video_position":42,
        "last_video_sequence_number":2,"videos_progress":{
        "v1":{"id":"v1","is_watched":true,"last_view_position":360,"seconds_viewed":360,"length_in_seconds":360},
        "v2":{"id":"v2","is_watched":false,"last_view_position":90,"seconds_viewed":60,"length_in_seconds":360}}}"""

    /**
     * extraData is inserted just before data's closing brace, and extraDoc just after progress;
     * empty defaults leave a plain playlist.
     */
    private fun playlist(extraData: String = "", extraDoc: String = "") = """{"id":"pl","uid":"the-days","type":"playlist","slug":"the-days","slugs":["the-days"],
        "data":{"title":"The Days","description":${text("First line", "Second line")},"cover_image":{"url":"http://cdn/days.png"},
        "author":{"id":"author-dana","type":"author","slug":"author-dana","data":{"name":"Dana","avatar":{"url":"http://cdn/dana.png"},"role":"Teacher"}},
        "required_subscription_plan":"Premium","length_in_seconds":720,"label_is_premium":"Yes","label_is_new":"Yes",
        "label_is_audio":"No","label_is_Audio":"No","uid":"the-days","videos":[${video("v1", 360)},${video("v2", 360)}]$extraData},
        "progress":$progress$extraDoc}"""

    @Test
    fun homeItemBecomesMediaCollection() {
        // Adds a null podcast_playlist to data and a spotlight title to the document.
        val doc = Gson().fromJson(playlist(""","podcast_playlist":null""", ""","spotlight_title":"Spot""""),
            PlaylistHomeDocument::class.java)
        val collection = doc.toMediaCollectionModel()

        assertEquals("pl", collection.id)
        assertEquals("the-days", collection.slug)
        assertEquals("First line\nSecond line", collection.description)
        assertEquals("http://cdn/days.png", collection.image)
        assertEquals(SubscriptionLevel.PREMIUM.id, collection.subscriptionLevel)
        assertTrue(collection.isNew)
        assertFalse(collection.isAudio)
        assertEquals("playlist", collection.type)          // more than one video: a video series
        assertEquals(0.5f, collection.percentage)
        assertEquals("Dana", collection.author?.name)
        assertEquals("Spot", doc.spotlightTitle)

        val (first, second) = collection.medias
        // The http stream URL comes out as https.
        assertEquals("https://cdn/v1.mp4", first.wistiaStreamUrl)
        assertEquals("About v1", first.description)
        assertEquals("About v1", first.annotatedDescription.text.trim())
        assertTrue(first.watched)
        // A watched video counts as 100 whatever its position.
        assertEquals(100, first.progress)
        assertEquals(25, second.progress)                   // 90 s of 360 s
        assertEquals("WEBVTT", second.captions?.subtitles)
    }

    @Test
    fun playlistResponseTakesProgressAndCurrentVideo() {
        // Renaming the current video shows that the media list takes v2 from current_video and not
        // from the playlist's own list.
        val json = """{"playlist":${playlist()},"current_video":${video("v2", 360).replace("Title v2", "Current v2")},
            "playlist_progress":$progress,"promotion_videos":[]}"""
        val collection = Gson().fromJson(json, PlaylistResponse::class.java).toMediaCollectionModel()

        assertEquals("the-days", collection.uid)
        assertEquals("v2", collection.lastMediaId)
        assertEquals(42L, collection.lastVideoPosition)
        assertEquals(listOf("v1"), collection.watchedVideoIds.toList())
        assertEquals(listOf("Title v1", "Current v2"), collection.medias.map { it.title })
        assertEquals(listOf(100, 16), collection.medias.map { it.progress })   // watched; 60 s of 360 s
        assertEquals("v2", collection.getCurrentMedia()?.id)
        // With no playlist percentage from the server, the videos' progress is averaged: (100 + 16) / 2.
        val unrated = Gson().fromJson(json.replace("\"progress\":0.5", "\"progress\":0"), PlaylistResponse::class.java)
        // replace changes every "progress":0.5, both in the embedded playlist and in
        // playlist_progress, so no percentage remains anywhere and the 58 comes only from
        // averaging the videos.
        assertEquals(58f, unrated.toMediaCollectionModel().percentage)
    }

    @Test
    fun heroDocumentBecomesHeroModel() {
        // link and hero_featured_video hold the same playlist, so the checks below cannot tell
        // which one supplies id, uid and the media list.
        val hero = Gson().fromJson("""{"id":"hero","type":"hero_text-image","data":{"title":"Week one","description":[],
            "subtitle":"Start here","link":${playlist()},"content_type":"playlist","text_color":"#FFFFFF",
            "foreground_image":{"url":"http://cdn/fg.png"},"background_image":{"url":"http://cdn/bg.png"},
            "hero_featured_video":${playlist()}}}""", HeroMediaDocument::class.java).toHeroModel()

        // The id is the playlist's "pl", not the hero document's own "hero".
        assertEquals("pl", hero.id)
        assertEquals("the-days", hero.uid)
        assertEquals("Week one", hero.title)
        assertEquals("Start here", hero.subtitle)
        assertEquals("http://cdn/bg.png", hero.heroBackgroundImage)
        assertEquals("http://cdn/fg.png", hero.heroForegroundImage)
        assertEquals("#FFFFFF", hero.heroTextColor)
        assertEquals("playlist", hero.type)
        assertEquals(2, hero.playlist?.medias?.size)

        // A document with no data still maps without throwing, and its title is the empty string.
        assertEquals("", Gson().fromJson("""{"type":"unknown"}""", HeroMediaDocument::class.java).toHeroModel().title)
    }
}
