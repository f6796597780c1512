/*
 * Holds the app's fixed Compose color palette as top-level Color values grouped by screen or
 * feature, plus one function that picks a profile badge color for a subscription level. Each Color
 * is built from a 32-bit ARGB literal whose top byte is alpha, so 0xFF is opaque and smaller
 * leading bytes give translucent colors. getSubscriptionColor is the only function here and
 * chooses only from the profile badge group.
 */
package org.quatetra.android.ui.theme

import androidx.compose.ui.graphics.Color
import org.quatetra.android.util.SubscriptionLevel

/**
 * Every value is an independent constant, so changing one affects only the code that references
 * that name.
 */
val PatronCirclePaywallBackground = Color(0xFFE0986B)
val PatronCirclePaywallClose = Color(0xFFA39C97)

val TishaBavBackgroundStartLight = Color(0xFF000A15)
val TishaBavBackgroundEndLight = Color(0xFF011A37)
val tishaBavLowerBackgroundLight = Color(0xFFF6F6F6)
val TishaBavPremiumBackgroundLight = Color(0xFF09365C)
/**
 * Alpha 0xB2 is 178 of 255, about 70 percent opacity, so this white lets whatever is drawn beneath
 * it show through slightly.
 */
val tishaBavContentTextLight = Color(0xB2FFFFFF)
val tishaBavVideoItemBackgroundLight = Color(0xFF1E3F63)
val tishaBavVideoTitleTextLight = Color(0xD9FFFFFF)
/**
 * Each Light and Dark text pair shares its alpha and differs only in RGB, white against black, so
 * swapping one for the other keeps the same transparency.
 */
val TishaBavVideoTitleTextDark = Color(0xD9000000)
val tishaBavVideoSubTextLight = Color(0xB2FFFFFF)
val TishaBavVideoSubTextDark = Color(0xB2000000)
/**
 * 0x66 is 102 of 255, about 40 percent opacity, while the Lighter variant below is an opaque gray
 * that does not blend with what is beneath it.
 */
val tishaBavVideoEpsLengthTextLight = Color(0x66FFFFFF)
val tishaBavVideoEpsLengthTextLighter = Color(0xFF989898)
val TishaBavVideoEpsLengthTextDark = Color(0x66000000)

val tishaBavProgressBackground = Color(0xFF0E2845)
val TishaBavPink = Color(0xFFF3288A)
val TishaBavPaywallLightBlue = Color(0xFF006CC3)
val TishaBavPaywallDarkBlue = Color(0xFF1F2D75)

val DotIndicatorSelected = Color(0xFF626262)
val DotIndicatorUnselected = Color(0xFFE0E0E0)

/**
 * navBarTintSelectedDark holds the same value as blueSky and miniplayerProgressColor, but they are
 * separate vals, so editing one does not update the others.
 */
val navBarTintSelectedLight = Color(0xFF016FD9)
val navBarTintSelectedDark = Color(0xFF379BFF)
val navBarTintUnselectedLight = Color(0xFF868686)
val navBarTintUnselectedDark = Color(0xFFA5A5A5)

// General
val blueSky = Color(0xFF379BFF)
val buttonSendBlue = Color(0xFF1362B0)
val blueSkyLight = Color(0xFFD9ECFF)
val progressRed = Color(0xFFFF0000)
val ProgressRedder = Color(0xFFD90000)
/**
 * Same RGB as progressRed but with alpha 0x82, 130 of 255, about half opacity.
 */
val darkProgressRed = Color(0x82FF0000)
val textBlack = Color(0xFF363636)
val textGray = Color(0xFF636363)
val textLightGray = Color(0xFFECF1F5)
/**
 * Holds the same value as textGray, kept under its own name.
 */
val subtextLight = Color(0xFF636363)
val subtextDark = Color(0xCCECF1F5)
val seriesRowTextGray = Color(0xFF393939)
val recommendedVideoTextGray = Color(0xFF585858)
val textFaded = Color(0xFF848484)
val textBlackFaded = Color(0xFF515151)
val textLight = Color(0xFFF9F9F9)
/**
 * Black at alpha 0x60, 96 of 255, about 38 percent, which darkens an area without hiding it.
 */
