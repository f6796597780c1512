package org.quatetra.android.model

enum class SubscriptionLevel(val id: Int, val title: String) {
    FREE_USER(0, "Free"), MEMBER(1, "Member"), PREMIUM(2, "Premium"), EDUCATOR(3, "Educator"), PRODUCER(4, "Producer"), DIRECTOR(5, "Director"), ADMIN(6, "Admin"), NONE(-1, "None");

    companion object {

        /**
         * Only an exact match on id 2 counts; a higher level such as DIRECTOR (5) gives false.
         */
        fun isPremium(playlist: PlaylistModel): Boolean {
            return SubscriptionLevel.getSubscriptionLevelByItsId(playlist.subscriptionLevel) == SubscriptionLevel.PREMIUM
        }

        fun isProducer(playlist: PlaylistModel): Boolean {
            return SubscriptionLevel.getSubscriptionLevelByItsId(playlist.subscriptionLevel) == SubscriptionLevel.PRODUCER
        }

        /**
         * Finds the [SubscriptionLevel] with the given ID.
         *
         * @param id The ID to search for.
         * @return The [SubscriptionLevel] with the given id or [NONE] if non-existent.
         */
        fun getSubscriptionLevelByItsId(id: Int): SubscriptionLevel {
            // An unknown id such as 7 gives NONE, as does -1, which is NONE's own id.
            return SubscriptionLevel.values().firstOrNull { it.id == id } ?: SubscriptionLevel.NONE
        }

        /**
         * Finds the [SubscriptionLevel] with the given title.
         *
         * @param title The title to search for.
         * @return The [SubscriptionLevel] with the given title or [NONE] if non-existent.
         */
        fun getSubscriptionLevelByItsTitle(title: String): SubscriptionLevel {
            // The match is exact and case-sensitive, so "premium" gives NONE.
            return SubscriptionLevel.values().firstOrNull { it.title == title } ?: SubscriptionLevel.NONE
        }
    }
}
