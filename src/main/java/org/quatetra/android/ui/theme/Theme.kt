/*
 * Serves colors, text styles and drawable resource ids through computed getters on one object, so
 * each read checks the stored dark-mode flag and returns the value for that mode at that moment.
 * Private color getters choose between paired palette values and feed the public TextStyle
 * getters, which are built on the Inter family defined at the top. Nothing is cached, so a change
 * to the stored flag shows up on the next read of any property. Some styles pin fixed colors and
 * never consult the flag, and the nav-bar text styles carry no color at all.
 */
package org.quatetra.android.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.util.SharedPreferencesHelper

/**
 * Holds no state besides the font family; every other member is a getter that is recomputed on
 * access, so callers never pass the mode in.
 */
object Theme {

    /**
     * Registers all nine weights from Thin to Black, each with its own font resource, so a style
     * that asks for FontWeight.W600 resolves to inter_semi_bold and FontWeight(800) resolves to
     * inter_extra_bold without any synthesis. Only upright fonts are listed.
     */
    internal val Inter = FontFamily(
        Font(R.font.inter_extra_light, FontWeight.ExtraLight),
        Font(R.font.inter_light, FontWeight.Light),
        Font(R.font.inter_thin, FontWeight.Thin),
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semi_bold, FontWeight.SemiBold),
        Font(R.font.inter_bold, FontWeight.Bold),
        Font(R.font.inter_extra_bold, FontWeight.ExtraBold),
        Font(R.font.inter_black, FontWeight.Black)
    )

    // Read from the stored user preference on every access
    val darkTheme
        get() = SharedPreferencesHelper(App.instance).getBoolean("darkmode", false)

    /**
     * Page background; the same pair of values serves as the primary role in the app's two color
     * schemes.
     */
    val background: Color
        get() {
            // Copies the flag into a local of the same name, which shadows the object property
            // inside this getter, so the preference is read exactly once per call; the getters
            // below repeat this pattern.
            val darkTheme = darkTheme

            return if (darkTheme) darkBackground else lightBackground
        }

    /**
     * Secondary surface, matching the schemes' secondary role; its light value is also the light
     * status bar color.
     */
    val backgroundVariant: Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) darkBookBackground else lightBookBackground
        }

    /**
     * Uses the same pair the theme composable writes to the window's status bar, but here the
     * choice comes from the stored flag and not from that composable's darkTheme argument.
     */
    val statusBar: Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) darkStatusBarBackground else lightBookBackground
        }

    /**
     * Main text color, read by many of the styles below: textLight in dark mode, textBlack in
     * light mode.
     */
    val textColor: Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textLight else textBlack
        }

    /**
     * Private, so it is reachable only through styles such as playlistSubtitle, playlistAuthor,
     * dropDownMenuStyle and podcastPlaylistPodcastText.
     */
    private val textVariantColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textLightGray else textGray
        }

    /**
     * Within this object only videoSeriesSubtitle reads this color.
     */
    private val subtextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) subtextDark else subtextLight
        }

    /**
     * Dark mode returns textBlackFaded and light mode textFaded; within this object only the
     * unselected playlistTabHeaders style reads it.
     */
    private val textFadedColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textBlackFaded else textFaded
        }

    /**
     * Within this object only playlistSeriesRow reads this; light mode uses its own
     * seriesRowTextGray, while dark mode shares textLightGray with other variant colors.
     */
    private val seriesRowTextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textLightGray else seriesRowTextGray
        }

    /**
     * The same constant in both modes; this getter never reads the flag and so never touches
     * preferences.
     */
    private val showMoreLessColor : Color
        get() { return textShowMoreLess }

    /**
     * Within this object only recommendedItem reads this; dark mode shares textLightGray, and
     * light mode uses recommendedVideoTextGray.
     */
    private val recommendedItemTextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textLightGray else recommendedVideoTextGray
        }

    /**
     * Uses the same pair as the surface role in the app's color schemes.
     */
    val searchBarColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) searchBarDark else searchBarLight
        }

    /**
     * A fixed border color that is independent of the flag; the matching text style reaches
     * textShowMoreLess through showMoreLessColor instead.
     */
    val showMoreLesBorderColor : Color
        get() { return borderShowMoreLess }

    /**
     * Dark mode returns textCommentLight and light mode textCommentDark; commentFullNameText and
     * commentText both read it.
     */
    private val commentTextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textCommentLight else textCommentDark
        }

    /**
     * Dark mode returns textTimeAgoLight and light mode textTimeAgoDark; within this object only
     * commentTimeAgoText reads it.
     */
    private val timeAgoTextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textTimeAgoLight else textTimeAgoDark
        }

    /**
     * Divider color, chosen from the dark or light gray by the stored flag.
     */
    val dividerColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) dividerDarkGray else dividerLightGray
        }

    /**
     * Background for the mini player, switched by the stored flag like the other surfaces.
     */
    val miniplayerBackgroundColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) miniplayerDarkBackground else miniplayerLightBackground
        }

    /**
     * Plain white on dark and plain black on light; no palette value is involved.
     */
    val miniplayerIconTint : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) Color.White else Color.Black
        }

    /**
     * Background behind comment images, chosen by mode.
     */
    val commentImageBackgroundColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) commentImageBackgroundDark else commentImageBackgroundLight
        }

    val podcastIndicatorTintColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) podcastIndicatorTintLight else podcastIndicatorTintLight
        }

    val podcastIndicatorBackgroundColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) podcastIndicatorBackgroundLight else podcastIndicatorBackgroundLight
        }

    /**
     * White on dark and black on light. It feeds the podcast playlist title, episode, season and
     * episode-title styles, and at half alpha the disabled-downloaded style.
     */
    private val podcastBlackWhiteTextColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) Color.White else Color.Black
        }

    /**
     * Shared by the podcast description style and by the podcast player's title and all-episodes
     * styles, so changing it changes all three.
     */
    private val podcastDescriptionColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) textLightGray else podcastDark
        }
    /**
     * Used only for unselected episode descriptions; the selected variant below pins
     * podcastEpisodeDescriptionLight in both modes.
     */
    private val podcastEpisodeDescriptionColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) podcastEpisodeDescriptionDark else podcastEpisodeDescriptionLight
        }
    /**
     * Within this object only podcastPlayerTimerText reads this.
     */
    private val podcastTimerColor : Color
        get() {
            val darkTheme = darkTheme

            return if (darkTheme) podcastTimerDark else podcastTimerLight
        }

    val playlistTitle: TextStyle get() = TextStyle(
        color = textColor,
        fontSize = 24.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        lineHeight = 30.sp
    )

    /**
     * The color comes through textVariantColor: textLightGray in dark mode, textGray in light
     * mode.
     */
    val playlistSubtitle: TextStyle get() = TextStyle(
        color = textVariantColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 20.sp
    )

    /**
     * No lineHeight is set, so line spacing comes from the font's own metrics at 11sp.
     */
    val playlistAuthor: TextStyle get() = TextStyle(
        color = textVariantColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter
    )

    /**
     * Same color, size and weight as homeHeaders; the two differ only in name.
     */
    val playlistSubHeaders: TextStyle get() = TextStyle(
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter
    )

    /**
     * A 23sp line height on 14sp text spaces series rows more loosely than the 20sp used by
     * playlistSubtitle.
     */
    val playlistSeriesRow : TextStyle get() = TextStyle (
        color = seriesRowTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 23.sp
    )

    /**
     * Does not depend on the flag, because showMoreLessColor has no branch.
     */
    val showMoreLessText : TextStyle get() = TextStyle (
        color = showMoreLessColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
    )

    /**
     * Unselected tab header: faded color, regular weight 400, 15sp.
     */
    val playlistTabHeaders : TextStyle get() = TextStyle (
        color = textFadedColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )

    /**
     * Compared with the unselected style, this one grows from 15sp to 15.5sp, moves from weight
     * 400 to 700 and switches to textColor, so the label gets slightly wider when it is selected.
     */
    val playlistTabHeadersSelected : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 15.5.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
    )

    /**
     * Recommended-item text at 14sp medium weight with a 19sp line height, colored through
     * recommendedItemTextColor.
     */
    val recommendedItem : TextStyle get() = TextStyle (
        color = recommendedItemTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 19.sp
    )

    /**
     * Body text for rich content: a 22sp line height on 14sp gives more open spacing than most
     * other 14sp styles here.
     */
    val enrichedText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 22.sp
    )

    /**
     * Drop-down entries use the variant text color at 15sp, regular weight.
     */
    val dropDownMenuStyle : TextStyle get() = TextStyle (
        color = textVariantColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )

    /**
     * Follows the mode through textColor at 15sp, regular weight.
     */
    val downloadsStatusBubble : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )

    /**
     * Top bar heading at 17sp medium, the only 17sp style in this object.
     */
    val topBarHeader : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 17.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
    )

    /**
     * Dialog title and dialog body differ only in size (16sp against 14sp) and weight (500 against
     * 400).
     */
    val informationalDialogTitle : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
    )
    val informationalDialogText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )
    /**
     * Uses textLight in both modes rather than textColor, so its color does not follow the flag.
     */
    val informationalDialogButtons : TextStyle get() = TextStyle (
        color = textLight,
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
    )

    /**
     * Weight W600 resolves to inter_semi_bold from the family above.
     */
    val miniPlayerTitle : TextStyle get() = TextStyle(
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter
    )

    /**
     * Section headers on the home screen: 16sp bold, following the mode through textColor.
     */
    val homeHeaders : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter
    )

    /**
     * Same 16sp size as homeHeaders but medium weight, with an explicit 21sp line height for
     * titles that wrap.
     */
    val homeTitles : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 21.sp
    )

    /**
     * Always white, whatever the mode.
     */
    val parshasAndHolidaysHomeSectionTitle : TextStyle get() = TextStyle (
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 16.sp
    )

    /**
     * The text color is the holiday header background color, so in each mode it matches that
     * header's fill.
     */
    val parshasAndHolidaysTitle : TextStyle get() = TextStyle (
        color = holidayHeaderBackgroundColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
    )

    val booksAndParshasDescription : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter
    )

    /**
     * Holiday background, chosen from the dark or light value by the flag.
     */
    val holidayBackgroundColor : Color get() {
        val darkTheme = darkTheme

        return if (darkTheme) darkHolidayBackground else lightHolidayBackground
    }

    /**
     * Private; reached through parshasAndHolidaysTitle.
     */
    private val holidayHeaderBackgroundColor : Color get() {
        val darkTheme = darkTheme

        return if (darkTheme) darkHolidayHeaderBackground else lightHolidayHeaderBackground
    }

    /**
     * Checks the flag inline: dark mode colors the text with lightHolidayHeaderBackground, and
     * light mode uses plain white.
     */
    val holidayHeaderText : TextStyle get() = TextStyle (
        color = if (darkTheme) lightHolidayHeaderBackground else Color.White,
        fontSize = 32.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 37.sp
    )

    /**
     * Returns an Int drawable resource id rather than a Color, choosing the dark or light
     * background image.
     */
    val holidayHeaderBackground: Int get() {
        val darkTheme = darkTheme

        return if (darkTheme) R.drawable.holiday_background_dark else R.drawable.holiday_background_light
    }

    /**
     * 15sp medium with a 22sp line height, following the mode through textColor.
     */
    val videoTitles : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 22.sp
    )

    /**
     * Small 12sp subtitle colored through subtextColor, with no line height set.
     */
    val videoSeriesSubtitle : TextStyle get() = TextStyle (
        color = subtextColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )

    val searchBarText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter
    )

    /**
     * Downloads info header and body differ in size (24sp against 14sp) and weight (700 against
     * 500); both follow textColor.
     */
    val downloadsInfoHeader : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 24.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter
    )

    val downloadsInfoText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter
    )

    /**
     * Same medium weight as downloadsInfoText but 16sp.
     */
    val downloadsNoConnectionInfoText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter
    )

    /**
     * FontWeight.Medium is weight 500, so this resolves to inter_medium like the W500 styles.
     */
    val profileSubtitle : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = Inter,
    )

    /**
     * Button labels: 12sp bold, following the mode through textColor.
     */
    val buttonText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
    )

    val searchCancelText : TextStyle get() = TextStyle (
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
    )

    /**
     * Name and time-ago share 15sp, but differ in weight (600 against 400) and in the color getter
     * they read.
     */
    val commentFullNameText : TextStyle get() = TextStyle (
        color = commentTextColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
    )

    val commentTimeAgoText : TextStyle get() = TextStyle (
        color = timeAgoTextColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
    )

    /**
     * A 24sp line height on 14sp text gives the widest spacing among the 14sp styles in this
     * object.
     */
    val commentText : TextStyle get() = TextStyle (
        color = commentTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 24.sp
    )

    /**
     * The paywall styles pin textBlack or textLight and never read the flag, so they look the same
     * in both modes.
     */
    val paywallTitleText : TextStyle get() = TextStyle (
        color = textBlack,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * An alpha of .87 keeps the hue of textBlack and lets 13 percent of whatever lies behind show
     * through.
     */
    val paywallMessageText : TextStyle get() = TextStyle (
        color = textBlack.copy(alpha =  .87f),
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * Light text on the subscribe button, centered, bold.
     */
    val paywallSubscribeButtonText : TextStyle get() = TextStyle (
        color = textLight,
        fontSize = 15.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * Black regular-weight text, centered, for the decline button.
     */
    val paywallNoThanksButtonText : TextStyle get() = TextStyle (
        color = textBlack,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    val tshaBavLowerBackground : Color get() {
        return if (darkTheme) tishaBavLowerBackgroundLight else tishaBavLowerBackgroundLight
    }

    private val tshaBavText : Color get() {
        return if (darkTheme) Color.White else Color.White
    }

    private val tshaBavSecondaryText : Color get() {
        return if (darkTheme) tishaBavContentTextLight else tishaBavContentTextLight
    }

    private val tshaBavLargeVideoTitleText : Color get() {
        return if (darkTheme) tishaBavVideoTitleTextLight else tishaBavVideoTitleTextLight
    }

    private val tshaBavVideoSubtitleText : Color get() {
        return if (darkTheme) tishaBavVideoSubTextLight else tishaBavVideoSubTextLight
    }

    private val tshaBavLargeVideoEpsLengthText : Color get() {
        return if (darkTheme) tishaBavVideoEpsLengthTextLight else tishaBavVideoEpsLengthTextLight
    }
    private val tshaBavSmallVideoTitleText : Color get() {
        return if (darkTheme) Color.Black else Color.Black
    }

    private val tshaBavSmallVideoEpsLengthText : Color get() {
        return if (darkTheme) tishaBavVideoEpsLengthTextLighter else tishaBavVideoEpsLengthTextLighter
    }

    /**
     * FontWeight(500) is the same weight as FontWeight.W500, so this resolves to inter_medium; the
     * color is fixed white.
     */
    val tbavHeaderTitle : TextStyle get() = TextStyle (
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        fontFamily = Inter,
        color = Color.White
    )

    /**
     * Centered 32sp semi-bold title, colored through tshaBavText.
     */
    val tbavContentTitle : TextStyle get() = TextStyle (
        fontSize = 32.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(600),
        color = tshaBavText,
        textAlign = TextAlign.Center
    )

    /**
     * No fontWeight is given, so the weight falls back to normal (400) and resolves to
     * inter_regular.
     */
    val tbavContentSubtitle : TextStyle get() = TextStyle (
        fontSize = 12.sp,
        fontFamily = Inter,
        color = tshaBavText,
        textAlign = TextAlign.Center
    )

    /**
     * Centered 14sp secondary text with a 20sp line height, colored through tshaBavSecondaryText.
     */
    val tbavContentSecondaryText : TextStyle get() = TextStyle(
        fontSize = 14.sp,
        fontFamily = Inter,
        color = tshaBavSecondaryText,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )

    /**
     * Fixed white, 16sp semi-bold, centered.
     */
    val tbavContentNotTooLateText : TextStyle get() = TextStyle (
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(600),
        color = Color.White,
        textAlign = TextAlign.Center
    )

    /**
     * 14sp bold, centered, colored through tshaBavText.
     */
    val tbavContentGainAccessText : TextStyle get() = TextStyle (
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(700),
        color = tshaBavText,
        textAlign = TextAlign.Center
    )

    /**
     * FontWeight(800) resolves to inter_extra_bold, the only 800-weight use among the tbav styles.
     */
    val tbavPremium : TextStyle get() = TextStyle (
        fontSize = 20.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(800),
        color = tshaBavText,
        textAlign = TextAlign.Center
    )

    /**
     * Centered 24sp semi-bold header for the video section.
     */
    val tbavVideoHeader : TextStyle get() = TextStyle (
        fontSize = 24.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(600),
        color = tshaBavText,
        textAlign = TextAlign.Center
    )

    /**
     * The large-video title, subtitle and episode-length styles are centered, while the
     * small-video ones below set no alignment and so keep the default start alignment.
     */
    val tbavLargeVideoTitle : TextStyle get() = TextStyle (
        fontSize = 18.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(700),
        color = tshaBavLargeVideoTitleText,
        textAlign = TextAlign.Center
    )
    /**
     * 14sp with a 20sp line height, colored through tshaBavVideoSubtitleText.
     */
    val tbavLargeVideoSubtitle : TextStyle get() = TextStyle (
        fontSize = 14.sp,
        fontFamily = Inter,
        color = tshaBavVideoSubtitleText,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
    val tbavLargeVideoEpsLength : TextStyle get() = TextStyle (
        fontSize = 12.sp,
        fontFamily = Inter,
        color = tshaBavLargeVideoEpsLengthText,
        textAlign = TextAlign.Center
    )

    /**
     * Small-video title at 14sp semi-bold, colored through tshaBavSmallVideoTitleText.
     */
    val tbavSmallVideoTitle : TextStyle get() = TextStyle (
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight(600),
        color = tshaBavSmallVideoTitleText
    )

    /**
     * At 10sp this is the smallest text size defined in this object.
     */
    val tbavSmallVideoEpsLength : TextStyle get() = TextStyle (
        fontSize = 10.sp,
        fontFamily = Inter,
        color = tshaBavSmallVideoEpsLengthText
    )

    /**
     * The tbav paywall styles use fixed white or black and never read the flag.
     */
    val tbavPaywallTitleText : TextStyle get() = TextStyle (
        color = Color.White,
        fontSize = 24.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp
    )

    /**
     * 14sp bold white, centered, with a 19sp line height.
     */
    val tbavPaywallTimeSpentText : TextStyle get() = TextStyle (
        color = Color.White,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        textAlign = TextAlign.Center,
        lineHeight = 19.sp
    )

    val tbavPaywallMessageText : TextStyle get() = TextStyle (
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * Black 18sp semi-bold on the subscribe button, unlike the white text in the surrounding tbav
     * paywall styles.
     */
    val tbavPaywallSubscribeButtonText : TextStyle get() = TextStyle (
        color = Color.Black,
        fontSize = 18.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * 12sp regular white, centered, with a 17sp line height.
     */
    val tbavPaywallNoThanksButtonText : TextStyle get() = TextStyle (
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        textAlign = TextAlign.Center,
        lineHeight = 17.sp
    )

    /**
     * Each nav-bar icon getter returns a drawable id for the current mode, and these one-line
     * getters check the flag inline without a local copy.
     */
    val navBarHomeIcon : Int get() = if (darkTheme) R.drawable.ic_home_dark else R.drawable.ic_home_light
    val navBarSearchIcon : Int get() = if (darkTheme) R.drawable.ic_search_dark else R.drawable.ic_search_light
    val navBarDownloadsIcon : Int get() = if (darkTheme) R.drawable.ic_downloads_dark else R.drawable.ic_downloads_light
    val navBarProfileIcon : Int get() = if (darkTheme) R.drawable.ic_profile_dark else R.drawable.ic_profile_light
    /**
     * The selected and unselected tints are chosen separately from their own dark and light pairs.
     */
    val navBarSelectedTint : Color get() = if (darkTheme) navBarTintSelectedDark else navBarTintSelectedLight
    val navBarUnselectedTint : Color get() = if (darkTheme) navBarTintUnselectedDark else navBarTintUnselectedLight

    /**
     * Color is left unspecified, so a Material Text using this style falls back to its color
     * argument or the ambient content color; selected and unselected differ only in weight (600
     * against 400).
     */
    val navBarSelectedText : TextStyle get() = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )
    /**
     * Same as the selected style except for regular weight 400; it also has no color.
     */
    val navBarUnselectedText : TextStyle get() = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        textAlign = TextAlign.Center
    )

    /**
     * Drawable id of the logo for the current mode.
     */
    val logoImage : Int get() = if (darkTheme) R.drawable.logo_dark else R.drawable.logo_light

    /**
     * The login, questionnaire, welcome, landing, subscribe, email-request and personalizing
     * styles below use fixed palette values or plain colors and never read the flag.
     */
    val loginLargeText : TextStyle get() = TextStyle(
        color = questionnaireTitleDark,
        fontSize = 26.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        letterSpacing = 0.5.sp,
        lineHeight = 31.sp
    )

    /**
     * Sets no color, so a Material Text falls back to its color argument or the ambient content
     * color.
     */
    val loginRegularText : TextStyle get() = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 20.sp
    )

    /**
     * Centered 16sp regular text in loginFieldText, with a 22sp line height.
     */
    val loginThinText : TextStyle get() = TextStyle(
        color = loginFieldText,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp
    )

    /**
     * Shares questionnaireTitleDark with loginLargeText but drops the letter spacing and uses a
     * 34sp line height instead of 31sp.
     */
    val questionnaireTitleText : TextStyle get() = TextStyle(
        color = questionnaireTitleDark,
        fontSize = 26.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 34.sp
    )

    val questionnaireSubtitleText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 23.sp
    )

    /**
     * The color is the fixed questionnaireAnswerTextUnselected.
     */
    val questionnaireAnswerText : TextStyle get() = TextStyle(
        color = questionnaireAnswerTextUnselected,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 22.sp
    )

    /**
     * Fixed white 16sp semi-bold label for the next button.
     */
    val questionnaireButtonNextText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 22.sp
    )

    /**
     * Its color, questionnaireSkipTextLight, is also used by subscribeAlreadyPremiumText.
     */
    val questionnaireSkipText : TextStyle get() = TextStyle(
        color = questionnaireSkipTextLight,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 22.sp
    )

    /**
     * Adds 0.4sp letter spacing to the bold 16sp card title.
     */
    val questionnaireCardTitleText : TextStyle get() = TextStyle(
        color = questionnaireCardTitle,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        letterSpacing = 0.4.sp,
        lineHeight = 22.sp
    )

    /**
     * Card body and card type text share 12sp and a 17sp line height, and differ in weight (500
     * against 400) and color.
     */
    val questionnaireCardTextText : TextStyle get() = TextStyle(
        color = questionnaireCardText,
        fontSize = 12.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 17.sp,
    )

    val questionnaireCardTypeText : TextStyle get() = TextStyle(
        color = questionnaireCardItemType,
        fontSize = 12.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 17.sp
    )

    /**
     * Welcome styles are fixed white; the title is 32sp bold with a 39sp line height.
     */
    val welcomeTitleText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 32.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 39.sp
    )

    /**
     * Regular and bold welcome text share size, line height and 0.28sp letter spacing, so they can
     * be mixed in one line without shifting the baseline spacing.
     */
    val welcomeTextText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 20.sp,
        letterSpacing = 0.28.sp
    )

    val welcomeTextBoldText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 20.sp,
        letterSpacing = 0.28.sp
    )

    /**
     * Colored with the fixed welcomeTextLight at 31sp bold.
     */
    val landingTitleText : TextStyle get() = TextStyle(
        color = welcomeTextLight,
        fontSize = 31.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 22.sp
    )

    /**
     * The changing title and subtitle share 22sp and a 22sp line height, and differ in weight (600
     * against 400) and color.
     */
    val landingChangingTitleText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 22.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 22.sp
    )

    val landingChangingSubtitleText : TextStyle get() = TextStyle(
        color = welcomeSlidesTitleText,
        fontSize = 22.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 22.sp
    )

    /**
     * Medium 14sp in welcomeLoginButtonTextLight with a 20sp line height.
     */
    val welcomeLoginButtonText : TextStyle get() = TextStyle(
        color = welcomeLoginButtonTextLight,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 20.sp
    )

    /**
     * Subscribe screen title: fixed black, 24sp semi-bold.
     */
    val subscribeTitleText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 24.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 31.sp
    )

    val subscribeSubtitleText : TextStyle get() = TextStyle(
        color = subscribeSubtitleTextLight,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 22.sp
    )

    /**
     * Feature title and feature text differ in size (14sp against 12sp), weight (600 against 500)
     * and color.
     */
    val subscribeFeatureTitleText : TextStyle get() = TextStyle(
        color = subscribeFeatureTitleTextLight,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 20.sp
    )

    val subscribeFeatureTextText : TextStyle get() = TextStyle(
        color = subscribeFeatureTextLight,
        fontSize = 12.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 17.sp
    )

    /**
     * The plans header and plans text are fixed white, so they are meant for a dark backdrop
     * whatever the mode.
     */
    val subscribePlansTitleText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 22.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 26.sp
    )

    val subscribePlansTextText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 23.sp
    )

    /**
     * Annual-plan title and annual-plan text share subscribePlanTextLight and differ in size,
     * weight and line height.
     */
    val subscribeAnnualPlanTitleText : TextStyle get() = TextStyle(
        color = subscribePlanTextLight,
        fontSize = 15.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 21.sp
    )

    val subscribeAnnualPlanTextText : TextStyle get() = TextStyle(
        color = subscribePlanTextLight,
        fontSize = 13.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 18.sp
    )

    /**
     * White 12sp semi-bold for the best-value label.
     */
    val bestValueText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 12.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W600,
        lineHeight = 17.sp
    )

    val subscribeCancelText : TextStyle get() = TextStyle(
        color = subscribeBestValueBackgroundLight,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 20.sp
    )

    val subscribeTextText : TextStyle get() = TextStyle(
        color = subscribeCancelTextLight,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        lineHeight = 20.sp
    )

    /**
     * Shares questionnaireSkipTextLight with questionnaireSkipText.
     */
    val subscribeAlreadyPremiumText : TextStyle get() = TextStyle(
        color = questionnaireSkipTextLight,
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 20.sp
    )

    /**
     * The congrats title and the thank-you text share 32sp bold with a 38sp line height; the
     * thank-you style adds 0.6sp letter spacing and centering.
     */
    val subscribeCongratsTitleText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 32.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 38.sp
    )

    /**
     * Fixed black 20sp medium with a 28sp line height.
     */
    val subscribeCongratsTextText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 20.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500,
        lineHeight = 28.sp
    )

    val subscribeThankYouText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 32.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        lineHeight = 38.sp,
        letterSpacing = 0.6.sp,
        textAlign = TextAlign.Center
    )

    /**
     * Reuses subscribeFeatureTitleTextLight at 24sp bold with 0.5sp letter spacing.
     */
    val emailRequestTitleText : TextStyle get() = TextStyle(
        color = subscribeFeatureTitleTextLight,
        fontSize = 24.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        letterSpacing = 0.5.sp,
        lineHeight = 31.sp
    )

    /**
     * Fixed black 16sp regular with a 23sp line height.
     */
    val emailRequestSubtitleText : TextStyle get() = TextStyle(
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        color = Color.Black,
        lineHeight = 23.sp
    )

    /**
     * Colored with questionnaireActionButtonBackgroundEnabled, a fill color reused here as a text
     * color.
     */
    val personalizingPercentText : TextStyle get() = TextStyle(
        fontSize = 32.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        color = questionnaireActionButtonBackgroundEnabled,
        lineHeight = 45.sp
    )

    /**
     * Title and content rows share welcomeTextLight and differ in size, weight, spacing and line
     * height.
     */
    val personalizingTitleText : TextStyle get() = TextStyle(
        fontSize = 24.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W700,
        color = welcomeTextLight,
        letterSpacing = 0.5.sp,
        lineHeight = 29.sp
    )

    val personalizingContentRowText : TextStyle get() = TextStyle(
        fontSize = 14.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W400,
        color = welcomeTextLight,
        letterSpacing = 0.3.sp,
        lineHeight = 20.sp
    )

    /**
     * Small 12sp regular text in loginSubtitleText with an 18sp line height.
     */
    val underText : TextStyle get() = TextStyle(
        color = loginSubtitleText,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 18.sp
    )

    /**
     * Fixed black, with no line height set.
     */
    val podcastPlaylistBackText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 16.sp,
        fontFamily = Inter,
        fontWeight = FontWeight.W500
    )

    /**
     * Uses the same textShowMoreLess constant that showMoreLessColor returns, so it is also
     * independent of the flag.
     */
    val podcastPlaylistFollowText : TextStyle get() = TextStyle(
        color = textShowMoreLess,
        fontSize = 12.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 19.sp
    )

    /**
     * The title, episodes, seasons and episode-title styles all take podcastBlackWhiteTextColor,
     * so they are white in dark mode and black in light mode.
     */
    val podcastPlaylistTitleText : TextStyle get() = TextStyle(
        color = podcastBlackWhiteTextColor,
        fontSize = 24.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 26.sp
    )

    /**
     * Podcast label text in the variant color at 12sp regular.
     */
    val podcastPlaylistPodcastText : TextStyle get() = TextStyle(
        color = textVariantColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 17.sp
    )

    val podcastPlaylistPodcastDescriptionText : TextStyle get() = TextStyle(
        color = podcastDescriptionColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 20.sp
    )

    /**
     * Fixed white 16sp semi-bold with a 25sp line height for the playlist button label.
     */
    val podcastPlaylistButtonText : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 25.sp
    )

    val podcastPlaylistEpisodesText : TextStyle get() = TextStyle(
        color = podcastBlackWhiteTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
    )

    /**
     * The seasons style and the disabled-downloaded style below match in size, weight and line
     * height and differ only in alpha.
     */
    val podcastPlaylistSeasonsText : TextStyle get() = TextStyle(
        color = podcastBlackWhiteTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 20.sp
    )

    /**
     * Takes the mode's black or white at alpha .5, so it shows as half-strength white in dark mode
     * and half-strength black in light mode.
     */
    val podcastPlaylistDisabledDownloadedText : TextStyle get() = TextStyle(
        color = podcastBlackWhiteTextColor.copy(alpha = .5f),
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 20.sp
    )

    val podcastPlaylistEpisodeTitleText : TextStyle get() = TextStyle(
        color = podcastBlackWhiteTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        lineHeight = 22.sp
    )

    /**
     * Fixed black in both modes, unlike the unselected episode title, which follows the flag.
     */
    val podcastPlaylistEpisodeSelectedTitleText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        lineHeight = 22.sp,
    )

    val podcastPlaylistEpisodeDescriptionText : TextStyle get() = TextStyle(
        color = podcastEpisodeDescriptionColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 22.sp,
    )

    /**
     * Pins podcastEpisodeDescriptionLight, which is the light-mode branch of the unselected
     * description color.
     */
    val podcastPlaylistEpisodeSelectedDescriptionText : TextStyle get() = TextStyle(
        color = podcastEpisodeDescriptionLight,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 22.sp,
    )

    /**
     * Episode date and player date share podcastLight and 14sp regular, and differ only in line
     * height (19sp against 22sp).
     */
    val podcastPlaylistEpisodeDateText : TextStyle get() = TextStyle(
        color = podcastLight,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 19.sp,
    )

    val podcastPlayerDateText : TextStyle get() = TextStyle(
        color = podcastLight,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = Inter,
        lineHeight = 22.sp,
    )

    /**
     * Centered 18sp bold title in podcastDescriptionColor, with a 23sp line height.
     */
    val podcastPlayerTitleText : TextStyle get() = TextStyle(
        color = podcastDescriptionColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.W700,
        fontFamily = Inter,
        textAlign = TextAlign.Center,
        lineHeight = 23.sp
    )

    val podcastPlayerAllEpsText : TextStyle get() = TextStyle(
        color = podcastDescriptionColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 18.sp
    )

    /**
     * Colored through podcastTimerColor at 12sp medium.
     */
    val podcastPlayerTimerText : TextStyle get() = TextStyle(
        color = podcastTimerColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 17.sp
    )

    /**
     * The patron circle paywall styles use fixed black or white and never read the flag.
     */
    val patronCirclePaywallTitle : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 32.sp,
        fontWeight = FontWeight.W600,
        fontFamily = Inter,
        lineHeight = 38.sp
    )

    val patronCirclePaywallText : TextStyle get() = TextStyle(
        color = Color.Black,
        fontSize = 15.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
        lineHeight = 18.sp
    )

    /**
     * No line height is set, so this 22sp button label uses the font's own line spacing.
     */
    val patronCirclePaywallButton : TextStyle get() = TextStyle(
        color = Color.White,
        fontSize = 22.sp,
        fontWeight = FontWeight.W500,
        fontFamily = Inter,
    )
}
