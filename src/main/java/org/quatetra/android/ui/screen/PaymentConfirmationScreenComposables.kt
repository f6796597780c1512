/*
 * Lays out one full-screen column of a title, a message and a button, centred both ways on the
 * theme background.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

/** Shown after a purchase went through; the button goes on to Home. */
@Composable
fun PaymentConfirmation(navController: NavController) {
    // The background comes before the padding in the chain, so the colour fills the whole screen,
    // including the 32dp padded edge.
    Column(
        modifier = Modifier.fillMaxSize().background(Theme.background).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.congrats_image), style = Theme.subscribeCongratsTitleText)
        // Column alignment only centres the text block as a whole; TextAlign.Center also centres
        // each wrapped line of a long message.
        Text(
            stringResource(R.string.payment_confirmed),
            modifier = Modifier.padding(top = 20.dp),
            textAlign = TextAlign.Center,
            style = Theme.subscribeCongratsTextText
        )
        // navigate is called without pop options, so this screen stays on the back stack under
        // Home.
        Button(onClick = { navController.navigate(HomeScreen.ROUTE) }, modifier = Modifier.padding(top = 32.dp)) {
            Text(stringResource(R.string.get_started))
        }
    }
}
