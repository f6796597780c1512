package org.quatetra.android.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Typographies of QuateTraTheme. Screens read three of their styles through
 * MaterialTheme.typography: displaySmall and headlineSmall (title and text of a search result) and
 * bodyLarge (search terms, and the default text colour of HtmlTextComposable).
 */
val QuateTra_Dark = quateTraTypography(textLight, textLightGray)
val QuateTra_Light = quateTraTypography(textBlack, textGray)

private fun quateTraTypography(textColor: Color, textVariantColor: Color) = Typography(
    displaySmall = TextStyle(
        color = textColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Theme.Inter,
        lineHeight = 22.sp
    ),
    headlineSmall = TextStyle(
        color = textVariantColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Theme.Inter
    ),
    bodyLarge = TextStyle(
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Theme.Inter
    )
)

/**
 * Styles that stay the same in both themes: white text over a shade or a colour (a duration or
 * timestamp, the plan badge, a book or holiday title) and the faded version line of the profile.
 */
val static = Typography(
    displaySmall = TextStyle(
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Theme.Inter
    ),
    displayMedium = TextStyle(
        color = textFaded,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Theme.Inter
    ),
    displayLarge = TextStyle(
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Theme.Inter
    ),
    headlineSmall = TextStyle(
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Theme.Inter
    )
)
