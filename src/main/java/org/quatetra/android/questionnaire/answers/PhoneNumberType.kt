/*
 * Renders a phone-number answer as a country picker beside a number field, and stores the answer
 * as "+", then the chosen country's code, then the typed text. compose keeps two local states, the
 * chosen country (starting at US) and the raw typed text. It writes the combined string into the
 * caller's state when the text changes and, through a snapshot flow, when the country changes.
 * CountryOutlinedDropdown holds only its open flag and measured width, and reports a pick by
 * writing into the country state it is given. mutableState supplies the empty string that compose
 * later reads back as a String.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import org.quatetra.android.model.Country
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldText
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.questionnaireAnswerTextSelected
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import kotlinx.coroutines.flow.drop

class PhoneNumberType : BaseAnswerType(indicatesSelection = false) {

    /**
     * Builds the row of country dropdown and number field; the caller's state is written only from
     * here, never read again after the first composition.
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

        // The same sorted list feeds both the default selection and the dropdown
        val countries = Country.countryListSortedByCode()
        // first throws NoSuchElementException if no country in the list has iso "US", so that
        // entry must exist.
        val defaultCountry = countries.first { it.iso == "US" }
        // Only the first answer in a list gets extra space above it.
        val topPadding = if (isPositionFirst) 26.dp else 0.dp
        // The country choice lives only in this remember, so every fresh composition starts at US
        // whatever prefix the stored answer already has.
        val statePhoneCountry = remember { mutableStateOf(defaultCountry) }
        // Casts the stored answer to String, which fails for any non-String value; mutableState's
        // "" satisfies it. The typed text is seeded once, so later outside writes to state do not
        // reach the field.
        val stateNumber = remember { mutableStateOf(state.value as String) }
        // A new country pick rebuilds the stored answer from the typed text.
        LaunchedEffect(state, stateNumber, statePhoneCountry) {
            // snapshotFlow emits the current country first; drop(1) skips it so only real picks
            // rewrite the answer. For example, typed "5551234" then picking a country whose code
            // is 1 stores "+15551234". With an empty number the stored answer is left unchanged.
            snapshotFlow { statePhoneCountry.value }.drop(1).collect { country ->
                if (stateNumber.value.isNotEmpty()) state.value = "+${country.code}" + stateNumber.value
            }
        }
        // Fills the width with side and bottom padding, and top padding only when first.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = topPadding,
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weights 1.2 against 2 give the country box about three eighths of the row's free
            // width and the number field the rest.
            CountryOutlinedDropdown(
                modifier = Modifier
                    .weight(1.2f)
                    .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp)
                    .padding(end = 16.dp),
                state = statePhoneCountry,
                values = countries
            )
            // Unlike a country change, editing the text always rewrites the answer, so clearing
            // the field stores just "+" and the code rather than an empty string.
            OutlinedTextField(
                value = stateNumber.value,
                onValueChange = remember(state, stateNumber, statePhoneCountry) { { it: String ->
                    stateNumber.value = it
                    // Reads the country at the time of the edit, so the prefix follows the latest
                    // pick. Keying the remember on the three state objects keeps one lambda across
                    // recompositions.
                    state.value = "+${statePhoneCountry.value.code}" + it
                } },
                modifier = modifier
                    .weight(2f)
                    .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp)
                    .fillMaxWidth(),
                label = {
                    Text(
                        text,
                        modifier = Modifier
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(
                                horizontal = 4.dp
                            ),
                        style = Theme.loginThinText,
                        color = if (indicatesSelection && stateNumber.value.isNotEmpty()) questionnaireAnswerTextSelected else textBlack
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done
                ),
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = outlinedTextFieldText,
                    unfocusedTextColor = outlinedTextFieldText,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    cursorColor = outlinedTextFieldFocused,
                    focusedBorderColor = if (indicatesSelection && stateNumber.value.isNotEmpty()) questionnaireAnswerTextSelected else outlinedTextFieldFocused,
                    unfocusedBorderColor = outlinedTextFieldUnfocused,
                    focusedLabelColor = outlinedTextFieldUnfocused
                )
            )
        }
    }

    /**
     * Shows the selected country in a read-only outlined field, opening a menu of all values from
     * the trailing arrow. A pick is written straight into state, which compose's snapshot flow
     * then observes.
     */
    @Composable
    fun CountryOutlinedDropdown(
        modifier: Modifier,
        state: MutableState<Country>,
        values: List<Country>
    ) {
        // Whether the menu is open; toggled by the arrow, cleared by a pick or a dismiss.
        val expanded = remember { mutableStateOf(false) }
        // Pixel size of the country field, starting at Size.Zero until the first layout reports
        // it.
        val textFieldSize = remember { mutableStateOf(Size.Zero) }

        // The arrow points up while the menu is open and down while it is closed.
        val icon = if (expanded.value)
            Icons.Filled.KeyboardArrowUp
        else
            Icons.Filled.KeyboardArrowDown

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // onValueChange ignores input, so the text can change only through a menu pick; the
            // shown text is the country's toString.
            OutlinedTextField(
                value = state.value.toString(),
                onValueChange = { },
                modifier = Modifier
                    .defaultMinSize(minWidth = Dp.Infinity, minHeight = 58.dp)
                    .onGloballyPositioned(remember(textFieldSize) { { coordinates: LayoutCoordinates ->
                        textFieldSize.value = coordinates.size.toSize()
                    } }),
                label = {
                    Text("Country")
                },
                trailingIcon = {
                    Icon(imageVector = icon,
                        null,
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
            // The menu width copies the measured field width, converted from pixels to dp with the
            // current density, so before the first layout the width is zero.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember(expanded) { { expanded.value = false } },
                modifier = Modifier.width(with(LocalDensity.current) { textFieldSize.value.width.toDp() }),
                content = {
                    values.forEachIndexed { i, country ->
                        if (i != 0) {
                            // Dividers go between items only, so n countries get n minus one
                            // dividers.
                            Divider()
                        }
                        // Choosing an item both sets the shared country and closes the menu.
                        DropdownMenuItem(
                            text = {
                                Text(country.toString(), style = Theme.loginThinText, color = textBlack)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                state.value = country
                                expanded.value = false
                            }
                        )
                    }
                }
            )
        }
    }

    /**
     * The starting answer is an empty string, matching the String cast in compose.
     */
    override fun mutableState(): MutableState<Any> = mutableStateOf("")
}
