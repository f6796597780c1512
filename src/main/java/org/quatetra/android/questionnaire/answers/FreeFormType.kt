/*
 * Renders a free-text questionnaire answer as an outlined text field that stores what is typed
 * directly in the shared state passed in by the caller, so the caller reads the answer from that
 * same state. The state must hold a String, and mutableState() supplies an empty one. When the
 * inherited indicatesSelection flag is set, a non-empty answer hides the label and switches the
 * background and focused border to the selected colours. Gaining focus is reported back through
 * onClick.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.quatetra.android.ui.theme.*
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class FreeFormType : BaseAnswerType() {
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
        // Only the first answer in a list gets the 26dp top gap, while later ones sit under the
        // previous answer's 16dp bottom padding. A minWidth of Dp.Infinity asks for the full width
        // the parent allows.
        val modifierTextField = modifier
            .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp)
            .padding(start = 16.dp, top = if (isPositionFirst) 26.dp else 0.dp, end = 16.dp, bottom = 16.dp)

        // The source is remembered so it survives recompositions; the text field reports its focus
        // changes into it, and the focus check below reads from it.
        val interactionSource = remember { MutableInteractionSource() }

        // Notify the caller whenever the field is focused
        val isFocused = interactionSource.collectIsFocusedAsState().value
        // This check runs during composition, so onClick fires on each recomposition while the
        // field stays focused, not only once when focus arrives.
        if (isFocused) {
            onClick.invoke()
        }

        // Each keystroke writes the new text straight into the shared state, which recomposes the
        // field and re-evaluates the colour choices below.
        OutlinedTextField(
            value = state.value as String,
            onValueChange = { state.value = it },
            modifier = modifierTextField,
            label = {
                Text(
                    text = if (indicatesSelection) {
                        // With selection indication on, any typed character blanks the label: ""
                        // shows the question text and "a" shows nothing, and the colour branch
                        // below also makes the label transparent.
                        if ((state.value as String).isNotEmpty()) "" else text
                    } else {
                        text
                    },
                    color = if (indicatesSelection) {
                        if ((state.value as String).isNotEmpty()) {
                            Color.Transparent
                        } else {
                            outlinedTextFieldFocused
                        }
                    } else {
                        outlinedTextFieldFocused
                    },
                    style = Theme.questionnaireAnswerText
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            interactionSource = interactionSource,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = outlinedTextFieldText,
                unfocusedTextColor = outlinedTextFieldText,
                focusedContainerColor = if (indicatesSelection) {
                    // The container colour is the same whether the field is focused or not, so a
                    // non-empty answer stays highlighted after focus leaves.
                    if ((state.value as String).isNotEmpty()) {
                        questionnaireAnswerBackgroundSelected
                    } else {
                        Color.White
                    }
                } else {
                    Color.White
                },
                unfocusedContainerColor = if (indicatesSelection) {
                    if ((state.value as String).isNotEmpty()) {
                        questionnaireAnswerBackgroundSelected
                    } else {
                        Color.White
                    }
                } else {
                    Color.White
                },
                unfocusedBorderColor = outlinedTextFieldUnfocused,
                focusedBorderColor = if (indicatesSelection) {
                    if ((state.value as String).isNotEmpty()) {
                        questionnaireAnswerTextSelected
                    } else {
                        outlinedTextFieldFocused
                    }
                } else {
                    outlinedTextFieldFocused
                },
                focusedLabelColor = outlinedTextFieldUnfocused,
                cursorColor = outlinedTextFieldFocused
            )
        )
    }

    /**
     * Each answer starts empty, and the String casts in compose rely on this.
     */
    override fun mutableState(): MutableState<Any> {
        return mutableStateOf("")
    }

}
