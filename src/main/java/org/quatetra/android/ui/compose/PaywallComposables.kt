/*
 * Draws a full-screen paywall popup from the popup type and paywall data held by PlayerViewModel,
 * and draws nothing while the type is 0 or the data is null. The type picks the background colour,
 * the paddings and where the image sits. Type 21 also shows a "not yet" link. Every tap ends in
 * dismissPaywallPopup. Only the subscribe button passes it a callback, which navigates to the
 * "BillingScreen" route.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.TishaBavPaywallDarkBlue
import org.quatetra.android.ui.theme.TishaBavPaywallLightBlue
import org.quatetra.android.viewmodel.PlayerViewModel

@Composable
fun Paywall(
    navController: NavHostController,
    playerViewModel: PlayerViewModel,
) {
    // Popup type 0 means no paywall is shown; 21 and 20 pick the two image layouts
    if (playerViewModel.paywallPopupType.value != 0) {
        // A non-zero type still draws nothing when paywallInfo is null.
        playerViewModel.paywallInfo?.let { paywallInfo ->
            paywallInfo.background =
                if (playerViewModel.paywallPopupType.value == 21) TishaBavPaywallLightBlue
                else TishaBavPaywallDarkBlue
            // Only type 20 gets the narrower 24.dp title inset. Type 21, or any other value, gets
            // 36.dp.
            val horizontalPadding: Dp = if (playerViewModel.paywallPopupType.value == 20) 24.dp else 36.dp
            // This is the gap under the message, above the button: 24.dp for type 20 and 29.dp
            // otherwise.
            val spacing: Dp = if (playerViewModel.paywallPopupType.value == 20) 24.dp else 29.dp
            // The Box fills the screen, so its painted background covers whatever is drawn beneath
            // the popup.
            Box(modifier = Modifier
                .background(paywallInfo.background)
                .fillMaxSize()) {
                // The close icon closes the popup without a callback, so no navigation follows.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = stringResource(id = R.string.close),
                    modifier = Modifier
                        .padding(top = 22.dp, end = 20.dp)
                        .size(9.dp)
                        .align(alignment = Alignment.TopEnd)
                        .clickable(onClick = { playerViewModel.dismissPaywallPopup() }),
                    tint = Color.White
                )
                // The column starts 106.dp down and holds the image (type 21 only), the texts and
                // the buttons, centred horizontally.
                Column(
                    modifier = Modifier
                        .padding(top = 106.dp)
                        .align(alignment = Alignment.TopCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // For type 21 the image sits above the title. Type 20 puts it at the bottom of
                    // the screen instead.
                    if (playerViewModel.paywallPopupType.value == 21) {
                        AsyncImage(
                            model = paywallInfo.image,
                            contentDescription = stringResource(id = R.string.phone_image),
                            modifier = Modifier.size(width = 319.dp, height = 227.dp))
                    }
                    // title, timeSpent, message and button are read through stringResource, so
                    // they must be string resource ids.
                    Text(text = stringResource(id = paywallInfo.title),
                        modifier = Modifier.padding(start = horizontalPadding, top = 8.dp, end = horizontalPadding),
                        style = Theme.tbavPaywallTitleText)
                    Text(text = stringResource(id = paywallInfo.timeSpent),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                        style = Theme.tbavPaywallTimeSpentText)
                    Text(text = stringResource(id = paywallInfo.message),
                        modifier = Modifier.padding(start = 45.dp, end = 45.dp, bottom = spacing),
                        style = Theme.tbavPaywallMessageText)
                    // clickable comes before background and padding, so the whole white pill,
                    // padding included, responds to taps.
                    Text(text = stringResource(id = paywallInfo.button),
                        modifier = Modifier
                            .clickable(onClick = {
                                playerViewModel.dismissPaywallPopup(
                                    onDismiss = {
                                        navController.navigate("BillingScreen")
                                    }
                                )
                            })
                            .background(color = Color.White, shape = RoundedCornerShape(24.dp))
                            .padding(horizontal = 22.dp, vertical = 9.dp),
                        style = Theme.tbavPaywallSubscribeButtonText)
                    // The dismiss link appears only for type 21.
                    if (playerViewModel.paywallPopupType.value == 21) {
                        buildAnnotatedString {
                            // Each withStyle pops its style again, so the bold span below does not
                            // nest inside this one.
                            withStyle(Theme.tbavPaywallNoThanksButtonText.toSpanStyle()) {
                                // The trailing space keeps the plain and bold parts apart.
                                append(stringResource(id = R.string.paywall_not_yet))
                                append(" ")
                            }
                            // This is the same base style with weight W700 merged in, so only the
                            // noThanks text turns bold.
                            withStyle(
                                Theme.tbavPaywallNoThanksButtonText
                                    .merge(TextStyle(fontWeight = FontWeight.W700))
                                    .toSpanStyle()
                            ) {
                                append(stringResource(id = paywallInfo.noThanks))
                            }
                        }.let {
                            // The span styles built above set the look of both parts. Tapping
                            // closes the popup without navigating.
                            Text(text = it,
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .clickable(onClick = { playerViewModel.dismissPaywallPopup() }),
                                style = Theme.tbavPaywallSubscribeButtonText)
                        }
                    }
                }
                // Type 20 draws its image after the Column, so it sits on top of it at the bottom
                // centre. It is 231.dp wide and its height follows the image.
                if (playerViewModel.paywallPopupType.value == 20) {
                    AsyncImage(
                        model = paywallInfo.image,
                        contentDescription = stringResource(id = R.string.paywall_student),
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .width(231.dp))
                }
            }
        }
    }
}
