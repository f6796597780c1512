/*
 * Draws the info toast as a rounded, shadowed row on the theme background. Parts of it appear only
 * when ToastViewState holds them: the progress ring for a progress value in range, and the action
 * text for a non-empty button label. Tapping the action hides the toast through the media view
 * model and then navigates to the Downloads destination with InfoToastNavOptions.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.quatetra.android.states.ToastViewState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky

/**
 * Body of the info toast: a progress ring while a download runs (progress from 0.001 to 1), the
 * text, and the button if there is one, which hides the toast and opens Downloads.
 */
@Composable
fun infoToastContent(infoState: ToastViewState, activity: MainActivity, navController: NavHostController) {
    // The shadow is applied before the clip, so it is drawn outside the rounded shape instead of
    // being cut off by it.
    Row(
        modifier = Modifier
            .shadow(8.dp, RoundedCornerShape(24.dp))
            .clip(RoundedCornerShape(24.dp))
            .background(Theme.background)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The range leaves out zero and anything above 1: a progress of 0.0005 or 1.2 shows no
        // ring, while 0.5 does.
        if (infoState.progress in 0.001f..1f) {
            CircularProgressIndicator(
                progress = InfoToastProgress(infoState),
                modifier = Modifier.size(20.dp),
                color = blueSky,
                strokeWidth = 3.dp
            )
        }
        // A null text is shown as an empty string, so the row still draws with only its padding.
        Text(
            text = infoState.text ?: "",
            modifier = Modifier.padding(horizontal = 10.dp),
            style = Theme.downloadsStatusBubble
        )
        // isNullOrEmpty lets Kotlin smart-cast buttonText to non-null for the Text below.
        if (!infoState.buttonText.isNullOrEmpty()) {
            Text(
                text = infoState.buttonText,
                modifier = Modifier.clickable {
                    // The toast is hidden before navigating, so it is already gone when Downloads
                    // opens.
                    activity.mediaViewModel.hideInfoToast()
                    navController.navigate(MainActivity.Destinations.Downloads.route, InfoToastNavOptions)
                },
                style = Theme.downloadsStatusBubble.merge(TextStyle(color = blueSky, fontWeight = FontWeight.W500))
            )
        }
    }
}
