/*
 * Draws one answer option and supplies the selection state that goes with it. compose checks the
 * content type and shows either a full-width rounded Button or an OptionButton. Only OptionButton
 * gets the state, content type, position flag and indicatesSelection; the standalone Button shows
 * just the text and forwards onClick. mutableState() creates the state that callers pass back into
 * compose. Subclasses such as BaseNextType can replace compose and keep this state.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.quatetra.android.questionnaire.ui.compose.OptionButton
import org.quatetra.android.ui.theme.QuestionnaireStandaloneButton
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.util.ContentType
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * The basic implementation of [AnswerType]. Standalone content types are shown as a full-width button,
 * everything else as an option button.
 */
open class BaseAnswerType(val indicatesSelection: Boolean = true) : AnswerType {

    /**
     * questionnaireViewModel and subText come from the AnswerType contract but are never read in
     * this implementation.
     */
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
        // The branch depends only on whether contentType is found in ContentType.Standalone.type;
        // any value not found there goes to OptionButton.
        if (contentType in ContentType.Standalone.type)
            // This branch ignores state and indicatesSelection, so the button's look never
            // reflects selection; a tap only invokes onClick.
            Button(
                onClick = onClick,
                modifier = modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = QuestionnaireStandaloneButton,
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                // A plain Modifier keeps the padding, width and height given to the button from
                // being applied to the label as well.
                Text(
                    text = text,
                    modifier = Modifier,
                    color = Color.Black,
                    style = Theme.questionnaireButtonNextText
                )
            }
        else
            OptionButton(
                modifier = modifier,
                state = state,
                text = text,
                contentType = contentType,
                isPositionFirst = isPositionFirst,
                indicatesSelection = indicatesSelection,
                onClick = onClick
            )
    }

    /**
     * Each call returns a new state object, so answers do not share selection; the initial value
     * is the Boolean false typed as Any, so readers must cast it.
     */
    override fun mutableState(): MutableState<Any> {
        return mutableStateOf(false)
    }
}
