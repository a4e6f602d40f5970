package com.zenvato.streamtv.ui.screens.sections

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.HomeScreen
import com.zenvato.streamtv.ui.screens.live.LiveChannelsScreen
import com.zenvato.streamtv.ui.screens.replay.ReplayScreen
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.CatalogData
import standin.StandInServer
import standin.nowSec
import standin.programmes

/** Home, live TV with its guide, and replay, each through its screen with the repository on the provider stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SectionsTest {
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createComposeRule()
    private lateinit var repo: PlaylistRepository
    private val played = mutableListOf<Pair<String, String>>()

    @Before
    fun connect() = runBlocking {
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        LicenseManager.init(ApplicationProvider.getApplicationContext())
        repo = PlaylistRepository(ApplicationProvider.getApplicationContext())
        assertTrue(repo.connect(server.baseUrl, "demo", "demo123").isSuccess)
    }

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Scrolls the home list to the row holding [text]. */
    private fun scrollTo(text: String) {
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = true))
    }

    private fun SemanticsNodeInteraction.longPress() {
        performSemanticsAction(SemanticsActions.RequestFocus)
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_DOWN, KEYCODE_DPAD_CENTER, 0)))
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_DOWN, KEYCODE_DPAD_CENTER, 1)))
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_UP, KEYCODE_DPAD_CENTER, 0)))
    }

    @Test
    fun homeRowsPlayOpenAndContextMenu() {
        runBlocking {
            repo.loadChannels("1"); repo.loadMovies("10"); repo.loadSeries("20")
            repo.toggleFavoriteChannel(repo.channels.value.first { it.name == "Info Direct" })
            val lantern = VodMovie(streamIdInt = 1005, name = "The Lantern Forest", streamUrl = "${server.baseUrl}/movie/demo/demo123/1005.mkv")
            repo.toggleWatchlistMovie(VodMovie(streamIdInt = 1003, name = "Dinner for Nine"))
            repo.savePlaybackPosition(lantern.streamUrl, 600_000, 3_600_000)
            repo.recordResumeItem(lantern.name, streamUrl = lantern.streamUrl, movie = lantern)
        }
        val opened = mutableListOf<String>()
        rule.setContent {
            HomeScreen(repo, { id, type -> played += id to type }, { opened += it.name }, { opened += it.name })
        }
        waitFor("Reprendre la lecture", substring = true)
        for (row in listOf("Reprendre la lecture", "Favorites", "voir plus tard", "de la Playlist", "Films Ajout", "ries Ajout")) {
            scrollTo(row)
            rule.onAllNodesWithText(row, substring = true)[0].assertExists()
        }
        scrollTo("Dinner for Nine")
        scrollTo("Regional News")
        rule.onNodeWithText("Regional News").performClick()
        val regional = repo.channels.value.first { it.name == "Regional News" }
        assertEquals(regional.streamUrl to "live", played.last())
        scrollTo("Favorites")
        rule.onAllNodesWithText("Info Direct")[0].performClick()   // the favourite row's card
        assertEquals(repo.favoriteChannels.value.single().streamUrl to "live", played.last())
        scrollTo("Speed of Night")
        rule.onAllNodesWithContentDescription("Speed of Night")[0].performClick()
        scrollTo("Harbour Street")
        rule.onAllNodesWithContentDescription("Harbour Street")[0].performClick()
        assertEquals(listOf("Speed of Night", "Harbour Street"), opened)

        // Long press on the favourite channel: its menu removes it from the favourites.
        scrollTo("Info Direct")
        rule.onAllNodesWithText("Info Direct")[0].longPress()
        waitFor("Retirer des favoris")
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("Retirer des favoris").performClick()
        rule.waitUntil(5_000) { rule.waitForIdle(); repo.favoriteChannels.value.isEmpty() }
        // Long press on the resume card: restart plays the movie again from its URL.
        scrollTo("50 min restantes")
        rule.onNodeWithText("50 min restantes").longPress()
        rule.waitUntil(5_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("Recommencer depuis le début").performClick()
        assertTrue(played.last().first.endsWith("/movie/demo/demo123/1005.mkv"))
    }

    @Test
    fun homeRefusesAChannelLockedForTheKidsProfile() {
        runBlocking { repo.loadChannels("1") }
        repo.addProfile("Léa", "#22AA44", null, isKids = true)
        assertTrue(repo.isKidsFilterActive())
        rule.setContent { HomeScreen(repo, { id, type -> played += id to type }, {}, {}) }
        waitFor("de la Playlist", substring = true)
        scrollTo("World News 24")
        rule.onNodeWithText("World News 24").performClick()
        assertTrue(played.isEmpty())
        assertEquals("🔐 Chaîne verrouillée par l'autorisation parentale du profil 'Léa'.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun liveCategoryNowNextPreviewFullScreenAndGuide() {
        runBlocking { repo.loadCategories() }
        rule.setContent { LiveChannelsScreen(repo, { name, url -> played += name to url }) }
        waitFor("Sports")
        rule.onNodeWithText("Sports").performClick()
        waitFor("Goal TV")
        // now and next from the provider's EPG: the programme the stand-in airs on Goal TV at this moment
        val goalTv = CatalogData.channels.first { it.name == "Goal TV" }
        waitFor(programmes(goalTv, nowSec(), nowSec() + 1).first().title, substring = true)
        rule.onNodeWithText("Goal TV").performClick()
        assertTrue(played.isEmpty())            // first click: preview
        rule.onAllNodesWithText("Goal TV")[0].performClick()
        val goal = repo.channels.value.first { it.name == "Goal TV" }
        assertEquals("Goal TV" to goal.streamUrl, played.single())

        rule.onNodeWithContentDescription("Filled.DateRange").performClick()
        waitFor("Sport Arena")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Cycling Live").fetchSemanticsNodes().size > 1 }
        rule.onAllNodesWithText("Cycling Live")[1].performClick()
        assertTrue(played.last().second.contains("/live/demo/demo123/") || played.last().second.contains("/timeshift/demo/demo123/"))
    }

    @Test
    fun replayDayChannelProgrammeGetsTheCatchUpUrl() {
        rule.setContent { ReplayScreen(repo, { title, url -> played += title to url }) }
        waitFor("Info Direct")
        rule.onNodeWithText("Toutes les archives").performClick()
        rule.onNodeWithText("World News 24").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Economy Today").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("Economy Today")[0].performClick()
        val (title, url) = played.single()
        assertEquals("World News 24 • Economy Today (Replay)", title)
        assertTrue(url, url.matches(Regex(".*/timeshift/demo/demo123/\\d+/\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2}/102\\.ts")))
        assertEquals("102", repo.lastPlayedReplayChannelId.value)
    }
}
