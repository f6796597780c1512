/*
 * Holds the detail view's display data. Description and transcript each come in plain and
 * annotated forms. All four default to null, and seriesTitle does too.
 */
package org.quatetra.android.states

import androidx.compose.ui.text.AnnotatedString

data class MediaDetailedInfoState(
    val loaded: Boolean = false,
    val title: String = "",
    val titleSeriesPosition: String = "",
    val seriesTitle: String? = null,
    val author: String = "",
    val description: String? = null,
    val transcript: String? = null,
    val annotatedDescription: AnnotatedString? = null,
    val annotatedTranscript: AnnotatedString? = null,
    val isPlaylist: Boolean = false
)
