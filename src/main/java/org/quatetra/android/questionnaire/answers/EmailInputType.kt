/*
 * Renders an e-mail text field for a questionnaire answer. The typed text is stored in the
 * caller's MutableState. The field shows an error border when the text fails the platform e-mail
 * pattern, or when the view model's emailIsValid flag is false. Any edit clears that flag to null,
 * which orTrue treats as valid, so an earlier rejection goes away once the user types. A line of
 * help text appears under the field while the flag is false, and mutableState supplies the empty
 * string that compose needs before it draws anything.
 */
package org.quatetra.android.questionnaire.answers

import android.util.Patterns
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.subscribeSubtitleTextLight
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class EmailInputType : BaseAnswerType() {
    @Composable
    override fun compose(modifier: Modifier, questionnaireViewModel: QuestionnaireViewModel, text: String, subText: String?, state: MutableState<Any>, isPositionFirst: Boolean, contentType: String?, onClick: () -> Unit) {
        // A state holding anything other than a String draws nothing; mutableState below starts it
        // as an empty string so this branch runs.
        if(state.value is String) {
            val dynamicModifier = modifier
                .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp)
            val halfDynamicModifier = dynamicModifier
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp)
            val textFieldKeyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            )
            val shape = RoundedCornerShape(10.dp)
            val textFieldColor = OutlinedTextFieldDefaults.colors(
                focusedTextColor = subscribeSubtitleTextLight,
                unfocusedTextColor = subscribeSubtitleTextLight,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                cursorColor = outlinedTextFieldFocused,
                focusedBorderColor = outlinedTextFieldFocused,
                unfocusedBorderColor = outlinedTextFieldUnfocused,
                focusedLabelColor = outlinedTextFieldUnfocused,
            )
            val emailValue = state.value as String
            // Error when the text is not an e-mail address or the view model marked the e-mail as invalid
            val isEmailValid = when {
                // The pattern check applies only to non-empty text, so an empty field is judged by
                // the view model flag alone. For example, "ab@" fails the pattern, gives false,
                // and after .not() the field shows an error. An empty field with a null flag gives
                // true, then false after .not(), so no error shows.
                emailValue.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(emailValue).matches() -> false
                else -> questionnaireViewModel.emailIsValid.value.orTrue()
            }.not()
            // Each edit resets the view model flag to null before storing the text, so a rejection
            // from the view model stops showing as soon as the address changes.
            OutlinedTextField(value = emailValue, onValueChange = {
                questionnaireViewModel.emailIsValid.value = null
                state.value = it
                }, label = EmailInputTypeTexts.emailLabel, isError = isEmailValid, modifier = halfDynamicModifier,
                keyboardOptions = textFieldKeyboardOptions, shape = shape, colors = textFieldColor)
            // observeAsState subscribes this composable to the flag, so it recomposes when the
            // view model sets it; a null flag counts as valid and hides the message.
            if(!questionnaireViewModel.emailIsValid.observeAsState().value.orTrue())
            {
                Text(text = stringResource(R.string.fill_email_used), modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                    color = textBlack,
                    style = Theme.underText)
            }
        }
    }
    /**
     * Each answer starts as an empty string, the only state type that compose renders.
     */
    override fun mutableState(): MutableState<Any> {
        return mutableStateOf("")
    }
}

/**
 * An unset flag is treated as valid.
 */
private fun Boolean?.orTrue(): Boolean = this ?: true
