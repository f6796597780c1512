/*
 * Draws the start answer as one blue action button. Only modifier, text and onClick are used.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class StartType : BaseAnswerType() {
    @Composable
    override fun compose(
        modifier: Modifier,
        questionnaireViewModel: QuestionnaireViewModel,
        text: String,
        subText: String?,
        state: MutableState<Any>,
        isPositionFirst: Boolean,
        contentType: String?,
        onClick: () -> Unit,
    ) {
        // The other parameters exist only to match the BaseAnswerType override, and a click goes
        // straight to the caller's onClick.
        BlueActionButton(modifier = modifier, text = text, onClick = onClick)
    }
}
