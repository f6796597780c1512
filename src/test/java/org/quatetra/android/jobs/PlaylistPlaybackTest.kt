package org.quatetra.android.jobs

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.quatetra.android.Device
import org.quatetra.android.TestBackend
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.ui.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class PlaylistPlaybackTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private fun premiumUser() = runBlocking {
        val email = "viewer${System.nanoTime()}@example.com"
        val repo = GlobalContext.get().get<SignInUpRepository>()
        repo.signUp(email, "secret-1")
        repo.signIn(email, "secret-1") // stores the token
        TestBackend.stub.setUserLevel(email, 2)
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }.map { "cd:$it" } +
            node.children.flatMap(::texts)

    @Test
    fun explore() {
        premiumUser()
        val service = Device.bindPlaybackService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.waitFor(10) { null }
        compose.waitForIdle()
        dump("home")
        activity.homeViewModel.topBarHeaderText.intValue = 0
        compose.onAllNodesWithText("The Seven Days")[0].performClick()
        println("header after click: ${activity.homeViewModel.topBarHeaderText.intValue}")
        Device.waitFor(10) { null }
        compose.waitForIdle()
        val mvm = activity.mediaViewModel
        runCatching { compose.waitUntil(20000) { mvm.mediaCollection.value != null } }.onFailure { println("waitUntil failed: $it") }
        println("mvm id=${mvm.id.value} uid=${mvm.uid.value} mc=${mvm.mediaCollection.value?.title} state=${mvm.mediaCollectionViewState.value} user=${activity.userViewModel.current?.accessLevel} toast=${mvm.toastViewState.value}")
        println("direct: " + runBlocking { runCatching { GlobalContext.get().get<org.quatetra.android.repository.MediaCollectionRepository>().getPlaylistByUid("the-seven-days")?.title } })
        dump("playlist")
        compose.onNodeWithContentDescription("Play").performClick()
        Device.waitFor(10) { null }
        compose.waitForIdle()
        dump("playing")
        val player = service.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(service) as androidx.media3.common.Player
        println("items: " + (0 until player.mediaItemCount).map { player.getMediaItemAt(it).let { m -> m.localConfiguration?.uri.toString() + " subs=" + m.localConfiguration?.subtitleConfigurations?.map { s -> s.uri } } })
    }

    private fun dump(label: String) {
        println("== $label")
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { r -> println("root"); texts(r).forEach { println("  text: $it") } }
    }
}
