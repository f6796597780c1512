/*
 * Wraps content in a Material 3 theme whose color scheme and typography are picked by one
 * dark-mode flag, and sets the activity window's status bar color to match. The two fixed schemes
 * set only primary, secondary, tertiary, onBackground and surface, so every other color role keeps
 * the Material default.
 */
package org.quatetra.android.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp

private val darkColorPalette = darkColorScheme(
    primary = darkBackground,
    secondary = darkBookBackground,
    tertiary = textLight,
    onBackground = Color.White,
    surface = searchBarDark
)


private val lightColorPalette = lightColorScheme(
    primary = lightBackground,
    secondary = lightBookBackground,
    tertiary = textBlack,
    onBackground = Color.Black,
    surface = searchBarLight
)

/**
 * darkTheme defaults to the system setting, not to the stored preference that the Theme object's
 * getters read, so the two can disagree unless a caller passes the flag.
 */
@Composable
fun QuateTraTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Edit mode is true in layout previews, where the view's context is not an Activity; skipping
    // that case keeps the cast below from failing there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the window color is written again
        // on each recomposition and follows a changed darkTheme.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor =
                if (darkTheme) darkStatusBarBackground.toArgb() else lightBookBackground.toArgb()
        }
    }

    CompositionLocalProvider{
        val colorScheme = if (darkTheme) darkColorPalette else lightColorPalette
        val typography = if (darkTheme) QuateTra_Dark else QuateTra_Light
        // Starts from the shapes MaterialTheme already provides and rounds only extraSmall and
        // medium to 12dp corners; small, large and extraLarge keep their inherited values.
        val shapes = MaterialTheme.shapes.copy(
            extraSmall = RoundedCornerShape(12.dp),
            medium = RoundedCornerShape(12.dp)
        )
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typography,
            shapes = shapes,
            content = content
        )
    }
}
