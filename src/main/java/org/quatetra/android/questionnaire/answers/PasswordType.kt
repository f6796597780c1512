/*
 * Renders a questionnaire password answer as an outlined text field with a show/hide toggle and a
 * helper line beneath it. PasswordType supplies a String-valued state through mutableState, and
 * compose reads and writes that shared state while mirroring each edit into a remembered local
 * copy that drives the length error. The toggle flips a remembered flag that selects both the
 * visual transformation and the icon. Edits are stored only while the shared state holds a String.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import org.quatetra.android.R
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.subscribeSubtitleTextLight
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class PasswordType : BaseAnswerType() {
    /**
     * The String initial value matters: compose accepts edits only when state.value is a String,
     * so a state of another type would leave the field unchanged on typing.
     */
    override fun mutableState(): MutableState<Any> = mutableStateOf("")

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
        // Local copy of the typed text, used only for the error check; it starts empty even if
        // state already holds text, so no error shows until the first edit.
        var textState = remember { mutableStateOf("") }
        // Starts false so the password is masked on first display and after the composable leaves
        // and re-enters composition.
        val passwordVisible = remember { mutableStateOf(false) }

        val modifierText = Modifier
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
            .height(56.dp)

        val keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        )

        val shape = RoundedCornerShape(10.dp)
        val colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = subscribeSubtitleTextLight,
            unfocusedTextColor = subscribeSubtitleTextLight,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            cursorColor = outlinedTextFieldFocused,
            focusedBorderColor = outlinedTextFieldFocused,
            unfocusedBorderColor = outlinedTextFieldUnfocused,
            focusedLabelColor = outlinedTextFieldUnfocused
        )

        // The shared state wins when it is a String; both the Unit and the other branch fall back
        // to the local copy, which onValueChange never updates for non-String states.
        val textValue = when (val value = state.value) {
            is String -> value
            Unit -> textState.value
            else -> textState.value
        }

        // PasswordVisualTransformation masks each character for display only; the stored value
        // stays the plain text either way.
        val passwordVisualTransformation = if (passwordVisible.value) {
            VisualTransformation.None
        } else {
            PasswordVisualTransformation()
        }

        // A non-empty password shorter than six characters is shown as an error.
        val isError = textState.value.isNotEmpty() && textState.value.length < 6

        // Error example traced through isError: "abcd" (4 chars) is flagged, "" is not, "abcdef"
        // (6 chars) is not.
        OutlinedTextField(
            value = textValue,
            onValueChange = { newValue ->
                when (val value = state.value) {
                    is String -> {
                        // Both writes are needed: textState feeds the error check, while state is
                        // what the field displays and what the caller holds.
                        textState.value = newValue
                        state.value = newValue
                    }

                    else -> {}
                }
            },
            modifier = modifierText,
            label = {
                Text(
                    text = text,
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 0.dp),
                    color = textBlack,
                    style = Theme.loginThinText
                )
            },
            trailingIcon = {
                IconButton(
                    onClick = {
                        passwordVisible.value = !passwordVisible.value
                    }
                ) {
                    // When the password is visible, the off icon and the hide string are shown,
                    // describing what a tap will do rather than the current state.
                    Icon(
                        painter = painterResource(
                            if (passwordVisible.value) R.drawable.ic_visibility_off else R.drawable.ic_visibility_on
                        ),
                        contentDescription = stringResource(if (passwordVisible.value) R.string.hide else R.string.show),
                        modifier = Modifier
                    )
                }
            },
            isError = isError,
            visualTransformation = passwordVisualTransformation,
            keyboardOptions = keyboardOptions,
            shape = shape,
            colors = colors
        )
        // A null subText is rendered as an empty Text rather than omitted, so this Text is always
        // emitted below the field.
        Text(
            text = subText?.let {
                // Returns subText itself, which is non-null inside let; the elvis fallback only
                // applies when subText is null.
                subText
            } ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp),
            color = textBlack,
            style = Theme.underText
        )
    }
}
