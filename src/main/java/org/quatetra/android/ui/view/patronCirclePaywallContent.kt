/*
 * A stateless card that holds no dialog of its own: the caller owns the dialog and passes dismiss
 * in. The close icon calls dismiss directly, and the join button calls it before navigating.
 * Colors and text styles come from the theme package, and every visible string comes from
 * resources.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.quatetra.android.R
import org.quatetra.android.ui.theme.PatronCirclePaywallBackground
import org.quatetra.android.ui.theme.PatronCirclePaywallClose
import org.quatetra.android.ui.theme.Theme

/**
 * Body of the dialog for content of the producer circle level: a close button, a title, a text and
 * a button that closes the dialog and opens the plans (BillingScreen).
 */
@Composable
fun patronCirclePaywallContent(dismiss: () -> Unit, navController: NavHostController) {
    // Modifier order matters here. The first 24dp padding stays outside the clip and acts as a
    // margin, the background is painted only inside the rounded 16dp corners, and the second 16dp
    // padding insets the content from that painted edge.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(PatronCirclePaywallBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Alignment.End is a ColumnScope alignment, so only the close icon moves to the right
        // edge; the texts below keep the column's start alignment.
        IconButton(onClick = dismiss, modifier = Modifier.align(Alignment.End)) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.close),
                tint = PatronCirclePaywallClose
            )
        }
        Text(text = stringResource(R.string.patron_circle_title), style = Theme.patronCirclePaywallTitle)
        Text(text = stringResource(R.string.patron_circle_text), style = Theme.patronCirclePaywallText)
        // dismiss runs before navigate, so the dialog is gone before BillingScreen is pushed with
        // the shared SingleTopRestoreNavOptions.
        Button(
            onClick = {
                dismiss()
                navController.navigate("BillingScreen", SingleTopRestoreNavOptions)
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Black)
        ) {
            Text(text = stringResource(R.string.patron_circle_join), style = Theme.patronCirclePaywallButton)
        }
    }
}
