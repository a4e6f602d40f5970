/*
 * Drives the movie, series and favourites screens over HTTP against a StandInServer, using a real
 * PlaylistRepository that connects before each test, and checks what reaches the repository and
 * the play callback. Each catalogue test puts the list screen in a Box and draws the detail screen
 * over it whenever the repository's active-detail flow is non-null; the detail's close lambda sets
 * that flow back to null. Loading runs asynchronously, so every helper waits up to 10 s for a node
 * before acting. One server serves the whole class and is closed after the last test.
 */
package com.zenvato.streamtv.ui.screens.catalogue

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.favorites.FavoritesScreen
import com.zenvato.streamtv.ui.screens.series.SeriesDetailScreen
import com.zenvato.streamtv.ui.screens.series.SeriesScreen
import com.zenvato.streamtv.ui.screens.vod.MovieDetailScreen
import com.zenvato.streamtv.ui.screens.vod.VodMoviesScreen
import com.zenvato.streamtv.ui.screens.vod.parseCastList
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** Movies, series and favourites, each through its screen (with the detail drawn over it as the hub does) on the provider stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class CatalogueSectionsTest {
    companion object {
        lateinit var server: StandInServer
        /**
         * The server is started once, before any test in the class runs, and its URLs are read by
         * every setup below.
         */
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createComposeRule()
    private lateinit var repo: PlaylistRepository
    /**
     * Holds each (title, url) pair the screens pass to play, in call order, so tests can check the
     * last call, the count, or compare two plays.
     */
    private val played = mutableListOf<Pair<String, String>>()
    private val play: (String, String) -> Unit = { a, b -> played += a to b }

    @Before
    fun connect() = runBlocking {
        // The sync endpoint has to point at the server before LicenseManager.init reads it, and
        // the repository is built only after both steps.
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        LicenseManager.init(ApplicationProvider.getApplicationContext())
        repo = PlaylistRepository(ApplicationProvider.getApplicationContext())
        // A failed connect stops every test here, before anything is composed.
        assertTrue(repo.connect(server.baseUrl, "demo", "demo123").isSuccess)
    }

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        // Polls the semantics tree until at least one node carries the text and throws after 10 s.
        // With substring, a label such as a category name followed by its count also matches.
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }
    private fun click(text: String, substring: Boolean = false) {
        // Always acts on the first of several matching nodes, then waits for idle so the click's
        // state changes have settled before the next assertion.
        waitFor(text, substring); rule.onAllNodesWithText(text, substring)[0].performClick(); rule.waitForIdle()
    }
    /** A poster card or round action button: the clickable box carries the title as its image's description. */
    private fun card(title: String): SemanticsNodeInteraction {
        // Requiring a click action skips any non-clickable node that shows the same description.
        val matcher = hasClickAction() and hasContentDescription(title)
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(matcher)[0]
    }
    private fun SemanticsNodeInteraction.longPress() {
        // Focus comes first because the key events go to the focused node.
        performSemanticsAction(SemanticsActions.RequestFocus)
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_DOWN, KEYCODE_DPAD_CENTER, 0)))
        // This second key-down carries a repeat count of 1, so the centre key reads as held down
        // rather than tapped; the key-up then ends the press.
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_DOWN, KEYCODE_DPAD_CENTER, 1)))
        performKeyPress(KeyEvent(android.view.KeyEvent(0, 0, ACTION_UP, KEYCODE_DPAD_CENTER, 0)))
    }

    @Test
    fun moviesDrawerGridDetailPlayResumeWatchlistAndFavourite() {
        rule.setContent {
            Box {
                VodMoviesScreen(repo, play)
                // The detail screen shows only while activeMovieDetail holds a movie, and its
                // close lambda clears that value.
                repo.activeMovieDetail.collectAsState().value?.let { MovieDetailScreen(it, repo, play) { repo.activeMovieDetail.value = null } }
            }
        }
        waitFor("The Last Harbour")
        click("CATÉGORIES")
        // Matched by prefix because the category label ends with a count in parentheses.
        click("Comedy (", substring = true)
        waitFor("Dinner for Nine")
        card("Dinner for Nine").longPress()
        waitFor("Ajouter aux favoris")
        rule.mainClock.advanceTimeBy(400) // the menu's rows take clicks after 350 ms
        click("Ajouter aux favoris")
        // The long-press menu's row added exactly this one movie to the favourites.
        assertEquals(listOf("Dinner for Nine"), repo.favoriteMovies.value.map { it.name })

        card("Uncle on Wheels").performClick()
        waitFor("An uncle drives his nephews across the country.")
        card("Bande-annonce").performClick()
        rule.waitForIdle()
        // The trailer button starts an external activity instead of playing inside the app, so the
        // test reads the intent Robolectric recorded and checks its URL.
        val trailer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(trailer.dataString!!.startsWith("https://www.youtube.com/watch?v="))
        click("Lecture")
        val uncle = repo.movies.value.first { it.name == "Uncle on Wheels" }
        // Play passes the movie's title together with the streamUrl the repository holds for it.
        assertEquals("Uncle on Wheels" to uncle.streamUrl, played.last())
        card("Ma Liste").performClick()
        // The watchlist is compared by id, and it holds only this movie.
        assertEquals(listOf(uncle.id), repo.watchlistMovies.value.map { it.id })

        // A saved position of 600000 ms in a 3600000 ms movie (10 of 60 minutes) makes the detail
        // screen offer the resume choice.
        repo.savePlaybackPosition(uncle.streamUrl, 600_000, 3_600_000)
        click("Reprendre")
        // Limiting the match to nodes inside a dialog picks the dialog's restart button over any
        // other node with that text.
        rule.onNode(hasText("Recommencer") and hasAnyAncestor(isDialog())).performClick()
        assertEquals(2, played.size)
        // Restarting plays the movie a second time and clears the saved position. A missing
        // position counts as 0.
        assertEquals(0L, repo.getPlaybackPosition(uncle.streamUrl)?.first ?: 0L)
    }

    @Test
    fun seriesDetailSeasonsEpisodePlayNextQueueAndResume() {
        rule.setContent {
            Box {
                SeriesScreen(repo, play)
                repo.activeSeriesDetail.collectAsState().value?.let { SeriesDetailScreen(it, repo, play) { repo.activeSeriesDetail.value = null } }
            }
        }
        click("Harbour Street")
        click("Saison 2")
        // The episode row is matched by prefix on its S02E01 code, which also plays it.
        click("S02E01", substring = true)
        assertTrue(played.last().second.contains("/series/demo/demo123/501201."))
        // After the first episode of season 2 (id 501201) plays, the repository's next playable
        // episode is 501202.
        assertTrue(repo.nextPlayableEpisode.value!!.second.contains("/501202."))

        // 600000 ms of a 2700000 ms episode is 10 minutes in, which the detail's resume button
        // shows as "10:00".
        repo.savePlaybackPosition(played.last().second, 600_000, 2_700_000)
        click("Reprendre - S02-E01 (10:00)")
        rule.onNode(hasText("Reprendre") and hasAnyAncestor(isDialog())).performClick()
        // The resume plays the same URL as the first play.
        assertEquals(played[0].second, played[1].second)
        // Series 501 is now listed among the resume items.
        assertTrue(repo.resumeItems.value.any { it.series?.id == "501" })
    }

    @Test
    fun favouritesEmptyThenShowsMarkedItemsThatPlayAndOpen() {
        // Records the name passed to either the movie or the series open callback, in call order.
        val opened = mutableListOf<String>()
        rule.setContent { FavoritesScreen(repo, { opened += it.name }, { opened += it.name }, play, onBackToHeader = {}) }
        // The empty state shows before anything has been marked.
        waitFor("Votre liste est vide")
        // Loading category "1" fills repo.channels, so the Info Direct channel can be found and
        // marked.
        runBlocking { repo.loadChannels("1") }
        val info = repo.channels.value.first { it.name == "Info Direct" }
        repo.toggleFavoriteChannel(info)
        // The movie is built directly from its id and poster URL instead of being fetched from the
        // catalogue.
        val lantern = VodMovie(streamIdInt = 1005, name = "The Lantern Forest", posterUrl = "${server.baseUrl}/img/movie/1005.png")
        repo.toggleFavoriteMovie(lantern)
        repo.toggleWatchlistMovie(lantern)
        repo.toggleWatchlistSeries(SeriesItem(seriesIdInt = 501, name = "Harbour Street", coverUrl = "${server.baseUrl}/img/series/501.png"))
        // The movie was put in both favourites and the watchlist, yet the header still counts it
        // once.
        waitFor("Films dans Ma Liste & Favoris (1)")
        click("Info Direct")
        // single() also checks that clicking the channel played exactly one stream.
        assertEquals("Info Direct" to info.streamUrl, played.single())
        card("The Lantern Forest").performClick()
        card("Harbour Street").performClick()
        assertEquals(listOf("The Lantern Forest", "Harbour Street"), opened)
    }

    @Test
    fun castListSplitsOnCommasAndDropsBlanks() {
        // Each part is trimmed and blank parts are dropped, whether they come from ", ," or from a
        // trailing comma. An empty string gives an empty list.
        assertEquals(listOf("Ana Reed", "Leo Grant"), parseCastList(" Ana Reed, ,Leo Grant ,"))
        assertEquals(emptyList<String>(), parseCastList(""))
    }
}
