/*
 * Checks the first start with no stored token: with the playback service bound, MainActivity goes
 * on to QuestionnaireActivity.
 */
package org.quatetra.android.ui.view

import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.TestBackend
import org.quatetra.android.questionnaire.ui.view.QuestionnaireActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    @Test
    fun withoutTokenATemporaryUserGoesToTheQuestionnaire() {
        TestBackend.stub
        Device.bindPlaybackService()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Robolectric records started activities. waitFor polls until one appears, or gives null,
        // which fails the assertion.
        val next = Device.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(QuestionnaireActivity::class.java.name, next?.component?.className)
    }
}
