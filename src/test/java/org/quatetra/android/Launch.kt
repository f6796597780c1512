package org.quatetra.android

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.ui.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start: the backend stand-in, then the manifest's launcher activity under Robolectric; prints the texts of
 * the screen it reaches. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        println("backend stand-in: ${TestBackend.stub.baseUrl()}")
        Device.bindPlaybackService()
        var shown: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.waitFor(10) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }?.let { next ->
            @Suppress("UNCHECKED_CAST")
            shown = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        Device.waitFor(5) { null }
        compose.waitForIdle()
        println("screen: ${shown.javaClass.simpleName}")
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap(::texts)
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  text: $it") }
        // Robolectric's native graphics (which a picture needs) fail here on loading the system fonts, and its legacy
        // graphics draw nothing: so no PNG.
        println("picture: none (Robolectric's native graphics can't load the system fonts on this machine)")
    }
}
