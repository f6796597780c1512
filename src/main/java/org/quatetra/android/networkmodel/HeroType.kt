/*
 * Maps hero type strings from the response to enum constants.
 */
package org.quatetra.android.networkmodel

enum class HeroType(val type: String) {
    TextImage("hero_text-image"),
    SplitScreen("holiday_hero_split_screen");

    companion object {
        /**
         * Checks each constant in turn; an unknown or null type returns null.
         */
        fun valueOfType(type: String?): HeroType? {
            HeroType.values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }

    }
}