val textShadedBackground = Color(0x60000000)
val textShowMoreLess = Color(0xFF5A5A5A)
val borderShowMoreLess = Color(0xFFE7E6E4)
val commentImageBackgroundLight = Color(0xFFF2F2F2)
val commentImageBackgroundDark = Color(0xFF494B53)
val commentImageBorderColor = Color(0xFFD5D4D8)
val textCommentDark = Color(0xFF191919)
val textCommentLight = Color(0xFFECF1F5)
val textTimeAgoDark = Color(0xFF7F7F7F)
val textTimeAgoLight = Color(0xFF828692)
val ConfirmationGreen = Color(0xFF029A3F)
val bullet = Color(0xFFD9D9D9)
val minutes = Color(0xFF999999)
val dividerLightGray = Color(0xFFD8D8D8)
val dividerDarkGray = Color(0xFF494B53)

// miniplayer
val miniplayerLightBackground = Color(0xFFF6F6F6)
val miniplayerDarkBackground = Color(0xFF1B1C20)
val miniplayerProgressBackground = Color(0xFFE2E2E2)
val miniplayerProgressColor = Color(0xFF379BFF)

val lightBackground = Color(0xFFFFFFFF)
val lightBookBackground = Color(0xFFF5F5F5)
val searchBarLight = Color(0xFFE8E5E2)

val darkBackground = Color(0xFF1E1E1E)
val darkBookBackground = Color(0xFF383D4F)
val searchBarDark = Color(0xFF3C3F4B)

val darkStatusBarBackground=Color(0xFF272B37)

val PaywallGreenBackground = Color(0xFF88FAC3)
val PaywallYellowBackground = Color(0xFFFFE99B)
val PaywallHeartRed = Color(0xFFE5646F)

val colorJob = Color(0xFFAAAAAA)
val IsNew = Color(0xFFFFE458)
val IsPodcast = Color(0xFF19D8C8)
val IsProducer = Color(0xFF6A52C4)

// profile badges
val freeUserBadge = Color(0xFF808AA8)
/**
 * getSubscriptionColor below reads these badge colors, so renaming or removing one means updating
 * that function too.
 */
val MemberBadge = Color(0xFF77C49C)
val PremiumBadge = Color(0xFF73B2E8)
val EducatorBadge = Color(0xFFF0BE6D)
val ProducerBadge = Color(0xFF009688)
val DirectorBadge = Color(0xFF2196F3)
val AdminBadge = Color(0xFFF50057)

// holiday
val lightHolidayHeaderBackground = Color(0xFF0E2A63)
/**
 * Callers choose between these light and dark holiday values, since nothing in this file switches
 * between them.
 */
val darkHolidayHeaderBackground = Color(0xFFF2F5F9)
val lightHolidayBackground = Color(0xFFF7F7F7)
val darkHolidayBackground = Color(0xFF132955)

// questionnaire
val questionnaireTitleDark = Color(0xFF3A3937)
/**
 * Black at alpha 0x22, 34 of 255, about 13 percent, so it only faintly tints what lies beneath.
 */
val questionnaireTitleBlockElevation = Color(0x22000000)

val questionnaireAnswerBackgroundSelected = Color(0xFFFFF1F0)
val questionnaireAnswerBorderSelected = Color(0xFFFF8D82)
val questionnaireAnswerBorderUnselected = Color(0xFFE9E7E5)
val questionnaireAnswerTextSelected = Color(0xFFFF6556)
val questionnaireAnswerTextUnselected = Color(0xFF19191A)

val questionnaireActionButtonBackgroundEnabled = Color(0xFF1775FB)
val questionnaireActionButtonBackgroundDisabled = Color(0xFFE7E7E7)
val questionnaireSkipTextLight = Color(0xFF8B8C8C)
val questionnaireButtonNextDisabled = Color(0xFF8B8B8B)
val questionnaireCardTitle = Color(0xFF102C42)
/**
 * Alpha 0x94 is 148 of 255, about 58 percent, giving a see-through version of this RGB for card
 * text.
 */
