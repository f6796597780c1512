/*
 * Checks MediaModel as plain objects: equality by id or by a shared slug, the two merge methods
 * and timeLeft's clock. overwriteWith takes the incoming model into the receiver field by field,
 * while combineWith keeps the receiver's own values and takes from the other model what the
 * receiver lacks. Every field left out of a constructor call keeps its default.
 */
package org.quatetra.android.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.quatetra.android.util.timeLeft

/** MediaModel's identity, its two merge rules and its time-left clock (plain JVM: unmanaged Realm objects need no native library). */
class MediaModelTest {

    @Test
    fun equalWhenIdOrNonEmptySlugMatches() {
        // Same id with different titles still counts as equal, so title plays no part in equality.
        assertEquals(MediaModel(id = "a", title = "one"), MediaModel(id = "a", title = "two"))
        // Different ids with one shared slug are equal too, so either key alone is enough.
        assertEquals(MediaModel(id = "a", slug = "light"), MediaModel(id = "b", slug = "light"))
        // Neither model sets a slug here, so the default slug must not make two different ids
        // equal.
        assertNotEquals(MediaModel(id = "a"), MediaModel(id = "b"))
    }

    @Test
    fun overwriteWithTakesNewerNonEmptyValues() {
        val stored = MediaModel(id = "a", title = "Old", audioUrl = "a.mp3", orderInCollection = 3,
            progress = 60, watched = true, isDownloaded = true)
        stored.overwriteWith(MediaModel(id = "a", title = "New", audioUrl = "", orderInCollection = 7,
            duration = 300, progress = 20, watched = false, isDownloaded = false))

        assertEquals("New", stored.title)
        assertEquals("a.mp3", stored.audioUrl)      // an empty value never erases
        assertEquals(3, stored.orderInCollection)   // filled only while still -1
        assertEquals(300, stored.duration)          // was -1
        assertEquals(60, stored.progress)           // the higher progress stays
        assertTrue(stored.watched)                  // watched stays set
        assertFalse(stored.isDownloaded)            // copied as it is
    }

    @Test
    fun combineWithKeepsOwnValuesAndFillsBlanks() {
        val fresh = MediaModel(id = "a", title = "Fresh", progress = 10)
        // Only managed = true is exercised. The stored model's localUrl, duration, watched and
        // download state fill in, and its progress of 80 wins over the receiver's 10.
        fresh.combineWith(MediaModel(id = "a", title = "Stored", localUrl = "/files/a.mp4", duration = 360,
            progress = 80, watched = true, isDownloaded = true), managed = true)

        assertEquals("Fresh", fresh.title)
        assertEquals("/files/a.mp4", fresh.localUrl)
        assertEquals(360, fresh.duration)
        assertEquals(80, fresh.progress)
        assertTrue(fresh.watched)
        assertTrue(fresh.isDownloaded)
    }

    @Test
    fun timeLeftIsAClockWithTwoDigitMinutes() {
        // 3920 s is 65 min 20 s, or 1 h 5 min. The expected value shows hours, a colon and
        // two-digit minutes, drops the seconds and pads the single hour digit with a space.
        assertEquals(" 1:05", MediaModel(duration = 4000, progress = 2).timeLeft())   // 3920 s left
    }
}
