/*
 * Renders a birth-date answer for the questionnaire as an outlined text field paired with a
 * Material 3 date picker dialog. The field displays a separately remembered string, while the
 * shared answer state holds the same text with slashes replaced by dashes. Typing updates both
 * values, and confirming the dialog formats the picked date into the answer state and copies it
 * back into the field with dashes turned to slashes. The dialog's visibility flag starts true, so
 * the picker opens as soon as the answer is composed, and the calendar icon reopens it.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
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
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldText
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.questionnaireAnswerBorderSelected
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.util.toFormattedString
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import java.util.Date

/**
 * Answer type whose value is the date text held in a MutableState created by mutableState.
 */
class BirthdayType : BaseAnswerType() {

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

        // Remembered across recompositions, so a selection made earlier is still there when the
        // dialog is reopened; its millis are read only when OK is pressed.
        val dateState = rememberDatePickerState()
        // Starting at true makes the dialog appear on first composition without a tap; dismissing
        // it or pressing cancel sets it to false.
        val openDialog = remember { mutableStateOf(true) }

        // Holds the text the field shows, kept apart from state so the field can show slashes
        // while the answer stores dashes; it starts empty even if state already has a value.
        val lastValue = remember { mutableStateOf("") }

        OutlinedTextField(
            modifier = modifier
                .defaultMinSize(minWidth = Dp.Infinity, minHeight = 70.dp)
                .padding(
                    start = 16.dp,
                    top = if (isPositionFirst) 26.dp else 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
                .fillMaxWidth(),
            value = lastValue.value,
            onValueChange = {
                // The stored answer uses dashes where the shown text uses slashes
                if (state.value is String) {
                    // Edits are only taken while state holds a String, otherwise the field ignores
                    // typing; e.g. typing "01/02/2000" shows that text and stores "01-02-2000".
                    lastValue.value = it
                    state.value = it.replace("/", "-")
                }
            },
            label = { Text(text) },
            trailingIcon = {
                Icon(
                    Icons.Filled.DateRange,
                    "",
                    modifier = Modifier.clickable { openDialog.value = true },
                )
            },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = outlinedTextFieldText,
                unfocusedTextColor = outlinedTextFieldText,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                cursorColor = outlinedTextFieldFocused,
                focusedBorderColor = outlinedTextFieldFocused,
                unfocusedBorderColor = outlinedTextFieldUnfocused,
                focusedLabelColor = outlinedTextFieldUnfocused,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )

        // The dialog stays composed as long as the flag is true, since only the buttons and
        // dismissal clear it.
        if (openDialog.value)
            DatePickerDialog(
                onDismissRequest = { openDialog.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            openDialog.value = false
                            state.value = dateState.selectedDateMillis?.let {
                                // A null selectedDateMillis, when no date was picked, gives an
                                // empty answer, and the field mirrored from it below is cleared;
                                // otherwise the field shows the formatted date with any dashes
                                // turned to slashes.
                                Date(it).toFormattedString()
                            } ?: ""
                            lastValue.value = (state.value as String).replace("-", "/")
                        },
                        content = BirthdayTypeTexts.okButtonText
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            openDialog.value = false
                        },
                        content = BirthdayTypeTexts.cancelButtonText
                    )
                },
                colors = DatePickerDefaults.colors(
                    containerColor = Color.White,
                    titleContentColor = textBlack,
                    headlineContentColor = Color.White,
                    weekdayContentColor = Color.White,
                    yearContentColor = Color.White,
                    selectedDayContentColor = questionnaireAnswerBorderSelected,
                    navigationContentColor = questionnaireAnswerBorderSelected
                )
            ) {
                // Bound to the remembered dateState, so the confirm handler reads whatever day the
                // user picked here.
                DatePicker(
                    state = dateState
                )
            }
    }

    /**
     * Starts as an empty String, which keeps the String check in onValueChange passing so typed
     * input is stored.
     */
    override fun mutableState(): MutableState<Any> = mutableStateOf("")

}