val questionnaireCardText = Color(0x94072F48)
val questionnaireCardItemType = Color(0xFFB9B9BD)
val QuestionnaireThumbDown = Color(0xFF2E5367)
val QuestionnaireThumbUp = Color(0xFFFFFFFF)
val QuestionnaireStandaloneButton = Color(0xFFD9E8FF)

val backButtonProgressBackground = Color(0xFFF9F8F6)
val backButtonProgressFill = Color(0xFFFF7A7A)

// login
val loginSubtitleText = Color(0xFF5B5756)
val loginFieldText = Color(0xFF595856)

// welcome
val welcomeBackground = Color(0xFF01135B)
val WelcomeLoginButtonBackgroundLight = Color(0xFFF1F5F4)
val welcomeLoginButtonTextLight = Color(0xFF8B8C8C)
val welcomeTextLight = Color(0xFF043049)
val WelcomeChangingText = Color(0xFFFF7A7A)
val welcomeSlidesTitleText = Color(0xFF3B3B3B)

// subscribe
val subscribeSubtitleTextLight = Color(0xFF595856)
val subscribeFeatureTitleTextLight = Color(0xFF3A3937)
val subscribeFeatureTextLight = Color(0xFF3B393A)
/**
 * Holds the same value, 0xFFFF7A7A, as backButtonProgressFill and WelcomeChangingText, each a
 * separate constant.
 */
val subscribePlanAnnualBackgroundLight = Color(0xFFFF7A7A)
val subscribePlanMonthlyBackgroundLight = Color(0xFFFAF6F3)
val subscribePlanTextLight = Color(0xFF43362E)
val subscribeBestValueBackgroundLight = Color(0xFF004AB4)
val subscribeCancelTextLight = Color(0xFF7C7C7C)

val outlinedTextFieldFocused = Color(0xFF7A7A7A)
val outlinedTextFieldUnfocused = Color(0xFFE9E7E5)
val outlinedTextFieldText = Color(0xFF686868)

// podcasts
val podcastLight = Color(0xFF5E6367)
val podcastDark = Color(0xFF222222)
val podcastInfo = Color(0xFF1973E8)
val podcastProgressLight = Color(0xFFC8DEFA)
val podcastTimerLight = Color(0xFF3F4346)
val podcastTimerDark = Color(0xFFB8BCBF)
val podcastSeasonBorder = Color(0xFFEBEBEB)
val podcastEpisodeSelectedBackgroundLight = Color(0xFFEFF7FF)
val podcastEpisodeDescriptionLight = Color(0xFF393939)
val podcastEpisodeDescriptionDark = Color(0xFFC4C4C4)
val podcastEpisodeDownload = Color(0xFFF7F7F7)
val podcastIndicatorTintLight = Color(0xFF00CE46)
val podcastIndicatorBackgroundLight = Color(0xFFC6FFD9)

/**
 * Admin status is checked before the plan, so an admin always gets AdminBadge whatever plan value
 * is passed. Plans 0 to 5 map to their badges. Any other value, such as -1 or 6, falls back to
 * freeUserBadge, the same as plan 0.
 */
fun getSubscriptionColor(plan: Int, isAdmin: Boolean): Color {
    // Returning early for admins means no plan lookup happens for them, so even an unrecognized
    // plan value is ignored.
    if (isAdmin) return AdminBadge
    // Branches are tested top to bottom against each SubscriptionLevel id, and the first equal id
    // wins. For example, with isAdmin false and plan equal to SubscriptionLevel.PREMIUM.id, the
    // first two checks fail and the third returns PremiumBadge. If two levels ever shared an id,
    // the earlier branch would shadow the later one.
    return when(plan) {
        SubscriptionLevel.FREE_USER.id -> freeUserBadge
        SubscriptionLevel.MEMBER.id -> MemberBadge
        SubscriptionLevel.PREMIUM.id -> PremiumBadge
        SubscriptionLevel.EDUCATOR.id -> EducatorBadge
        SubscriptionLevel.PRODUCER.id -> ProducerBadge
        // No level in this when maps to AdminBadge, so that color is reached only through the
        // isAdmin check above.
        SubscriptionLevel.DIRECTOR.id -> DirectorBadge
        else ->  freeUserBadge
    }
}
