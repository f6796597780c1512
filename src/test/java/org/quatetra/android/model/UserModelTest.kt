/*
 * Checks UserModel's access-level rules, its fields as Gson reads them from backend JSON, and its
 * initials.
 */
package org.quatetra.android.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.quatetra.android.util.SubscriptionLevel

class UserModelTest {

    /**
     * Users differ only in accessLevel, so each assertion tests the level alone.
     */
    private fun user(level: Int) = UserModel(accessLevel = level)

    @Test
    fun freeUserIsAnyLevelBelowPremium() {
        // Levels 0 and 1 count as free and 2 and above do not, so the cut sits at 2.
        assertTrue(user(0).isFreeUser())
        assertTrue(user(1).isFreeUser())
        assertFalse(user(2).isFreeUser())
        assertFalse(user(6).isFreeUser())
    }

    @Test
    fun requiredSubscriptionComparesLevelsAndRefusesUnknownOnes() {
        assertTrue(user(2).hasRequiredSubscription(SubscriptionLevel.MEMBER))
        assertTrue(user(2).hasRequiredSubscription(SubscriptionLevel.PREMIUM))
        assertFalse(user(1).hasRequiredSubscription(SubscriptionLevel.PREMIUM))
        // The overload taking an id gives the same answers: 4 meets PRODUCER's id and 3 falls
        // short.
        assertTrue(user(4).hasRequiredSubscription(SubscriptionLevel.PRODUCER.id))
        assertFalse(user(3).hasRequiredSubscription(SubscriptionLevel.PRODUCER.id))
        // Level 9 matches no known level, so even FREE_USER, the lowest requirement, is refused.
        assertFalse(user(9).hasRequiredSubscription(SubscriptionLevel.FREE_USER))
    }

    @Test
    fun temporaryAndQuestionnaireStateFromBackendJson() {
        val guest = Gson().fromJson("""{"access_level":0,"is_temporary":true,"completed_questionnaires":[]}""", UserModel::class.java)
        assertTrue(guest.isTemporary)
        assertFalse(guest.finishedAtLeastOne())

        // There is no is_temporary key here and isTemporary reads false. One completed
        // questionnaire is enough for finishedAtLeastOne.
        val member = Gson().fromJson("""{"access_level":2,"completed_questionnaires":["onboarding"]}""", UserModel::class.java)
        assertFalse(member.isTemporary)
        assertTrue(member.finishedAtLeastOne())
        assertFalse(member.isFreeUser())
        // A null list counts as no questionnaire finished.
        assertFalse(UserModel(completedQuestionnaires = null).finishedAtLeastOne())
    }

    @Test
    fun initialsTakeOnlyTheNamesThatAreThere() {
        // No last name is given, so only the first name's capitalised initial remains.
        assertEquals("D", UserModel(firstName = "dana").initials())
    }
}
