package org.quatetra.android.questionnaire.answers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * This interface allows for different answer types to be implemented when composing the layout for each question.
 * We allow for different rendering of the answer options and custom management of the `MutableState` for
 * composable views.
 */
interface AnswerType {

    /**
     * Create an implementation of this method to define a unique rendering for your implementation of [AnswerType].
     */
    @Composable
    fun compose(
        modifier: Modifier,
        questionnaireViewModel: QuestionnaireViewModel,
        text: String,
        subText: String?,
        state: MutableState<Any>,
        isPositionFirst: Boolean,
        contentType: String?,
        onClick: () -> Unit
    )

    /**
     * Define the [MutableState] to be used for this answer type.
     */
    fun mutableState(): MutableState<Any>
}
