/*
 * Shared Compose widgets for questionnaire screens. BackButton draws an optional back icon and
 * progress bar, and also catches the system back press. GradientDivider is a thin shaded strip,
 * and BlueActionButton is a rounded full-width button whose colors follow its enabled flag.
 * AnimatedCounter slides each changed character of a string vertically. The only state held is
 * BackButton's back callback registration and AnimatedCounter's remembered previous string.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.backButtonProgressBackground
import org.quatetra.android.ui.theme.backButtonProgressFill
import org.quatetra.android.ui.theme.questionnaireActionButtonBackgroundDisabled
import org.quatetra.android.ui.theme.questionnaireActionButtonBackgroundEnabled
import org.quatetra.android.ui.theme.questionnaireButtonNextDisabled
import org.quatetra.android.ui.theme.questionnaireTitleBlockElevation

/**
 * The icon appears only when enabled is true, and the bar only when progress is positive. The
 * default dispatcher comes from the composition's back dispatcher owner; if that is null, no
 * system callback is added and only a tap on the icon calls onBackPressed.
 */
@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    backPressedDispatcher: OnBackPressedDispatcher? =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: () -> Boolean,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    progress: Float = 0.0f,
) {
    // Screen heights above 800.dp pick larger vertical paddings: 16 instead of 12 around the icon,
    // and 20 instead of 14 around the bar.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    //---- Handle OnBackPressed event ----------------------------------------------------------

    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    // Reading these through updated state lets the single remembered callback see the latest
    // lambda and flag without being re-registered on each recomposition.
    val currentEnabled by rememberUpdatedState(enabled)
    // The callback is built once with enabled set to true, so it consumes every system back press
    // while registered. When enabled is false, the press is taken and nothing runs.
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentEnabled) {
                    currentOnBackPressed()
                }
            }
        }
    }
    // Keying on the dispatcher means a new dispatcher first runs onDispose to remove the callback
    // from the old one, then adds it to the new one. Removal on leaving composition stops this
    // screen from catching back presses after it is gone.
    DisposableEffect(backPressedDispatcher) {
        backPressedDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }

    //---- Back button and progress slider -----------------------------------------------------

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap on the icon calls onBackPressed directly, not through the dispatcher.
        if( enabled ) {
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = stringResource(R.string.back),
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = if( screenHeight > 800.dp ) 16.dp else 12.dp,
                        bottom = if( screenHeight > 800.dp ) 16.dp else 12.dp
                    )
                    .height(37.dp)
                    .width(37.dp)
                    .background(backgroundColor, shape = CircleShape)
                    .clickable { onBackPressed() }
            )
        }

        // A progress of zero or below hides the bar. The start padding is 22.dp after the icon and
        // 16.dp when the icon is absent, so the bar then starts where the icon would.
        if( progress > 0 ) {
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .padding(
                        start = if( enabled ) 22.dp else 16.dp,
                        top = if( screenHeight > 800.dp ) 20.dp else 14.dp,
                        end = 22.dp,
                        bottom = if( screenHeight > 800.dp ) 20.dp else 14.dp
                    )
                    .height(10.dp)
                    .fillMaxWidth(),
                color = backButtonProgressFill,
                trackColor = backButtonProgressBackground,
                strokeCap = StrokeCap.Round
            )
        }
    }
}

/**
 * A 3.dp-tall strip shaded from top to bottom, from the title block elevation color to white. The
 * empty Column is used only to hold the background.
 */
@Composable
fun GradientDivider() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(3.dp)
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        questionnaireTitleBlockElevation,
                        Color.White
                    )
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {}
}

/**
 * The enabled flag only picks the default text and container colors. Button is not given it, so
 * onClick runs whatever its value.
 */
@Composable
fun BlueActionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    textColor: Color = if( enabled ) Color.White else questionnaireButtonNextDisabled,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor =
            if( enabled ) {
                questionnaireActionButtonBackgroundEnabled
            } else {
                questionnaireActionButtonBackgroundDisabled
            }
    ),
    onClick: () -> Unit,
) {
    // A minimum width of Dp.Infinity makes the button take the full width it is offered. The
    // minimum height is 56.dp.
    Button(
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 21.dp)
            .defaultMinSize(minWidth = Dp.Infinity, minHeight = 56.dp),
        shape = RoundedCornerShape(32.dp),
        colors = colors,
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
    ) {
        Text(
            text = text,
            color = textColor,
            style = Theme.questionnaireButtonNextText
        )
    }
}

@Composable
fun AnimatedCounter(modifier: Modifier = Modifier, count: String, style: TextStyle = Theme.personalizingPercentText) {
    // oldCount holds the string from the last finished composition. SideEffect updates it only
    // after a composition is applied, so during composition it still has the earlier value.
    val oldCount = remember { mutableStateOf(count) }
    SideEffect {
        oldCount.value = count
    }
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = modifier) {
        for (i in count.indices) {
            val oldChar = oldCount.value.getOrNull(i)
            val newChar = count[i]
            // Both branches give count[i]. Going from "42" to "47", position 0 keeps target '4'
            // and stays still, while position 1 changes from '2' to '7' and animates.
            val char = if (oldChar == newChar) oldCount.value[i] else count[i]
            // The new character slides in from one full height below, and the old one slides out
            // upward by its own height.
            AnimatedContent(
                targetState = char,
                transitionSpec = {
                    slideInVertically(initialOffsetY = { it }) togetherWith
                            slideOutVertically(targetOffsetY = { -it })
                },
                label = "",
            ) { animatedChar ->
                Text(
                    text = animatedChar.toString(),
                    textAlign = TextAlign.Center,
                    style = style,
                )
            }
        }
    }
}
