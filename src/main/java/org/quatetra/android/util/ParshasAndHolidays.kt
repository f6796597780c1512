/*
 * Maps each Torah book and holiday entry to a display title, a lookup slug, theme-dependent
 * drawable resources and a title text style. Callers resolve an entry from a slug with
 * valueBySlug, then call icon() or backgroundImage(), which read Theme.darkTheme on every call to
 * choose the dark or light resource. The five book entries pass no icons, so their icon() result
 * is 0, and they use alternateTextStyle instead of the default section title style. All
 * constructor arguments, including both styles, are evaluated once when the enum class
 * initializes.
 */
package org.quatetra.android.util

import androidx.compose.ui.text.TextStyle
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

/**
 * lightIcon and darkIcon default to 0, meaning no icon resource. titleStyle defaults to the home
 * section title style, which is read from Theme once at enum initialization.
 */
enum class ParshasAndHolidays(val title: String, val slug: String, val lightIcon: Int = 0, val darkIcon: Int = 0,
                              val imageWithBackgroundLight: Int, val imageWithBackgroundDark: Int, val titleStyle: TextStyle = Theme.parshasAndHolidaysHomeSectionTitle){

    /**
     * Book entries give only the background images, so icon() yields 0 for them. Their title style
     * is the section title recoloured with Theme.textColor.
     */
    Genesis("Genesis", "genesis", imageWithBackgroundLight = R.drawable.ic_genesis_book_light, imageWithBackgroundDark = R.drawable.ic_genesis_book_dark, titleStyle = alternateTextStyle),
    Numbers("Numbers", "numbers", imageWithBackgroundLight = R.drawable.ic_numbers_book_light, imageWithBackgroundDark = R.drawable.ic_numbers_book_dark, titleStyle = alternateTextStyle),
    Leviticus("Leviticus", "leviticus", imageWithBackgroundLight = R.drawable.ic_leviticus_book_light, imageWithBackgroundDark = R.drawable.ic_leviticus_book_dark, titleStyle = alternateTextStyle),
    Exodus("Exodus", "exodus", imageWithBackgroundLight = R.drawable.ic_exodus_book_light, imageWithBackgroundDark = R.drawable.ic_exodus_book_dark, titleStyle = alternateTextStyle),
    Deuteronomy("Deuteronomy", "deuteronomy", imageWithBackgroundLight = R.drawable.ic_deuteronomy_book_light, imageWithBackgroundDark = R.drawable.ic_deuteronomy_book_dark, titleStyle = alternateTextStyle),
    /**
     * Holiday entries pass both icons positionally, lightIcon first and then darkIcon, and keep
     * the default title style.
     */
    Hanukkah("Hanukkah", "hanukkah", R.drawable.ic_hanukkah_light, R.drawable.ic_hanukkah_dark, imageWithBackgroundLight = R.drawable.ic_hanukkah_book_light, imageWithBackgroundDark = R.drawable.ic_hanukkah_book_dark),
    LagBaomer("Lag Baomer", "lag-baomer", R.drawable.ic_lag_baomer_light, R.drawable.ic_lag_baomer_dark, imageWithBackgroundLight = R.drawable.ic_lag_baomer_book_light, imageWithBackgroundDark = R.drawable.ic_lag_baomer_book_dark),
    /**
     * Passover uses the same drawables for both its icon and its background image.
     */
    Passover("Passover", "passover", R.drawable.ic_passover_light, R.drawable.ic_passover_dark, imageWithBackgroundLight = R.drawable.ic_passover_light, imageWithBackgroundDark = R.drawable.ic_passover_dark),
    Pesach("Pesach", "pesach", R.drawable.ic_pesach_light, R.drawable.ic_pesach_dark, imageWithBackgroundLight = R.drawable.ic_pesach_book_light, imageWithBackgroundDark = R.drawable.ic_pesach_book_dark),
    Purim("Purim", "purim", R.drawable.ic_purim_light, R.drawable.ic_purim_dark, imageWithBackgroundLight = R.drawable.ic_purim_book_light, imageWithBackgroundDark = R.drawable.ic_purim_book_dark),
    RoshHashana("Rosh Hashanah", "rosh-hashanah", R.drawable.ic_rosh_hashanah_light, R.drawable.ic_rosh_hashanah_dark, imageWithBackgroundLight = R.drawable.ic_rosh_hashanah_book_light, imageWithBackgroundDark = R.drawable.ic_rosh_hashanah_book_dark),
    /**
     * Slugs need not match titles: valueBySlug("fast-of-shiva-asar-b-tammuz") returns this entry,
     * while "17 Tammuz" matches nothing.
     */
    SeventeenTammuz("17 Tammuz", "fast-of-shiva-asar-b-tammuz", R.drawable.ic_seventeen_tammuz_light, R.drawable.ic_seventeen_tammuz_dark, imageWithBackgroundLight = R.drawable.ic_seventeen_tammuz_book_light, imageWithBackgroundDark = R.drawable.ic_seventeen_tammuz_book_dark),
    Shabbat("Shabbat", "shabbat", R.drawable.ic_shabbat_light, R.drawable.ic_shabbat_dark, imageWithBackgroundLight = R.drawable.ic_shabbat_book_light, imageWithBackgroundDark = R.drawable.ic_shabbat_book_dark),
    Shavuot("Shavuot", "shavuot", R.drawable.ic_shavuot_light, R.drawable.ic_shavuot_dark, imageWithBackgroundLight = R.drawable.ic_shavuot_book_light, imageWithBackgroundDark = R.drawable.ic_shavuot_book_dark),
    Sukkot("Sukkot", "sukkot", R.drawable.ic_sukkot_light, R.drawable.ic_sukkot_dark, imageWithBackgroundLight = R.drawable.ic_sukkot_book_light, imageWithBackgroundDark = R.drawable.ic_sukkot_book_dark),
    TenTevet("10 Tevet", "fast-of-10-tevet", R.drawable.ic_ten_tevet_light, R.drawable.ic_ten_tevet_dark, imageWithBackgroundLight = R.drawable.ic_ten_tevet_book_light, imageWithBackgroundDark = R.drawable.ic_ten_tevet_book_dark),
    HighHolidays("High Holidays", "the-high-holidays", R.drawable.ic_high_holidays_light, R.drawable.ic_high_holidays_dark, imageWithBackgroundLight = R.drawable.ic_high_holidays_book_light, imageWithBackgroundDark = R.drawable.ic_high_holidays_book_dark),
    TishaBAv("Tisha B’Av", "tisha-bav", R.drawable.ic_tisha_bav_light, R.drawable.ic_tisha_bav_dark, imageWithBackgroundLight = R.drawable.ic_tisha_bav_book_light, imageWithBackgroundDark = R.drawable.ic_tisha_bav_book_dark),
    TuBiShvat("Tu BiShvat", "tu-bishvat", R.drawable.ic_tu_bishvat_light, R.drawable.ic_tu_bishvat_dark, imageWithBackgroundLight = R.drawable.ic_tu_bishvat_book_light, imageWithBackgroundDark = R.drawable.ic_tu_bishvat_book_dark),
    TzomGedaliah("Tzom Gedaliah", "gedaliah-fast-guide", R.drawable.ic_tzom_gedaliah_light, R.drawable.ic_tzom_gedaliah_dark, imageWithBackgroundLight = R.drawable.ic_tzom_gedaliah_book_light, imageWithBackgroundDark = R.drawable.ic_tzom_gedaliah_book_dark),
    YomKippur("Yom Kippur", "yom-kippur", R.drawable.ic_yom_kippur_light, R.drawable.ic_yom_kippur_dark, imageWithBackgroundLight = R.drawable.ic_yom_kippur_book_light, imageWithBackgroundDark = R.drawable.ic_yom_kippur_book_dark),
    ;

    companion object {
        /**
         * Scans the entries in declaration order and compares slugs exactly, with case counting.
         * It returns the first match, or null for an unknown slug. For example, "lag-baomer" gives
         * LagBaomer but "Lag Baomer" gives null. The shown slugs are all distinct, so at most one
         * entry can match.
         */
        fun valueBySlug(slug: String): ParshasAndHolidays? {
            values().forEach { parshahOrHoliday ->
                if(parshahOrHoliday.slug == slug)
                    return parshahOrHoliday
            }
            return null
        }
    }

    /**
     * Both theme pickers read Theme.darkTheme at call time, so the result follows the current
     * theme rather than the theme at initialization.
     */
    fun icon() = if(Theme.darkTheme) darkIcon else lightIcon
    fun backgroundImage() = if(Theme.darkTheme) imageWithBackgroundDark else imageWithBackgroundLight
}

/** Title style of the book entries, whose light images need dark text. */
private val alternateTextStyle: TextStyle get() = Theme.parshasAndHolidaysHomeSectionTitle.copy(color = Theme.textColor)
