/*
 * Tests the text helpers of the extensions package on JSON that Gson parses into TextData lists or
 * raw LinkedTreeMaps. The class runs on a plain Application at SDK 35, so the annotated-string
 * test calls installAppInstance first.
 */
package org.quatetra.android.extensions

import android.app.Application
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.installAppInstance
import org.quatetra.android.networkmodel.TextData
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TextHelpersTest {

    private fun texts(json: String): List<TextData> =
        Gson().fromJson(json, Array<TextData>::class.java).toList()

    @Test
    fun plainTextAndLinkHelpers() {
        // toText joins the text of each block with a newline, so the two paragraphs give
        // "one\ntwo".
        assertEquals("one\ntwo", texts("""[{"type":"paragraph","text":"one","spans":[]},{"type":"paragraph","text":"two","spans":[]}]""").toText())
        // getUidFromUrl returns the last path segment without its query; a URL that ends in a
        // slash comes back whole.
        assertEquals("xyz", getUidFromUrl("https://site/playlist/xyz?t=1"))
        assertEquals("https://site/playlist/", getUidFromUrl("https://site/playlist/"))
        assertTrue(isBookOrParshat("<<HOLIDAY>>purim"))
        assertFalse(isBookOrParshat("<<PLAYLIST>>[uid]x"))
        // Gson maps an untyped object to a LinkedTreeMap, and toTextData converts that map form,
        // spans included.
        val map = Gson().fromJson("""{"type":"heading2","text":"Title","spans":[]}""", LinkedTreeMap::class.java)
        assertEquals("Title", map.toTextData().text)
        val linked = Gson().fromJson("""{"type":"heading2","text":"See it","spans":[{"start":4,"end":6,"type":"hyperlink"}]}""", LinkedTreeMap::class.java)
        assertEquals("hyperlink", linked.toTextData().spans.single().type)
        assertEquals("bold text", "<b>bold</b> text".stripHtml().toString())
    }

    @Test
    fun annotatedStringMarksLinksAtTheirOffsets() {
        installAppInstance()
        val annotated = texts("""[
            {"type":"paragraph","text":"ab","spans":[]},
            {"type":"list-item","text":"see book","spans":[{"start":4,"end":8,"type":"hyperlink","data":{"uid":"genesis","combined_type":"book"}}]},
            {"type":"paragraph","text":"open it","spans":[{"start":0,"end":4,"type":"hyperlink","data":{"url":"https://site/playlist/the-days?x=1"}}]}
        ]""").toAnnotatedString()

        // A list-item block gets a bullet and a tab before its text, and each block ends in a
        // newline.
        assertTrue(annotated.text.startsWith("ab\n•\tsee book\n"))
        val links = annotated.getStringAnnotations("url", 0, annotated.length)
        // Links carry the "url" tag. A book link becomes <<BOOK>> plus its uid. A URL link becomes
        // <<PLAYLIST>>[uid] plus the uid taken from the URL, with its query dropped.
        assertEquals(listOf("<<BOOK>>genesis", "<<PLAYLIST>>[uid]the-days"), links.map { it.item })
        assertEquals(3 + 2 + 4, links[0].start)   // shifted by the first item, its newline, and the bullet and tab
    }
}
