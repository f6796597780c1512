/*
 * Maps a control type string from a questionnaire step to the Compose UI for that step's action.
 * Each constant draws its control from the Control's title and calls the QuestionnaireViewModel
 * when tapped. End, Login and Skip draw centered clickable text inside a fresh full-width Row, so
 * the modifier passed in is not applied. Next keeps the default body: a BlueActionButton that is
 * enabled only when stateMap holds an answer, and that empties stateMap as it submits.
 */
package org.quatetra.android.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.quatetra.android.questionnaire.network.Control
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.questionnaireSkipTextLight
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * Kind of control shown for a questionnaire step, matched by its [type] string.
 */
enum class ControlType(val type: String) {
    /**
     * Tapping the title completes the questionnaire. stateMap is not read here, so values already
     * held in it are not submitted.
     */
    End("end") {
        @Composable
        override fun compose(
            modifier: Modifier,
            questionnaireViewModel: QuestionnaireViewModel,
            stateMap: SnapshotStateMap<String, MutableState<Any>>,
            control: Control
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 21.dp)
                        .clickable(onClick = { questionnaireViewModel.completeQuestionnaire() }),
                    text = control.title,
                    style = Theme.loginRegularText.merge(TextStyle(textAlign = TextAlign.Center)),
                    color = questionnaireSkipTextLight
                )
            }
        }
    },
    Login("login") {
        @Composable
        override fun compose(
            modifier: Modifier,
            questionnaireViewModel: QuestionnaireViewModel,
            stateMap: SnapshotStateMap<String, MutableState<Any>>,
            control: Control
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 21.dp)
                        .clickable {
                            questionnaireViewModel.hideQuestionnaire()
                            // The questionnaire is hidden before navigating to the "LogIn" route,
                            // in that order.
                            questionnaireViewModel.navigateTo("LogIn")
                        },
                    text = control.title,
                    style = Theme.loginRegularText.merge(TextStyle(textAlign = TextAlign.Center)),
                    color = questionnaireSkipTextLight
                )
            }
        }
    },
    /**
     * Next has no body of its own, so it uses the open compose below. Skip overrides compose.
     */
    Next("next"), Skip("skip") {
        @Composable
        override fun compose(
            modifier: Modifier,
            questionnaireViewModel: QuestionnaireViewModel,
            stateMap: SnapshotStateMap<String, MutableState<Any>>,
            control: Control
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Skipping only calls skipQuestion. stateMap is neither read nor cleared, so its
                // values are still there for the next step.
                Text(
                    modifier = Modifier
                        .padding(bottom = 21.dp)
                        .clickable(onClick = questionnaireViewModel::skipQuestion),
                    text = control.title,
                    style = Theme.loginRegularText.merge(TextStyle(textAlign = TextAlign.Center)),
                    color = questionnaireSkipTextLight
                )
            }
        }
    };

    /**
     * The enable check works on the values held in stateMap. For example, {"a": "", "b": false}
     * leaves the button disabled, while {"a": "", "b": 3} enables it, because an Int falls into
     * the else branch. An empty map also leaves the button disabled, because any returns false
     * when there are no values.
     */
    @Composable
    open fun compose(
        modifier: Modifier,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        control: Control
    ) {
        // An answer may be sent once any field holds a non-empty string, a true flag or any other value
        val allowedToAnswerQuestion = stateMap.values.any { value ->
            when (val realValue = value.value){
                is String -> realValue.isNotEmpty()
                is Boolean -> realValue
                else -> true
            }
        }
        // The click handler checks the flag again, as it was computed in this composition.
        BlueActionButton(
            modifier = modifier, enabled = allowedToAnswerQuestion, text = control.title
        ) {if (allowedToAnswerQuestion) {
                // The map to answer is built before the clear on the next line. Built afterwards,
                // it would come from an empty map.
                val mapToAnswer = removeMutableState(stateMap)
                // Clearing the map makes allowedToAnswerQuestion false on the next composition.
                // The button stays disabled until new values are put into stateMap.
                stateMap.clear()
                questionnaireViewModel.answerQuestion(mapToAnswer)
            }}
    }

    companion object {
        /**
         * Returns null when no constant matches the string. The comparison is exact and
         * case-sensitive: "next" gives Next, but "Next" gives null.
         */
        fun byType(type: String): ControlType? {
            return values().firstOrNull { it.type == type }
        }
    }
}
