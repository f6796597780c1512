/*
 * Replaces the inherited rendering with one blue action button and keeps BaseAnswerType's
 * false-initialised state and the default indicatesSelection of true.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * A [BaseAnswerType] that renders a blue action button on a white background.
 */
class BaseNextType: BaseAnswerType() {

    @Composable
    override fun compose(
        modifier: Modifier,
        questionnaireViewModel: QuestionnaireViewModel,
        text: String,
        subText: String?,
        state: MutableState<Any>,
        isPositionFirst: Boolean,
        contentType: String?,
        onClick: () -> Unit
    ) {
        // Only modifier, text and onClick are used, so state, position and contentType, including
        // standalone types, change nothing; white is added to the caller's modifier before it is
        // passed on.
        BlueActionButton(
            modifier.background(Color.White),
            text = text,
            onClick = onClick,
        )
    }
}
