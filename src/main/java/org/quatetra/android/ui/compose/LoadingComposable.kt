package org.quatetra.android.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Draws content when loaded is true, otherwise a centred logo animation. loadContentAction runs
 * once each time the loading state enters composition, not on every recomposition.
 */
@Composable
fun LoadingComposable(
    modifier: Modifier = Modifier,
    loaded: Boolean,
    loadContentAction: () -> Unit = {},
    content: @Composable () -> Unit
) {
    if (loaded) {
        content()
    } else {
        // load logo animation
        val lottieComposition by rememberLottieComposition(LottieCompositionSpec.Asset(logoAnimPath))

        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LottieAnimation(
                composition = lottieComposition,
                modifier = Modifier.height(90.dp)
            )
        }

        // load content at this moment
        LaunchedEffect(Unit) {
            loadContentAction()
        }
    }
}

private const val logoAnimPath = "animations/logo_anim.json"
