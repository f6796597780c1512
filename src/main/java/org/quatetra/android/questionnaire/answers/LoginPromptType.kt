/*
 * Shows a clickable line of text styled as a login prompt, with 21dp of padding below it. The
 * shared state works as an enable switch: a tap calls onClick only while the state holds true, and
 * mutableState() starts it at true, so the prompt stays active until something sets it to false.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.quatetra.android.ui.theme.*
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class LoginPromptType: BaseAnswerType() {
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
        val clickableModifier = modifier
            .padding(bottom = 21.dp)
            .clickable {
                // The cast needs a Boolean in the state. When the value is false, a tap does
                // nothing and the text looks the same.
                if (state.value as Boolean) {
                    onClick.invoke()
                }
            }
        Text(
            text = text,
            modifier = clickableModifier,
            color = questionnaireSkipTextLight,
            style = Theme.loginRegularText
        )
    }

    override fun mutableState(): MutableState<Any> {
        return mutableStateOf(true)
    }

}
