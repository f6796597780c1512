/*
 * Holds one episode's display data as an immutable value. Every field except id, collectionId and
 * annotatedDescription has a default, so only those three must be supplied.
 */
package org.quatetra.android.states

import androidx.compose.ui.text.AnnotatedString

data class EpisodeState(
    val loaded: Boolean = false,
    val id: String,
    val collectionId: String,
    val selected: Boolean = false,
    val watched: Boolean = false,
    val title: String = "",
    val shortDescription: String = "",
    val annotatedDescription: AnnotatedString,
    val date: String = "",
    val duration: String = "",
    val timeLeft: String = "",
    val downloaded: Boolean = false,
    val progress: Int = 0
)
