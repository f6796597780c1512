/*
 * Renders one questionnaire answer as a country picker and keeps the pick in a MutableState that
 * the caller owns. compose casts state.value to String for the field text, and mutableState
 * supplies the matching empty String, so the state passed in must come from mutableState or hold a
 * String, or the cast fails. Typing cannot change the answer. The trailing arrow flips a local
 * expanded flag, and tapping a menu item writes that country's name into state and closes the
 * menu.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.model.Country
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldText
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * Country answer ("country_dropdown"): a read-only field whose arrow opens the countries sorted by
 * name. The answer holds the chosen country's name as a String, empty until one is picked.
 */
class AddressType : BaseAnswerType() {

    /**
     * text becomes the field label. questionnaireViewModel, subText, contentType and onClick are
     * not read here. isPositionFirst adds 26dp of top padding when true and none otherwise.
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
        // expanded is remembered across recompositions but is not part of the answer, so it resets
        // to closed when this answer leaves composition.
        val expanded = remember { mutableStateOf(false) }
        // The menu sits in the same Box as the field, so its popup is placed relative to this box.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = if (isPositionFirst) 26.dp else 0.dp, end = 16.dp, bottom = 16.dp)
        ) {
            // onValueChange discards input and readOnly is true, so the field only shows
            // state.value, which is empty until a pick.
            OutlinedTextField(
                value = state.value as String,
                onValueChange = { },
                modifier = Modifier
                    .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp)
                    .fillMaxWidth(),
                readOnly = true,
                label = { Text(text) },
                trailingIcon = {
                    Icon(
                        imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.clickable { expanded.value = !expanded.value })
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
                    focusedLabelColor = outlinedTextFieldUnfocused
                )
            )
            // Dismissing the menu only closes it and leaves the current answer as it was.
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // Only country.name is stored, so the answer can be matched back to a Country only
                // by its name.
                Country.countryListSortedByName().forEach { country ->
                    DropdownMenuItem(
                        text = { Text(country.name, style = Theme.loginThinText, color = textBlack) },
                        onClick = {
                            state.value = country.name
                            expanded.value = false
                        }
                    )
                }
            }
        }
    }

    /**
     * Starts as an empty String, meaning no country picked yet.
     */
    override fun mutableState(): MutableState<Any> = mutableStateOf("")
}
