/*
 * Renders one questionnaire question in Compose: a title and subtitle header, a scrollable list of
 * answer widgets and a column of controls, all inside a fading scaffold. compose builds a
 * remembered map from answer id to mutable state, seeding one entry per available answer whose
 * type AnswerFactory resolves, and passes that map with two default actions down to Body and
 * ActionBar. Body flips or keeps an answer's value on click, resets the other answers unless
 * multiple selection is allowed, and submits through the first action when the question is not
 * answerable or the answer forces the next step. Subclasses can replace the header, enclosure,
 * body or action bar while reusing this wiring.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.Question
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.network.Queueable
import org.quatetra.android.questionnaire.ui.compose.GradientDivider
import org.quatetra.android.questionnaire.ui.compose.QuestionnaireScaffold
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.util.ControlType
import org.quatetra.android.util.removeMutableState
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * The three flags shape click handling and navigation: allowMultipleSelection keeps other answers'
 * values when one is clicked, answerable set to false makes every click submit at once, and
 * backEnabled is only passed through to the scaffold.
 */
open class BaseQuestionType(
    internal val allowMultipleSelection: Boolean = false,
    internal val answerable: Boolean = true,
    val backEnabled: Boolean = false
) : QuestionType {

    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {
        // Screen height picks the vertical spacing. For example, a screen of 850dp gets 16dp
        // around the title, while exactly 800dp gets 12dp, because the test is strictly greater
        // than.
        val configuration = LocalConfiguration.current
        val screenHeight = configuration.screenHeightDp.dp

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = content.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 32.dp,
                        vertical = if (screenHeight > 800.dp) {
                            16.dp
                        } else {
                            12.dp
                        }
                    ),
                style = Theme.questionnaireTitleText,
            )
            // The subtitle row, with its own height-dependent bottom gap, is only emitted when the
            // content has a subtitle.
            content.subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 32.dp,
                            end = 32.dp,
                            bottom = if (screenHeight > 800.dp) {
                                20.dp
                            } else {
                                12.dp
                            }
                        ),
                    style = Theme.questionnaireSubtitleText,
                )
            }

            if (showDivider) {
                GradientDivider()
            }
        }
    }

    @Composable
    override fun BodyEnclosure(modifier: Modifier, bodyContent: @Composable () -> Unit) {
        // The caller's modifier is applied first, then the column fills the space and scrolls, so
        // long answer lists stay reachable on short screens.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            bodyContent()
        }
    }

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // A single remembered FocusRequester is attached to every answer widget, and the focus
        // manager is used below to drop focus when a toggle is tapped.
        val requester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current

        // Only the first answer gets the extra top gap.
        questionnaireViewModel.availableAnswersForCurrentQuestion.forEachIndexed { index, answer ->
            answer.id.let { id ->
                val onAnswerClick: () -> Unit = {
                    stateMap[id]?.let {
                        // Boolean states are toggled, so true becomes false and false becomes
                        // true, and focus is cleared at the same time. Any other type is written
                        // back with its own current value, which leaves it unchanged.
                        stateMap[id]?.value = when {
                            stateMap[id]?.value is Boolean -> {
                                focusManager.clearFocus()
                                !(stateMap[id]?.value as Boolean)
                            }

                            else -> {
                                it.value
                            }
                        }
                    }

                    if (allowMultipleSelection.not()) {
                        // Reset all other values
                        stateMap.keys.forEach {
                            // With single selection, every other entry is reset: Boolean states
                            // become false and all others become an empty string. This means
                            // picking one option also empties a text answer.
                            if (it != id) {
                                when {
                                    stateMap[it]?.value is Boolean -> {
                                        stateMap[it]?.value = false
                                    }

                                    else -> {
                                        stateMap[it]?.value = ""
                                    }
                                }
                            }
                        }
                    }

                    if (answerable.not() || answer.forcesNext == true) {
                        // Submission hands the whole state map to the action. This runs after the
                        // reset, so with single selection only the clicked answer still holds a
                        // value.
                        firstAction(stateMap)
                    }
                }

                // Answers whose type AnswerFactory cannot resolve render nothing. The non-null
                // assertion on the state relies on compose having seeded an entry for the same
                // answer id, and it throws if that entry is missing.
                AnswerFactory.byType(answer.type)?.instance()?.compose(
                    modifier = Modifier.focusRequester(requester),
                    questionnaireViewModel = questionnaireViewModel,
                    text = answer.content?.title ?: "",
                    subText = answer.content?.underInput,
                    state = stateMap[id]!!,
                    isPositionFirst = index == 0,
                    contentType = answer.content?.type,
                    onClick = onAnswerClick
                )
            }
        }
    }

    @Composable
    open fun ActionBar(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // Nothing is drawn until a current queueable exists. The queueable is then cast to
        // Question to read its controls.
        questionnaireViewModel.currentQueueable.value?.let {
            val actions = (it as Question).controls

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                actions.forEach { control ->
                    val controlType = ControlType.byType(control.type)

                    // Control types that ControlType does not recognise are skipped silently.
                    controlType?.let { type ->
                        type.compose(
                            modifier = if (actions.size == 1) {
                                Modifier.padding(bottom = 36.dp)
                            } else {
                                Modifier
                            },
                            questionnaireViewModel = questionnaireViewModel,
                            stateMap = stateMap,
                            control = control
                        )
                    }
                }
            }
        }
    }

    @Composable
    override fun compose(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        queueable: Queueable
    ) {
        // The map is remembered so answer values survive recomposition. Because it is a snapshot
        // map, writes from clicks recompose the widgets that read it.
        val stateMap = remember {
            mutableStateMapOf<String, MutableState<Any>>()
        }

        questionnaireViewModel.availableAnswersForCurrentQuestion.forEach {
            AnswerFactory.byType(it.type)?.instance()?.let { baseAnswerType ->
                if (stateMap.keys.contains(it.id).not()) {
                    stateMap[it.id] = baseAnswerType.mutableState()
                }
            }
        }

        // The steps run in order: hide the questionnaire, then turn the answers into plain values,
        // then clear the map, then submit. The plain values are taken before the clear because
        // answers and stateMap are the same map when Body calls this.
        val defaultFirstAction: (Map<String, MutableState<Any>>) -> Unit = { answers ->
            questionnaireViewModel.hideQuestionnaire()
            val colId = removeMutableState(answers)
            stateMap.clear()
            questionnaireViewModel.answerQuestion(colId)
        }

        // Skipping hides the questionnaire and discards all entered state before asking the view
        // model to skip.
        val defaultSecondAction: () -> Unit = {
            questionnaireViewModel.hideQuestionnaire()
            stateMap.clear()
            questionnaireViewModel.skipQuestion()
        }

        // compose assumes every queueable it receives is a Question. Any other type fails this
        // cast.
        val question = queueable as Question

        // The whole scaffold fades in and out over 2000 ms, following the view model's loaded
        // flag.
        AnimatedVisibility(
            visible = questionnaireViewModel.loaded.value,
            enter = fadeIn(animationSpec = tween(2000)),
            exit = fadeOut(animationSpec = tween(2000))
        ) {
            QuestionnaireScaffold(
                questionnaireViewModel = questionnaireViewModel,
                backEnabled = backEnabled,
                progress = question.progress / 100f,
                headerContent = {
                    Header(
                        content = question.content,
                        showDivider = true
                    )
                },
                bodyContent = { modifier ->
                    BodyEnclosure(
                        modifier = modifier,
                        bodyContent = {
                            Body(
                                billingViewModel = billingViewModel,
                                questionnaireViewModel = questionnaireViewModel,
                                stateMap = stateMap,
                                firstAction = defaultFirstAction,
                                secondAction = defaultSecondAction
                            )
                        }
                    )
                },
                actionBar = {
                    ActionBar(
                        billingViewModel = billingViewModel,
                        questionnaireViewModel = questionnaireViewModel,
                        stateMap = stateMap,
                        firstAction = defaultFirstAction,
                        secondAction = defaultSecondAction
                    )
                }
            )
        }
    }
}
