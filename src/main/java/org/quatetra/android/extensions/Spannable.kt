/*
 * Turns TextData lists into plain newline-joined text or a Compose AnnotatedString, where headings
 * are enlarged, list items get a bullet and hyperlink spans are underlined and tagged with a "url"
 * annotation. Each annotation value is a marker naming the link kind followed by an id, uid, slug
 * or url, which isBookOrParshat and getUidFromUrl work with. toTextData rebuilds a TextData from a
 * Gson-parsed map.
 */
package org.quatetra.android.extensions

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import org.quatetra.android.networkmodel.Span
import org.quatetra.android.networkmodel.TextData
import org.quatetra.android.ui.theme.Theme

/**
 * Markers prefixed to link annotation values so a consumer can tell the target kind from the
 * string alone.
 */
const val BOOK = "<<BOOK>>"
const val PARSHAT = "<<PARSHAT>>"
const val HOLIDAY = "<<HOLIDAY>>"
const val PLAYLIST = "<<PLAYLIST>>"
const val OTHER = "<<OTHER>>"

fun List<TextData>.toText(): String {
    return joinToString("\n") { it.text }
}

fun List<TextData>.toAnnotatedString(): AnnotatedString{
    val builder = AnnotatedString.Builder()

    // Position of the current text item within the built string, used to shift span ranges
    var offset = 0
    this.forEach { data: TextData ->
        val prefix = if (data.type == "list-item") "•\t" else ""
        with(builder){
            //apply style to all spans

            withStyle(ParagraphStyle()){

                //apply style to this text-span
                with(SpanStyle(
                    Theme.enrichedText.color, Theme.enrichedText.fontSize, Theme.enrichedText.fontWeight)) {
                       // Only heading2 changes the base style, merging W700 weight and 1.3 times
                       // the theme font size; every other type keeps it as is.
                       when (data.type) {
                            "heading2" -> {
                                merge(SpanStyle(fontWeight = FontWeight.W700, fontSize = Theme.enrichedText.fontSize * 1.3))
                            }
                            "em" -> {
                                this
                            }
                            "list-item" -> {
                                // The bullet and tab are appended before data.text, and the
                                // span ranges and offset below count them.
                                this
                            }
                            else -> {
                                this
                            }
                       }
                }.let {
                        withStyle(it) {
                            append(prefix + data.text)

                            data.spans.forEach {
                                if(it.type == "hyperlink")
                                {
                                    // Span positions are relative to data.text, so they are
                                    // shifted by everything built so far plus the prefix; e.g.
                                    // offset 12 and a two-character bullet turn span 0..4 into
                                    // 14..18.
                                    addStyle(SpanStyle(color = Theme.enrichedText.color,
                                        textDecoration = TextDecoration.Underline),it.start + offset + prefix.length,it.end + offset + prefix.length)

                                    // Books and parshat prefer uid over url, holidays use the
                                    // slug, and a playlist without a url is keyed by id in "[id]"
                                    // form, otherwise by the uid from its url.
                                    val link = when(it.data?.combinedType){
                                        "book" ->  BOOK + (it.data?.uid ?: it.data?.url ?: "")
                                        "parshat" ->   PARSHAT + (it.data?.uid ?: it.data?.url ?: "")
                                        "holiday" ->  HOLIDAY + (it.data?.slug ?: "")
                                        "playlist" ->  {
                                            val playlistUrl = it.data?.url
                                            if (playlistUrl.isNullOrEmpty()) PLAYLIST +"[id]"+ (it.data?.id ?: it.data?.url ?: "")
                                            else PLAYLIST +"[uid]"+ getUidFromUrl(it.data?.url ?: "")
                                        }
                                        else -> {
                                            // Links of any other type whose url contains
                                            // "/playlist/" are still treated as playlists; the
                                            // rest keep the raw url after OTHER.
                                            val url = it.data?.url ?: ""
                                            if(url.contains("/playlist/")) PLAYLIST + "[uid]" + getUidFromUrl(it.data?.url ?: "")
                                            else OTHER + url
                                        }
                                    }

                                    addStringAnnotation("url",link,it.start + offset + prefix.length,it.end + offset + prefix.length)
                                }
                            }

                            appendInlineContent("lineBreakId","\n")
                            // The +1 counts the single-character line break appended after each
                            // item, keeping later span offsets aligned.
                            offset += (prefix.length + data.text.length + 1)
                        }
                    }
            }
        }
    }

    return builder.toAnnotatedString()
}

fun LinkedTreeMap<*, *>.toTextData() : TextData {
    apply {
        // type and text are cast directly, so they must be present strings or the cast throws;
        // spans go back through a JSON tree to be parsed as a list of Span.
        return TextData(
            type   = this["type"] as String,
            text   = this["text"] as String,
            spans  = Gson().let { gson ->
                gson.fromJson<List<Span>>(gson.toJsonTree(this["spans"]), object : TypeToken<List<Span>>() {}.type)
            }
        )
    }
}

fun isBookOrParshat(value: String): Boolean {
    // True for values marked as book, parshat or holiday links.
    return value.startsWith(PARSHAT) || value.startsWith(BOOK) || value.startsWith(HOLIDAY)
}

fun getUidFromUrl(url: String): String {

    // Keeps the last path segment without its query, so ".../playlist/abc?x=1" gives "abc"; if
    // that is empty, as with a trailing slash, the whole url is returned.
    return url.split("/").last().split("?").first().let {
        if (it.isNullOrEmpty()) url
        else it
    }
}
