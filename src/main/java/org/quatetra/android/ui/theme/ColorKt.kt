@file:JvmName("ColorKt")

package org.quatetra.android.ui.theme

import androidx.compose.ui.graphics.Color

val PatronCirclePaywallBackground = Color(0xFFE0986B)
val PatronCirclePaywallClose = Color(0xFFA39C97)

val TishaBavBackgroundStartLight = Color(0xFF000A15)
val TishaBavBackgroundEndLight = Color(0xFF011A37)
val TishaBavLowerBackgroundLight = Color(0xFFF6F6F6)
val TishaBavPremiumBackgroundLight = Color(0xFF09365C)
/**
 * Literals are 0xAARRGGBB, so the top byte is alpha. 0xB2 is 178/255, which is about 70% opaque
 * white.
 */
val TishaBavContentTextLight = Color(0xB2FFFFFF)
val TishaBavVideoItemBackgroundLight = Color(0xFF1E3F63)
/**
 * An alpha of 0xD9 is 217/255, about 85% opaque. The Dark variant below uses the same alpha over
 * black.
 */
val TishaBavVideoTitleTextLight = Color(0xD9FFFFFF)
val TishaBavVideoTitleTextDark = Color(0xD9000000)
val TishaBavVideoSubTextLight = Color(0xB2FFFFFF)
val TishaBavVideoSubTextDark = Color(0xB2000000)
/**
 * An alpha of 0x66 is 102/255, which is 40% opaque. The Lighter variant is a fully opaque gray
 * instead, so it does not blend with what lies behind it.
 */
val TishaBavVideoEpsLengthTextLight = Color(0x66FFFFFF)
val TishaBavVideoEpsLengthTextLighter = Color(0xFF989898)
val TishaBavVideoEpsLengthTextDark = Color(0x66000000)

val TishaBavProgressBackground = Color(0xFF0E2845)
val TishaBavPink = Color(0xFFF3288A)
val TishaBavPaywallLightBlue = Color(0xFF006CC3)
val TishaBavPaywallDarkBlue = Color(0xFF1F2D75)

val DotIndicatorSelected = Color(0xFF626262)
val DotIndicatorUnselected = Color(0xFFE0E0E0)

val NavBarTintSelectedLight = Color(0xFF016FD9)
val NavBarTintSelectedDark = Color(0xFF379BFF)
val NavBarTintUnselectedLight = Color(0xFF868686)
val NavBarTintUnselectedDark = Color(0xFFA5A5A5)

// General
val BlueSky = Color(0xFF379BFF)
val ButtonSendBlue = Color(0xFF1362B0)
val BlueSkyLight = Color(0xFFD9ECFF)
val ProgressRed = Color(0xFFFF0000)
val ProgressRedder = Color(0xFFD90000)
/**
 * An alpha of 0x82 is 130/255, about 51%, so the red blends with the surface underneath.
 */
val DarkProgressRed = Color(0x82FF0000)
val TextBlack = Color(0xFF363636)
val TextGray = Color(0xFF636363)
val TextLightGray = Color(0xFFECF1F5)
val SubtextLight = Color(0xFF636363)
/**
 * An alpha of 0xCC is 204/255, which is 80% of the TextLightGray value.
 */
val SubtextDark = Color(0xCCECF1F5)
val SeriesRowTextGray = Color(0xFF393939)
val RecommendedVideoTextGray = Color(0xFF585858)
val TextFaded = Color(0xFF848484)
val TextBlackFaded = Color(0xFF515151)
val TextLight = Color(0xFFF9F9F9)
/**
 * An alpha of 0x60 is 96/255, about 38% black, used as a shade behind text.
 */
val TextShadedBackground = Color(0x60000000)
val TextShowMoreLess = Color(0xFF5A5A5A)
val BorderShowMoreLess = Color(0xFFE7E6E4)
val CommentImageBackgroundLight = Color(0xFFF2F2F2)
val CommentImageBackgroundDark = Color(0xFF494B53)
val CommentImageBorderColor = Color(0xFFD5D4D8)
val TextCommentDark = Color(0xFF191919)
val TextCommentLight = Color(0xFFECF1F5)
val TextTimeAgoDark = Color(0xFF7F7F7F)
val TextTimeAgoLight = Color(0xFF828692)
val ConfirmationGreen = Color(0xFF029A3F)
val Bullet = Color(0xFFD9D9D9)
val Minutes = Color(0xFF999999)
val DividerLightGray = Color(0xFFD8D8D8)
val DividerDarkGray = Color(0xFF494B53)

// miniplayer
val MiniplayerLightBackground = Color(0xFFF6F6F6)
val MiniplayerDarkBackground = Color(0xFF1B1C20)
val MiniplayerProgressBackground = Color(0xFFE2E2E2)
/**
 * This holds the same value as BlueSky and NavBarTintSelectedDark, but each is a separate
 * constant, so changing one leaves the others as they are.
 */
val MiniplayerProgressColor = Color(0xFF379BFF)

val LightBackground = Color(0xFFFFFFFF)
val LightBookBackground = Color(0xFFF5F5F5)
val SearchBarLight = Color(0xFFE8E5E2)

val DarkBackground = Color(0xFF1E1E1E)
val DarkBookBackground = Color(0xFF383D4F)
val SearchBarDark = Color(0xFF3C3F4B)

val DarkStatusBarBackground=Color(0xFF272B37)

val PaywallGreenBackground = Color(0xFF88FAC3)
val PaywallYellowBackground = Color(0xFFFFE99B)
val PaywallHeartRed = Color(0xFFE5646F)

