/*
 * Lists the holidays, each pairing a display title, a slug and a light and a dark drawable
 * resource. Callers turn a slug string back into an entry with valueBySlug, then call icon() to
 * get the drawable that matches the current theme flag.
 */
package org.quatetra.android.util

import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

/**
 * Titles and slugs do not always match word for word, so convert between them only through these
 * fields.
 */
enum class Holiday(val title: String, val slug: String, val lightIcon: Int, val darkIcon: Int) {
    Hanukkah(
        "Hanukkah",
        "hanukkah",
        R.drawable.ic_hanukkah_light,
        R.drawable.ic_hanukkah_dark
    ),
    LagBaomer(
        "Lag Baomer",
        "lag-baomer",
        R.drawable.ic_lag_baomer_light,
        R.drawable.ic_lag_baomer_dark
    ),
    Passover(
        "Passover",
        "passover",
        R.drawable.ic_passover_light,
        R.drawable.ic_passover_dark
    ),
    Pesach(
        "Pesach",
        "pesach",
        R.drawable.ic_pesach_light,
        R.drawable.ic_pesach_dark
    ),
    Purim(
        "Purim",
        "purim",
        R.drawable.ic_purim_light,
        R.drawable.ic_purim_dark
    ),
    RoshHashana(
        "Rosh Hashanah",
        "rosh-hashanah",
        R.drawable.ic_rosh_hashana_light,
        R.drawable.ic_rosh_hashana_dark
    ),
    /**
     * The slug differs from the title, so find this entry by its slug, not by a form of the title.
     */
    SeventeenTammuz(
        "17 Tammuz",
        "fast-of-shiva-asar-b-tammuz",
        R.drawable.ic_17_tammuz_light,
        R.drawable.ic_17_tammuz_dark
    ),
    Shabbat(
        "Shabbat",
        "shabbat",
        R.drawable.ic_shabbat_light,
        R.drawable.ic_shabbat_dark
    ),
    Shavuot(
        "Shavuot",
        "shavuot",
        R.drawable.ic_shavuot_light,
        R.drawable.ic_shavuot_dark
    ),
    Sukkot(
        "Sukkot",
        "sukkot",
        R.drawable.ic_sukkot_light,
        R.drawable.ic_sukkot_dark
    ),
    TenTevet(
        "10 Tevet",
        "fast-of-10-tevet",
        R.drawable.ic_10_tevet_light,
        R.drawable.ic_10_tevet_dark
    ),
    TheHighHolidays(
        "The High Holidays",
        "the-high-holidays",
        R.drawable.ic_high_holidays_light,
        R.drawable.ic_high_holidays_dark
    ),
    TishaBAv(
        "Tisha B’Av",
        "tisha-bav",
        R.drawable.ic_tisha_bav_light,
        R.drawable.ic_tisha_bav_dark
    ),
    TuBiShvat(
        "Tu BiShvat",
        "tu-bishvat",
        R.drawable.ic_tu_bishvat_light,
        R.drawable.ic_tu_bishvat_dark
    ),
    /**
     * This slug also breaks the title pattern, and valueBySlug matches it only exactly.
     */
    TzomGedaliah(
        "Tzom Gedaliah",
        "gedaliah-fast-guide",
        R.drawable.ic_tzom_gedaliah_light,
        R.drawable.ic_tzom_gedaliah_dark
    ),
    YomKippur(
        "Yom Kippur",
        "yom-kippur",
        R.drawable.ic_yom_kippur_light,
        R.drawable.ic_yom_kippur_dark
    ),
    ;

    /**
     * Reads Theme.darkTheme each time it is called, so the result follows theme changes made after
     * the enum was loaded.
     */
    fun icon(): Int {
        return if (Theme.darkTheme) darkIcon else lightIcon
    }

    companion object {
        /**
         * Scans the entries in declared order and returns the first exact, case-sensitive slug
         * match. Any unknown or empty slug, such as "chanukah", falls back to Hanukkah instead of
         * returning null.
         */
        fun valueBySlug(slug: String) = values().find { it.slug == slug } ?: Hanukkah
    }
}
