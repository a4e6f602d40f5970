package com.zenvato.streamtv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.zenvato.streamtv.ui.components.AppleTvSection
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** Movies, series, favourites and search through MainActivity and the hub, on the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HubSectionsTest {
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = startAppStandIns() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val repository get() = rule.activity.repository

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(15_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring); rule.onAllNodesWithText(text, substring)[0].performClick(); rule.waitForIdle()
    }
    /** A poster card: the clickable box carries the title as its image's description. */
    private fun card(title: String): SemanticsNodeInteraction {
        val m = hasClickAction() and hasContentDescription(title)
        rule.waitUntil(15_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(m)[0]
    }
    private fun field(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).run {
        performScrollTo(); performTextClearance(); performTextInput(value)
    }

    /** First run: log in with the demo account and reach the hub. */
    private fun toHub() {
        waitFor("Qui regarde ?")
        click("➕ Ajouter un abonnement")
        waitFor("Valider & Se connecter")
        field("URL Serveur (DNS)", server.baseUrl)
        field("Nom d'utilisateur", "demo")
        field("Mot de passe", "demo123")
        rule.onNodeWithText("Valider & Se connecter").performScrollTo().performClick()
        waitFor(AppleTvSection.HOME.label)
    }

    /** The hub is gone and the player shows [title]; the stand-in was asked for [path] (the decoded URL). */
    private fun assertPlayer(title: String, path: String) {
        rule.waitUntil(15_000) { rule.onAllNodesWithText(AppleTvSection.HOME.label).fetchSemanticsNodes().isEmpty() }
        waitFor(title, substring = true)
        rule.waitUntil(15_000) { rule.waitForIdle(); server.requestLog.any { it.contains(path) } }
    }

    @Test
    fun moviesGridDetailAndPlay() {
        toHub()
        click(AppleTvSection.MOVIES.label)
        card("Speed of Night").performClick()
        waitFor("A courier races across the city before dawn.")
        assertTrue(repository.activeMovieDetail.value?.name == "Speed of Night")
        assertTrue(server.requestLog.none { it.contains("/1002.mp4") })  // only the player asks for the stream
        click("Lecture")
        assertPlayer("Speed of Night", "/movie/demo/demo123/1002.mp4")
    }

    @Test
    fun seriesDetailSeasonsAndEpisodePlay() {
        toHub()
        click(AppleTvSection.SERIES.label)
        click("Harbour Street")
        click("Saison 2")
        click("S02E01", substring = true)
        assertPlayer("S02E01", "/series/demo/demo123/501201.")
    }

    @Test
    fun favouritesEmptyThenMarkedChannelShowsAndPlays() {
        toHub()
        rule.onNodeWithContentDescription("Ma Liste & Favoris").performClick()
        waitFor("Votre liste est vide")
        runBlocking { repository.loadChannels("1") }
        repository.toggleFavoriteChannel(repository.channels.value.first { it.name == "World News 24" })
        click("World News 24")
        assertPlayer("World News 24", "/live/demo/demo123/102.")
    }

    @Test
    fun searchFindsOpensAndEmptyQueryShowsNothing() {
        toHub()
        rule.onNodeWithContentDescription("Rechercher").performClick()
        waitFor("Tapez au moins 2 lettres pour lancer la recherche")
        val input = rule.onNode(hasSetTextAction())
        input.performTextInput("harbour")
        waitFor("Harbour Street"); waitFor("The Last Harbour")
        input.performTextClearance(); input.performTextInput("info dir")
        waitFor("Info Direct")
        input.performTextClearance()
        waitFor("Tapez au moins 2 lettres pour lancer la recherche")
        assertTrue(rule.onAllNodesWithText("Harbour Street").fetchSemanticsNodes().isEmpty())
        input.performTextInput("last harb")
        card("The Last Harbour").performSemanticsAction(SemanticsActions.OnClick)
        waitFor("A harbour pilot uncovers a smuggling ring.")
        assertTrue(repository.activeMovieDetail.value?.name == "The Last Harbour")
    }
}
