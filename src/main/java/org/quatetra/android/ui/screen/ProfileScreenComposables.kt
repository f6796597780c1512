/*
 * Builds the profile screen: a header with the current user's avatar or initials, name, email,
 * plan badge and renewal line, then a column of option rows and a version label at the bottom.
 * Profile keeps the header text in local Compose state, which starts empty and is filled once by a
 * launched effect from userViewModel.current. Each option is drawn by OptionsRow, which takes
 * click and switch callbacks built from the view models, navigation controller and sign-out
 * lambda. Whether OptionsRow shows a trailing arrow, a switch or nothing depends on its nullable
 * switchVisible flag.
 */
package org.quatetra.android.ui.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.freeUserBadge
import org.quatetra.android.ui.theme.getSubscriptionColor
import org.quatetra.android.ui.theme.static
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.ProfileViewModel
import org.quatetra.android.viewmodel.UserViewModel

/**
 * Shows the profile for userViewModel.current. The screen draws once with empty fields, then the
 * effect fills them. If there is no current user, every header field stays empty and the badge
 * keeps the free-user colour.
 */
@SuppressLint("SimpleDateFormat")
@Composable
fun Profile(
    navController: NavHostController,
    playerViewModel: PlayerViewModel,
    profileViewModel: ProfileViewModel,
    userViewModel: UserViewModel,
    signOut: () -> Unit
) {
    // These hold the header values so the effect can set them after the first frame. While
    // userInitials is empty, the header shows the default avatar instead of initials.
    var userInitials by remember { mutableStateOf("") }
    var userName by remember { mutableStateOf("") }
    var userEmail by remember { mutableStateOf("") }
    var userPlan by remember { mutableStateOf("") }
    var expirationDate by remember { mutableStateOf("") }
    var color by remember { mutableStateOf(freeUserBadge) }
    var coroutineScope = rememberCoroutineScope()
    var snackbarHostState = remember { SnackbarHostState() }
    // This is read again on every recomposition, but the effect below only sees the value from its
    // first run.
    val playbackViewState = playerViewModel.playbackViewState.collectAsState().value

    // Keyed on Unit, so this runs once each time the screen enters composition. It does not run
    // again if the user or playback state changes later.
    LaunchedEffect(Unit) {
        Logger.trackEvent("Profile Screen View")
        // Sets the mini player to match whether playback was running when the screen opened.
        playerViewModel.toggleMiniPlayer(playbackViewState.isPlaying)
        userViewModel.current?.let { user ->
            userInitials = user.initials()
            userName = user.fullname()
            userEmail = user.username
            // uppercase() with no locale argument uses the device's default locale rules.
            userPlan = user.subscriptionPlan().uppercase()
            // A null or empty expiry gives an empty string, and so does a null parse result,
            // through orEmpty. Otherwise the timestamp is reformatted to drop the 'T', seconds and
            // milliseconds. Both formatters use the default time zone, so the clock time is not
            // shifted.
            expirationDate =
                user.subscriptionExpiresAt?.takeIf {
                    it.isNotEmpty()
                }?.let { dateString ->
                    val inputFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
                    val date = inputFormat.parse(dateString)
                    date?.let {
                        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                        "Your subscription renews on: ${outputFormat.format(it)}"
                    }
                }.orEmpty()
            // isAdmin == true treats a null flag as not an admin.
            color = getSubscriptionColor(user.subscriptionPlanId, user.isAdmin == true)
        }
    }

    // The Scaffold exists to host the snackbar that the delete-cache row shows. innerPadding keeps
    // the content clear of that host.
    Scaffold(snackbarHost = {
        SnackbarHost(
            hostState = snackbarHostState
        )
    }) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .background(color = Theme.background)
                .fillMaxWidth()
        ) {
            // Fixed 200dp header band. The user info row is vertically centred and aligned to the
            // start.
            Box(
                modifier = Modifier
                    .background(color = Theme.backgroundVariant)
                    .fillMaxWidth()
                    .height(200.dp)
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    // Initials take priority over the image. The image branch is only reached when
                    // the user had no initials or no user was loaded.
                    if (userInitials.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .size(50.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The 50dp circle is drawn on the Text itself. wrapContentHeight
                            // centres the glyphs vertically inside it.
                            Text(
                                modifier = Modifier
                                    .size(50.dp)
                                    .clip(CircleShape)
                                    .background(color = Theme.background)
                                    .wrapContentHeight(),
                                textAlign = TextAlign.Center,
                                text = userInitials,
                                style = Theme.playlistTitle
                            )
                        }
                    } else {
                        // With model set to null, Coil draws the fallback painter, so this always
                        // shows the default avatar drawable.
                        AsyncImage(
                            modifier = Modifier
                                .size(50.dp)
                                .clip(CircleShape),
                            model = null,
                            contentDescription = stringResource(R.string.profile_picture),
                            fallback = painterResource(R.drawable.img_default_avatar)
                        )
                    }
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(text = userName, style = Theme.playlistTitle)
                        Text(text = userEmail, style = Theme.profileSubtitle)
                        // Short 50dp rule that separates the name and email from the plan badge.
                        HorizontalDivider(
                            modifier = Modifier
                                .width(50.dp)
                                .padding(
                                    top = 8.dp,
                                    bottom = 8.dp
                                )
                        )
                        // Plan badge: a rounded background in the colour chosen from the plan id
                        // and admin flag.
                        Text(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(color)
                                .padding(horizontal = 4.dp),
                            text = userPlan, style = static.displayLarge
                        )
                        // When expirationDate is empty, this Text still reserves its 4dp top
                        // padding.
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            text = expirationDate,
                            style = Theme.profileSubtitle
                        )
                    }
                }
            }
            // Leaves trailing options at their defaults, so this row shows the arrow icon.
            OptionsRow(
                startIcon = R.drawable.ic_subscription,
                text = R.string.upgrade_subscription,
                onClick = ProfileUpgradeClick(navController)
            )
            // The row click and the switch both go through darkModeStateChange, so either way flips
            // the same state.
            OptionsRow(
                startIcon = R.drawable.ic_darkmode,
                text = R.string.dark_mode,
                switchVisible = true,
                switchState = profileViewModel.darkModeState.value,
                switchStateChange = ProfileDarkModeToggle(profileViewModel),
                onClick = ProfileDarkModeFlip(profileViewModel)
            )
            // Passed as a value with no arguments, unlike the other click handlers, which are
            // built from their dependencies.
            OptionsRow(
                startIcon = R.drawable.ic_contactus,
                text = R.string.write_to_us,
                onClick = ProfileWriteToUsClick
            )
            // The scope belongs to this composition, so leaving the screen cancels the snackbar.
            // The snackbar shows only once deleteCache reports success.
            OptionsRow(
                startIcon = R.drawable.ic_trash,
                text = R.string.delete_cache,
                onClick = ProfileDeleteCacheClick(profileViewModel, coroutineScope, snackbarHostState)
            )
            // Passing null hides the trailing element. In this file, this is the only row with
            // nothing at its end.
            OptionsRow(
                startIcon = R.drawable.ic_logout,
                text = R.string.sign_out,
                switchVisible = null,
                onClick = ProfileSignOutClick(signOut)
            )
            // fillMaxSize takes up the space left in the Column, which pushes the version label to
            // the bottom of the screen.
            Box(modifier = Modifier.fillMaxSize()) {
                // The three values are formatting arguments substituted into the R.string.version
                // resource.
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp),
                    text = stringResource(
                        R.string.version,
                        "4.3.6",
                        255,
                        "P"
                    ),
                    style = static.displayMedium
                )
            }
        }
    }
}

