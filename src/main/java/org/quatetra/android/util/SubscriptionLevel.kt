/*
 * Ranks subscription tiers by numeric id, with NONE at -1 as the fallback whenever an id, title or
 * alias lookup finds no match.
 */
package org.quatetra.android.util

import org.quatetra.android.ui.view.base.MediaUIInterface

enum class SubscriptionLevel(val id: Int, val title: String, val alias: String) {
    FREE_USER(0, "Free", "Free"),
    MEMBER(1, "Member", "Member"),
    PREMIUM(2, "Premium", "Premium"),
    EDUCATOR(3, "Educator", "Educator"),
    PRODUCER(4, "Producer", "Producer Circle"),
    DIRECTOR(5, "Director", "Director"),
    ADMIN(6, "Admin", "Admin"),
    NONE(-1, "None", "");

    companion object {

        fun isProducerOrHigher(media: MediaUIInterface): Boolean {
            // Compares raw ids, so a level of 5 or 6 passes as well as 4, while -1 fails.
            return media.subscriptionLevel() >= PRODUCER.id
        }

        fun getSubscriptionLevelByItsId(id: Int): SubscriptionLevel {
            // Scans every constant in declaration order and returns the first match.
            return SubscriptionLevel.values().firstOrNull { it.id == id } ?: NONE
        }

        fun getSubscriptionLevelByItsTitle(title: String): SubscriptionLevel {
            // Title matching is exact and case-sensitive, so "free" gives NONE rather than
            // FREE_USER.
            return SubscriptionLevel.values().firstOrNull { it.title == title } ?: NONE
        }

        fun getSubscriptionLevelByItsAlias(alias: String): SubscriptionLevel {
            return SubscriptionLevel.values().firstOrNull { it.alias == alias } ?: NONE
        }
    }
}
