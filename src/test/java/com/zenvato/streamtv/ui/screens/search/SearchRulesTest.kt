/*
 * Checks which results TvSearchDialog lets through for a query against a StandInServer catalogue,
 * under adult filtering, hidden categories and a kids profile's age limit. Each test connects,
 * composes the dialog and waits until the repository holds the whole movie and series catalogue.
 * search() then retypes the query and compares the names on screen with the expected list.
 */
package com.zenvato.streamtv.ui.screens.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvSearchDialog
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
import standin.StandInServer

/** What the search dialog lets through for the active profile, on the provider stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SearchRulesTest {
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createComposeRule()
    private lateinit var repo: PlaylistRepository
    /**
     * Records the (name, url) pairs the dialog passes to onPlayChannel.
     */
    private val played = mutableListOf<Pair<String, String>>()

    @Before
    fun setUp() {
        // The sync endpoint is set before LicenseManager.init, and the repository is built after
        // both.
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        LicenseManager.init(ApplicationProvider.getApplicationContext())
        repo = PlaylistRepository(ApplicationProvider.getApplicationContext())
    }

    private fun connectAndOpenSearch() {
        // Connecting fills the repository that the dialog searches; a failed connect stops the
        // test here.
        assertTrue(runBlocking { repo.connect(server.baseUrl, "demo", "demo123") }.isSuccess)
        rule.setContent {
            TvSearchDialog(repo, onDismiss = {}, onPlayChannel = { a, b -> played += a to b }, onOpenMovieDetail = {}, onOpenSeriesDetail = {})
        }
        // the dialog loads the whole catalogue for searching
        rule.waitUntil(10_000) { rule.waitForIdle(); repo.allCatalogMovies.value.isNotEmpty() && repo.allCatalogSeries.value.isNotEmpty() }
    }

    private fun shown(name: String) = rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty()

    /** Types [query]; once the first of [expected] shows, the results are exactly [expected] out of [names]. */
    private fun search(query: String, expected: List<String>, names: List<String>) {
        // Clearing first makes each call replace the previous query instead of appending to it.
        rule.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(query) }
        // With no expected result, the wait is for the no-results text instead of a name.
        if (expected.isEmpty()) rule.waitUntil(5_000) { rule.onAllNodesWithText("Aucun résultat", substring = true).fetchSemanticsNodes().isNotEmpty() }
        else rule.waitUntil(5_000) { shown(expected[0]) }
        // Only names listed in names are checked, in the order given there. The query is the
        // assertion message.
        assertEquals(query, expected, names.filter { shown(it) })
    }

    @Test
    fun adultCategoriesAndHiddenCategoriesLeaveTheResults() {
        connectAndOpenSearch()
        val night = listOf("Night Adult XXX", "Midnight Lounge", "Speed of Night")
        search("night", night, night)
        // Clicking a channel result plays it, and the URL points to live stream 402.
        rule.onNodeWithText("Midnight Lounge").performClick()
        assertEquals("Midnight Lounge", played.single().first)
        assertTrue(played.single().second.endsWith("/live/demo/demo123/402.ts"))

        // adult by its name and, with an ordinary name, by its category ("Adult 18+")
        repo.setHideAdultCategories(true)
        // With adult categories hidden, the two adult channels leave the results, one by its own
        // name and one by its category.
        search("night", listOf("Speed of Night"), night)
        // Hiding category "10" also removes the remaining movie, leaving no results.
        repo.toggleCategoryVisibility("10")   // Action
        search("night", emptyList(), night)
    }

    @Test
    fun kidsProfileSearchesItsLoadedChannelsAndTitlesWithinItsPegi() {
        // The kids profile with maxPegi 7 is added before connecting, so the catalogue the dialog
        // loads is the one seen for it.
        repo.addProfile("Léa", "#22AA44", null, isKids = true, maxPegi = 7)
        connectAndOpenSearch()
        // channels: only the kids channels loaded for the profile; movies: Action rates 10, Comedy 12,
        // Family 7; series: Drama is an adult theme, Animation rates 7
        search("ar", listOf("Cartoon Time"), listOf("Cartoon Time", "Sport Arena", "The Last Harbour", "Harbour Street"))
        search("er", listOf("The Lantern Forest"), listOf("The Lantern Forest", "Dinner for Nine"))
        search("ix", listOf("Pixel Pals"), listOf("Pixel Pals"))
        // All three night titles are filtered out for this profile.
        search("night", emptyList(), listOf("Night Adult XXX", "Midnight Lounge", "Speed of Night"))
    }
}