/**
 * One tappable settings row with a divider below it. startIcon and text are resource ids.
 * switchVisible has three states: true shows a Switch bound to switchState, false shows
 * trailingIcon, and null shows neither. switchState is only read when the switch is shown.
 */
@Composable
fun OptionsRow(
    startIcon: Int,
    trailingIcon: ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
    text: Int,
    switchVisible: Boolean? = false,
    switchState: Boolean = false,
    switchStateChange: (Boolean) -> Unit = OptionsRowSwitchListener,
    onClick: () -> Unit
) {
    Column {
        // A flat Button at a fixed 50dp height with zero elevation in every state. Its container
        // matches the screen background, so the row looks like plain text but still has button
        // click handling.
        Button(
            onClick = onClick,
            modifier = Modifier.height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Theme.background),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp
            )
        ) {
            // The icon and label are both placed at CenterStart in one Box. The label's 28dp start
            // padding moves it past the 26dp icon.
            Box(modifier = Modifier.fillMaxWidth()) {
                // The 8dp end padding sits inside the 26dp size, so the icon is drawn in an 18dp
                // area.
                Icon(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(26.dp)
                        .padding(end = 8.dp),
                    painter = painterResource(id = startIcon),
                    contentDescription = stringResource(text),
                    tint = Theme.textColor
                )
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 28.dp),
                    text = stringResource(text),
                    style = Theme.downloadsInfoText
                )
                // null hides the trailing element entirely
                switchVisible?.let { visible ->
                    if (visible) {
                        // onCheckedChange passes the new checked value straight to
                        // switchStateChange. The row's onClick is a separate path, so callers wire
                        // both.
                        Switch(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 4.dp)
                                .size(26.dp),
                            checked = switchState,
                            colors = SwitchDefaults.colors(checkedThumbColor = Theme.textColor),
                            onCheckedChange = switchStateChange
                        )
                    } else {
                        // Reuses the row's label resource as the content description.
                        Icon(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(26.dp),
                            imageVector = trailingIcon,
                            contentDescription = stringResource(text),
                            tint = Theme.textColor
                        )
                    }
                }
            }
        }
        // The divider is outside the Button, so it is not part of the clickable area.
        HorizontalDivider(
            modifier = Modifier
                .background(color = Theme.backgroundVariant)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
        )
    }
}
