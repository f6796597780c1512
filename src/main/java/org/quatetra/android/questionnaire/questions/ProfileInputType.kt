/*
 * Defines a profile-input question type that lays out its body as a top-aligned column, draws the
 * header without a divider and renders answers with the default answer composition. Its action bar
 * looks for an e-mail answer on the current question. If one is found, the Next control submits
 * only after the view model's e-mail validation reports true. Otherwise the base action bar is
 * used. Submitting turns the snapshot state map into plain answers, clears it, passes them to
 * answerQuestion and resets the validation flag.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.Question
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.util.ControlType
import org.quatetra.android.util.removeMutableState
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class ProfileInputType : BaseQuestionType() {

    @Composable
    @ExperimentalFoundationApi
    override fun BodyEnclosure(modifier: Modifier, bodyContent: @Composable () -> Unit) {
        Column(modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            bodyContent()
        }
    }

    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {
        // The caller's showDivider is ignored; the header is always drawn without a divider.
        super.Header(content = content, showDivider = false)
    }

    @Composable
    @ExperimentalFoundationApi
    override fun Body(billingViewModel: BillingViewModel, questionnaireViewModel: QuestionnaireViewModel, stateMap: SnapshotStateMap<String, MutableState<Any>>, firstAction: ((template: Map<String, MutableState<Any>>) -> Unit), secondAction: () -> Unit) {
        // Only the questionnaire view model and the state map are used here; the billing model and
        // both actions go unused.
        AnswerFactory.defaultAnswerComposition(questionnaireViewModel, stateMap)
    }

    @Composable
    @ExperimentalFoundationApi
    override fun ActionBar(billingViewModel: BillingViewModel, questionnaireViewModel: QuestionnaireViewModel, stateMap: SnapshotStateMap<String, MutableState<Any>>, firstAction: ((template: Map<String, MutableState<Any>>) -> Unit), secondAction: () -> Unit) {
        val queueable = questionnaireViewModel.currentQueueable.value
        if (queueable is Question) {
            // Picks the first questionnaire answer whose id is one of this question's answer keys
            // and whose type is the e-mail input type. If none matches, the result is null and the
            // base action bar is shown instead.
            val emailAnswer = questionnaireViewModel.questionnaire.answers
                    .filter {
                        queueable.answers.keys.contains(it.id)
                    }
                    .firstOrNull {
                        it.type ==
                                AnswerFactory.EmailInput.type
                    }

            if (emailAnswer != null) {
                Column(modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                    queueable.controls.forEach {
                        if (it.type == ControlType.Next.type) {
                            // Next is enabled when at least one state value counts as filled: a
                            // non-empty String, a true Boolean, or any value of another type. For
                            // example, the values "" and false leave it disabled, and an empty map
                            // also leaves it disabled, since any() on no elements is false.
                            val enabled = stateMap.values.any { value ->
                                when (val _value = value.value) {
                                    is String -> {
                                        _value.isNotEmpty()
                                    }
                                    is Boolean -> {
                                        _value
                                    }
                                    else -> {
                                        true
                                    }
                                }
                            }
                            BlueActionButton(enabled = enabled, text = it.title) {
                                if (enabled) {
                                    // A flag of null or false means the e-mail has not yet been
                                    // confirmed for this submission, so validation must run first.
                                    if (questionnaireViewModel.emailIsValid.value != true) {
                                        // Answer only once the e-mail validation reports success
                                        questionnaireViewModel.emailIsValid.value = null
                                        // The observer is registered before validateEmail is
                                        // called so the result is not missed. Because
                                        // observeForever is not tied to a lifecycle, the observer
                                        // removes itself once it sees true or false. A null
                                        // emission leaves it attached.
                                        questionnaireViewModel.emailIsValid.observeForever(object : Observer<Boolean?> {
                                            override fun onChanged(t: Boolean?) {
                                                if (t == true) {
                                                    // The answers are copied out of the map before
                                                    // clearing it, because clearing first would submit
                                                    // nothing.
                                                    val answers = removeMutableState(stateMap)
                                                    stateMap.clear()
                                                    questionnaireViewModel.answerQuestion(answers)
                                                    // The flag is reset so the next question validates
                                                    // its e-mail again.
                                                    questionnaireViewModel.emailIsValid.value = null
                                                    questionnaireViewModel.emailIsValid.removeObserver(this)
                                                } else if (t == false) {
                                                    questionnaireViewModel.emailIsValid.removeObserver(this)
                                                }

                                            }
                                        })
                                        // The e-mail answer's state entry is expected to hold a
                                        // String.
                                        questionnaireViewModel.validateEmail(stateMap[emailAnswer.id]?.value as String)
                                    } else {
                                        // The flag is already true, so the answers are submitted
                                        // without validating again.
                                        val answers = removeMutableState(stateMap)
                                        stateMap.clear()
                                        questionnaireViewModel.answerQuestion(answers)
                                        questionnaireViewModel.emailIsValid.value = null
                                    }
                                }
                            }
                        } else {
                            // Each non-Next control is drawn by its matching ControlType. A type
                            // that byType does not recognise draws nothing.
                            ControlType.byType(it.type)?.compose(Modifier, questionnaireViewModel, stateMap, it)
                        }
                    }
                }
            } else {
                // The question has no e-mail answer, so the default action bar is used.
                super.ActionBar(billingViewModel, questionnaireViewModel, stateMap, firstAction, secondAction)
            }
        } else {
            // The current queueable is not a Question, so the default action bar is used.
            super.ActionBar(billingViewModel, questionnaireViewModel, stateMap, firstAction, secondAction)
        }
    }
}
