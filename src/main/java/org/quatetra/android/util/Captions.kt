/*
 * Parses SubRip text once, when the object is built, into a map from each cue's number string to
 * its start and end in seconds and its text. searchSubtitles looks times up in that map, while
 * getMidlinkAt scans the midroll links passed to the constructor. Both lookups treat the ends of a
 * range as inclusive and return null when nothing matches.
 */
package org.quatetra.android.util

import org.quatetra.android.networkmodel.LinkResponse

class Captions(subtitles: String, private val midrollLinks: List<LinkResponse>) {

  private var parsedPayload: HashMap<String, HashMap<String, Any>> = parseSubrip(subtitles)

  /**
   * Returns the first link in list order whose span link.time to link.time + duration holds the
   * time, so an earlier link wins where spans overlap.
   */
  fun getMidlinkAt(time: Long): LinkResponse? {
    var result: LinkResponse? = null
    for (link in midrollLinks) {
      if (time.toDouble() in link.time.toDouble()..link.time.toDouble() + link.duration.toDouble()) {
        result = link
        break
      }
    }
    return result
  }

  /**
   * time is compared directly with seconds. When cues overlap, the result depends on the hash
   * map's iteration order, not on cue order.
   */
  fun searchSubtitles(time: Long): String? {
    var matchingSubs = mutableMapOf<String, HashMap<String, Any>>()
    for ((key, subs) in parsedPayload) {
      if ((subs["from"] as Double) <= time && (subs["to"] as Double) >= time) {
        matchingSubs[key] = subs
      }
    }
    return matchingSubs.values.firstOrNull()?.let { it["text"] as String }
  }

  /**
   * A cue is a number line, then a timing line with -->, then text up to a blank line or the end
   * of input. A cue whose number repeats replaces the earlier one.
   */
  fun parseSubrip(srt: String): HashMap<String, HashMap<String, Any>> {
    var string = srt
    // May contain DOS type line breaks (\r\n) Convert to UNIX (\n)
    string =
      string.replace("\n\r\n", "\n\n").replace("\n\n\n", "\n\n").replace("\r\n", "\n")

    var result: HashMap<String, HashMap<String, Any>> = hashMapOf()
    for (match in Regex("""(\d+)\n([\d:,.]+)\s+-{2}\>\s+([\d:,.]+)\n([\s\S]*?(?=\n{2,}|$))""",
        RegexOption.IGNORE_CASE).findAll(string)) {

      var row = string.substring(match.range)

      val captionNumberRegex = Regex("""^[0-9]+""", RegexOption.IGNORE_CASE)
      val captionNumber = captionNumberRegex.findAll(row).firstOrNull()

      if (captionNumber != null) {
        val timeString = row.substring(captionNumber.range)

        val times = Regex("\\d{1,2}:\\d{1,2}:\\d{1,2}[,.]\\d{1,3}",
          RegexOption.IGNORE_CASE).findAll(row)

        // A row that holds any timestamp besides its start and end stamps is skipped.
        if (times.count() == 2) {
          val startTime = times.first()
          val endTime = times.last()

          val startTimeString = row.substring(startTime.range)
          val endTimeString = row.substring(endTime.range)
          val startTimeParts = startTimeString.split("[:,.]".toRegex())
          // For example, 00:01:02,500 gives 1*60 + 2 + 500/1000 = 62.5 seconds.
          val from =
            ((startTimeParts[0].toDouble() * 3600f) + (startTimeParts[1].toDouble() * 60f) + startTimeParts[2].toDouble()
                + (startTimeParts[3].toDouble() / 1000f))

          val endTimeParts = endTimeString.split("[:,.]".toRegex())
          val to = ((endTimeParts[0].toDouble() * 3600f) + (endTimeParts[1].toDouble() * 60f) + endTimeParts[2].toDouble()
              + (endTimeParts[3].toDouble() / 1000f))


          var timeEndIndex = endTime.range.last
          val textStartIndex = timeEndIndex + 1
          // Everything from index 0 through the newline after the end stamp is cut, so
          // "1\n00:00:01,000 --> 00:00:02,000\nHi" keeps "Hi".
          val textEndRange = 0..textStartIndex

          // Only captions that have text after the timing line are kept
          if (row.length - textEndRange.count() > 0) {
            val finalClearText = row.replaceRange(textEndRange, "")
            result[timeString] = hashMapOf("from" to from, "to" to to, "text" to finalClearText)
          }
        }
      }
    }

    return result
  }
}
