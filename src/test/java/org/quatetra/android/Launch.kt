/*
 * A single Robolectric run that touches the backend and binds playback, sets up MainActivity,
 * follows the next activity it starts if there is one, then prints the reached screen's Compose
 * texts and saves its decor view as a PNG under target.
 */
package org.quatetra.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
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
import java.io.File

/**
 * The README's start: the backend stand-in, then the manifest's launcher activity under Robolectric; prints the texts of
 * the screen it reaches and draws it to a PNG. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        println("backend stand-in: ${TestBackend.stub.baseUrl()}")
        // The binding must be registered before MainActivity is set up, because its
        // MediaController binds during setup.
        Device.bindPlaybackService()
        var shown: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // If MainActivity starts another activity within 10 seconds, that intent's class is built
        // and set up in its place; otherwise shown stays MainActivity.
        Device.waitFor(10) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }?.let { next ->
            @Suppress("UNCHECKED_CAST")
            shown = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        // The condition never holds, so this always runs the full 5 seconds of looper idling and
        // sleeping, giving the screen time to load.
        Device.waitFor(5) { null }
        compose.waitForIdle()
        println("screen: ${shown.javaClass.simpleName}")
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap(::texts)
        // In the unmerged tree each Text node is visited on its own, and texts lists a node's
        // strings before its children's, depth first.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  text: $it") }
        val screen = shown.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $file")
    }
}
