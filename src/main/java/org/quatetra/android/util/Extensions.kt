/*
 * Turns second counts into padded clock strings or hour and minute labels, reformats dates between
 * fixed patterns, flattens a map of Compose states into plain values, and opens a share chooser.
 * The helpers stand alone, except that timeLeft reuses the digital clock formatter and share needs
 * string resources and the analytics service.
 */
package org.quatetra.android.util

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.quatetra.android.R
import org.quatetra.android.model.MediaModel
import org.quatetra.android.service.AnalyticsService

/**
 * The leading space and %2d keep the width steady, so 3725 gives " 1:02:05 " and 125 gives "  2:05
 * ".
 */
fun Int.toHours(): String {
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60
    return if(hours <= 0) {
        String.format(Locale.US," %2d:%02d ", minutes, seconds)
    } else {
        String.format(Locale.US," %2d:%02d:%02d ",hours,minutes,seconds)
    }
}

/**
 * Seconds are dropped, so 3600 gives " 1:00" and 90 gives "00:01".
 */
fun Int.toHoursAndMinutesDigitalClock(): String {
    val h = this / 3600
    val m = (this % 3600) / 60 // mins
    return if(h > 0) {
        if(m > 0) {
            String.format(Locale.US,"%2d:%02d", h, m)
        } else {
            String.format(Locale.US,"%2d:00", h)
        }
    } else {
        String.format(Locale.US,"00:%02d", m)
    }
}

/**
 * Units are joined with no separator, so 5400 with shortName false gives " 1 hour30 min"; the
 * plural is used only for more than one hour.
 */
fun Int.toHoursAndMinutes(shortName: Boolean = true, upperCase: Boolean = false): String {
    val h = this / 3600
    val m = (this % 3600) / 60 // mins
    var hour = if(shortName){ "h" } else { " hour" }
    val min = if(shortName){ "m" } else { " min" }
    val str = if(h > 0) {
        if (!shortName && h > 1){
            hour = " hours"
        }
        if(m > 0) {
            String.format("%2d$hour%2d$min", h, m)
        } else {
            String.format("%2d$hour", h)
        }
    } else {
        String.format(Locale.US,"%2d$min", m)
    }
    return if(upperCase){ str.uppercase() } else { str }
}

/**
 * A null count gives an empty string; otherwise 3725 gives "01:02:05" and 65 gives "01:05".
 */
fun Int?.toHoursMinutesAndSeconds(): String {
    if(this == null){ return "" }
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60
    return if(hours > 0) {
        String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US,"%02d:%02d", minutes, seconds)
    }
}

fun Long.toHoursMinutesAndSeconds(): String {
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60
    return if(hours > 0) {
        String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US,"%02d:%02d", minutes, seconds)
    }
}

/**
 * Each state's value is read once here, so later changes to those states do not show up in the
 * returned map.
 */
fun removeMutableState(map: Map<String, MutableState<Any>>): Map<String, Any> =
    map.map { (key, value) ->
        key to value.value
    }.toMap()

fun Date.toFormattedString(): String {
    val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return outputFormat.format(this)
}

/**
 * Cuts the text at the first plus sign and turns T into a space, then tries a date-time pattern
 * and then a date-only pattern; null, empty or unparseable input gives an empty string.
 */
fun String?.toFormattedPodcastDateString(): String {
    if(this.isNullOrEmpty()){ return "" }
    val dateStr = split("+")[0].replace("T", " ")
    val inputFormatWithTime = try{
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr)
    } catch (e: Exception) { null }
    val date = inputFormatWithTime ?: try{
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr)
    } catch (e: Exception) { null }
    val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    return date?.let { outputFormat.format(it) } ?: ""
}

/**
 * Logs a Share event before showing the system chooser; the text it sends is the playlist URL
 * built from the given id.
 */
fun Context.share(id: String, title: String){
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        val url = getString(R.string.share_playlist_url, id)
        putExtra(Intent.EXTRA_TEXT, url)
        putExtra(Intent.EXTRA_TITLE, getString(R.string.share_playlist_title, title))
        type = "text/*"
    }
    AnalyticsService.getInstance(this).sendLog("Share")
    val shareIntent = Intent.createChooser(sendIntent, null)
    startActivity(shareIntent)
}

/**
 * Progress is a percentage of duration, so duration 3600 at progress 25 leaves 3600 - 900 = 2700,
 * shown as "00:45"; zero progress gives an empty string.
 */
fun MediaModel.timeLeft(): String {
    return if(this.progress > 0) {
        (this.duration - (this.progress * this.duration / 100)).toHoursAndMinutesDigitalClock()
    } else { "" }
}
