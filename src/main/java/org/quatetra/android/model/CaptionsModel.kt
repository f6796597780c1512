/*
 * Stores raw SubRip subtitle text as a Realm object and reports which caption or mid-roll link
 * covers a playback time in seconds. The first searchSubtitles call parses the text into a map
 * from cue number to from/to seconds and text. That map is cached in a field Realm ignores and is
 * reused on later calls. Mid-roll links are also ignored by Realm, so they live only in memory.
 */
package org.quatetra.android.model

import android.content.Context
import android.net.Uri
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.File
import java.io.OutputStreamWriter
import java.io.Serializable
import org.quatetra.android.networkmodel.LinkResponse

class CaptionsModel(
    @PrimaryKey
    var subtitles: String? = "",
    @Ignore
    var midrollLinks : List<LinkResponse> = listOf()
): RealmObject, Serializable{
    /**
     * Realm builds instances through a no-argument constructor.
     */
    constructor() : this(subtitles = "")


    @Ignore
    private var parsedPayload : HashMap<String, HashMap<String, Any>>? = null

    /**
     * Matching is in seconds and inclusive at both ends: time 5 falls in a cue from 4.5 to 6.0. If
     * cues overlap, whichever the hash map yields first wins. Null means no cue covers the time.
     */
    fun searchSubtitles(time: Long): String? {
        if (parsedPayload == null){
            parsedPayload = parseSubRip(subtitles ?: "")
        }

        return parsedPayload?.let { parsedPayload ->
            parsedPayload.filter { caption ->
                val from = caption.value["from"] as Double
                val to = caption.value["to"] as Double
                time.toDouble() in from..to
            }.values.firstOrNull()
        }?.get("text") as String?
    }

    fun getMidlinkAt(time: Long): LinkResponse? {
        // Returns the first link in list order whose window from time to time + duration holds the
        // time, so time 30 with duration 10 covers 30..40.
        return midrollLinks.firstOrNull { inlineLink ->
            val state = time.toDouble()
            val time = inlineLink.time.toDouble()
            val end = time + inlineLink.duration.toDouble()
            state in time..end
        }
    }

    private fun parseSubRip(rawData: String): HashMap<String, HashMap<String, Any>> {
        val jsonOutput = HashMap<String, HashMap<String, Any>>()
        // Line endings are normalised to LF so the pattern's \n and blank-line separators also
        // match CRLF input.
        val input = rawData.replace("\n\r\n", "\n\n")
            .replace("\n\n\n", "\n\n")
            .replace("\r\n", "\n")
        // Each match is a cue number, start and end timestamps around -->, then text up to a blank
        // line or the end of input.
        val patternCaption =
            "(\\d+)\\n([\\d:,.]+)\\s+-{2}\\>\\s+([\\d:,.]+)\\n([\\s\\S]*?(?=\\n{2,}|$))"
        val regexID = "^[0-9]+"
        val regexDuration = "\\d{1,2}:\\d{1,2}:\\d{1,2}[,.]\\d{1,3}"
        val regexContent = "[:,.]"
        val captions =
            Regex(patternCaption, RegexOption.IGNORE_CASE).findAll(input)
        captions.forEach { captionTag ->
            val caption = input.substring(captionTag.range)
            val id =
                Regex(regexID, RegexOption.IGNORE_CASE).findAll(caption).firstOrNull() ?: return@forEach
            val allDurations = Regex(
                regexDuration,
                RegexOption.IGNORE_CASE
            ).findAll(caption)
            // A cue whose text holds a further timestamp yields more than two matches and is
            // dropped.
            if (allDurations.count() == 2) {
                val start = allDurations.first()
                val end = allDurations.last()
                var strStart = caption.substring(start.range)
                var strEnd = caption.substring(end.range)
                val fullStart = strStart.split(regexContent.toRegex())
                val fullEnd = strEnd.split(regexContent.toRegex())

                // For example, 00:01:02,500 splits into 00, 01, 02 and 500, which gives 62.5
                // seconds.
                val startT =
                    fullStart[0].toDouble() * 3600 + fullStart[1].toDouble() * 60 + fullStart[2].toDouble() + (fullStart[3].toDouble() / 1000.0)
                val endT =
                    fullEnd[0].toDouble() * 3600 + fullEnd[1].toDouble() * 60 + fullEnd[2].toDouble() + (fullEnd[3].toDouble() / 1000.0)

                // Everything up to and including the line break after the end time is the header
                val finalRange = IntRange(0, end.range.endInclusive + 1)
                // Cues with nothing after the header are skipped, and a repeated cue number
                // overwrites the earlier entry.
                if (caption.length - finalRange.count() > 0) {
                    val content = caption.replaceRange(finalRange, "")
                    val captionStack = HashMap<String, Any>()
                    captionStack["from"] = startT
                    captionStack["to"] = endT
                    captionStack["text"] = content
                    jsonOutput[id.value] = captionStack
                }
            }

        }

        return jsonOutput
    }

    fun subtitlesToTempFile(context: Context) : Uri {
        // openFileOutput with the temp file's name reopens that same file in filesDir and writes
        // the raw text over it.
        val tmp = File.createTempFile("subtitles", ".srt", context.filesDir)
        val outputStreamWriter = OutputStreamWriter(context.openFileOutput(tmp.name, Context.MODE_PRIVATE))
        outputStreamWriter.write(subtitles)
        outputStreamWriter.close()

        return Uri.fromFile(tmp)
    }
}
