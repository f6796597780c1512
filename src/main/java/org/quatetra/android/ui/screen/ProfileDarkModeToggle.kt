/*
 * Switch handler that forwards the new checked value unchanged to darkModeStateChange on the
 * profile view model.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.ProfileViewModel

internal class ProfileDarkModeToggle(
    private val viewModel: ProfileViewModel
) : (Boolean) -> Unit {
    override fun invoke(isDarkMode: Boolean) {
        viewModel.darkModeStateChange(isDarkMode)
    }
}