val ColorJob = Color(0xFFAAAAAA)
val IsNew = Color(0xFFFFE458)
val IsPodcast = Color(0xFF19D8C8)
val IsProducer = Color(0xFF6A52C4)

// profile badges
val FreeUserBadge = Color(0xFF808AA8)
val MemberBadge = Color(0xFF77C49C)
val PremiumBadge = Color(0xFF73B2E8)
val EducatorBadge = Color(0xFFF0BE6D)
val ProducerBadge = Color(0xFF009688)
val DirectorBadge = Color(0xFF2196F3)
val AdminBadge = Color(0xFFF50057)

// holiday
val LightHolidayHeaderBackground = Color(0xFF0E2A63)
val DarkHolidayHeaderBackground = Color(0xFFF2F5F9)
val LightHolidayBackground = Color(0xFFF7F7F7)
val DarkHolidayBackground = Color(0xFF132955)

// questionnaire
val QuestionnaireTitleDark = Color(0xFF3A3937)
/**
 * An alpha of 0x22 is 34/255, about 13% black.
 */
val QuestionnaireTitleBlockElevation = Color(0x22000000)

val QuestionnaireAnswerBackgroundSelected = Color(0xFFFFF1F0)
val QuestionnaireAnswerBorderSelected = Color(0xFFFF8D82)
val QuestionnaireAnswerBorderUnselected = Color(0xFFE9E7E5)
val QuestionnaireAnswerTextSelected = Color(0xFFFF6556)
val QuestionnaireAnswerTextUnselected = Color(0xFF19191A)

val QuestionnaireActionButtonBackgroundEnabled = Color(0xFF1775FB)
val QuestionnaireActionButtonBackgroundDisabled = Color(0xFFE7E7E7)
val QuestionnaireSkipTextLight = Color(0xFF8B8C8C)
val QuestionnaireButtonNextDisabled = Color(0xFF8B8B8B)
val QuestionnaireCardTitle = Color(0xFF102C42)
/**
 * An alpha of 0x94 is 148/255, about 58%, so this text color is partly transparent.
 */
val QuestionnaireCardText = Color(0x94072F48)
val QuestionnaireCardItemType = Color(0xFFB9B9BD)
val QuestionnaireThumbDown = Color(0xFF2E5367)
val QuestionnaireThumbUp = Color(0xFFFFFFFF)
val QuestionnaireStandaloneButton = Color(0xFFD9E8FF)

val BackButtonProgressBackground = Color(0xFFF9F8F6)
val BackButtonProgressFill = Color(0xFFFF7A7A)

// login
val LoginSubtitleText = Color(0xFF5B5756)
val LoginFieldText = Color(0xFF595856)

// welcome
val WelcomeBackground = Color(0xFF01135B)
val WelcomeLoginButtonBackgroundLight = Color(0xFFF1F5F4)
val WelcomeLoginButtonTextLight = Color(0xFF8B8C8C)
val WelcomeTextLight = Color(0xFF043049)
val WelcomeChangingText = Color(0xFFFF7A7A)
val WelcomeSlidesTitleText = Color(0xFF3B3B3B)

// subscribe
val SubscribeSubtitleTextLight = Color(0xFF595856)
val SubscribeFeatureTitleTextLight = Color(0xFF3A3937)
val SubscribeFeatureTextLight = Color(0xFF3B393A)
val SubscribePlanAnnualBackgroundLight = Color(0xFFFF7A7A)
val SubscribePlanMonthlyBackgroundLight = Color(0xFFFAF6F3)
val SubscribePlanTextLight = Color(0xFF43362E)
val SubscribeBestValueBackgroundLight = Color(0xFF004AB4)
val SubscribeCancelTextLight = Color(0xFF7C7C7C)

val OutlinedTextFieldFocused = Color(0xFF7A7A7A)
val OutlinedTextFieldUnfocused = Color(0xFFE9E7E5)
val OutlinedTextFieldText = Color(0xFF686868)

// podcasts
val PodcastLight = Color(0xFF5E6367)
val PodcastDark = Color(0xFF222222)
val PodcastInfo = Color(0xFF1973E8)
val PodcastProgressLight = Color(0xFFC8DEFA)
val PodcastTimerLight = Color(0xFF3F4346)
val PodcastTimerDark = Color(0xFFB8BCBF)
val PodcastSeasonBorder = Color(0xFFEBEBEB)
val PodcastEpisodeSelectedBackgroundLight = Color(0xFFEFF7FF)
val PodcastEpisodeDescriptionLight = Color(0xFF393939)
val PodcastEpisodeDescriptionDark = Color(0xFFC4C4C4)
val PodcastEpisodeDownload = Color(0xFFF7F7F7)
val PodcastIndicatorTintLight = Color(0xFF00CE46)
val PodcastIndicatorBackgroundLight = Color(0xFFC6FFD9)

/**
 * Admin status is checked before the plan, so an admin always gets AdminBadge whatever plan value
 * is passed. Plans 0 to 5 map to their badges. Any other value, such as -1 or 6, falls back to
 * FreeUserBadge, the same as plan 0.
 */
fun getSubscriptionColor(plan: Int, isAdmin: Boolean): Color {
    if (isAdmin) return AdminBadge
    return when(plan) {
        0 -> FreeUserBadge
        1 -> MemberBadge
        2 -> PremiumBadge
        3 -> EducatorBadge
        4 -> ProducerBadge
        5 -> DirectorBadge
        else ->  FreeUserBadge
    }
}
