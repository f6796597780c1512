/*
 * Checks SubscriptionLevel's ids and its lookups by title, alias and id, each of which gives NONE
 * when nothing matches.
 */
package org.quatetra.android.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.quatetra.android.model.SubscriptionLevel as ModelSubscriptionLevel

class SubscriptionLevelTest {

    @Test
    fun levelsAreOrderedByIdFromFreeToAdmin() {
        val ordered = listOf(SubscriptionLevel.FREE_USER, SubscriptionLevel.MEMBER, SubscriptionLevel.PREMIUM,
            SubscriptionLevel.EDUCATOR, SubscriptionLevel.PRODUCER, SubscriptionLevel.DIRECTOR, SubscriptionLevel.ADMIN)
        // Ids run from 0 to 6 in rank order, so comparing ids compares levels.
        assertEquals((0..6).toList(), ordered.map { it.id })
        // the model package's copy keeps the same ids
        assertEquals(SubscriptionLevel.values().map { it.id }, ModelSubscriptionLevel.values().map { it.id })
    }

    @Test
    fun lookupsFallBackToNone() {
        assertEquals(SubscriptionLevel.PREMIUM, SubscriptionLevel.getSubscriptionLevelByItsTitle("Premium"))
        assertEquals(SubscriptionLevel.PRODUCER, SubscriptionLevel.getSubscriptionLevelByItsAlias("Producer Circle"))
        // The title lookup is case-sensitive: lowercase premium finds nothing.
        assertEquals(SubscriptionLevel.NONE, SubscriptionLevel.getSubscriptionLevelByItsTitle("premium"))
        // 7 is one past ADMIN's id and maps to NONE.
        assertEquals(SubscriptionLevel.NONE, SubscriptionLevel.getSubscriptionLevelByItsId(7))
    }
}
