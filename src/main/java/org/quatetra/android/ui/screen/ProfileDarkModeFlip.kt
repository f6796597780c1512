/*
 * Click handler that passes the negation of the view model's current dark mode state back to
 * darkModeStateChange.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.ProfileViewModel

internal class ProfileDarkModeFlip(
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.apply {
            darkModeStateChange(!darkModeState.value)
        }
    }
}
