package com.zenvato.streamtv

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.zenvato.streamtv.ui.components.AppleTvSection
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The start path through MainActivity: boot, profiles, login against the provider stand-in, hub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartPathTest {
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
    private fun click(text: String) = rule.onAllNodesWithText(text)[0].performClick()
    private fun field(label: String, value: String, scroll: Boolean = true) = rule.onNode(hasSetTextAction() and hasText(label)).run {
        if (scroll) performScrollTo()
        performTextClearance(); performTextInput(value)
    }

    private fun loginXtream(password: String) {
        field("URL Serveur (DNS)", server.baseUrl)
        field("Nom d'utilisateur", "demo")
        field("Mot de passe", password)
        rule.onNodeWithText("Valider & Se connecter").performScrollTo().performClick()
    }

    private fun firstLogin() {
        waitFor("Qui regarde ?")
        click("➕ Ajouter un abonnement")
        waitFor("Valider & Se connecter")
        loginXtream("demo123")
        waitFor(AppleTvSection.HOME.label)
    }

    @Test
    fun bootMovesOnToProfileSelection() {
        waitFor("Qui regarde ?")
        rule.onNodeWithText("Ajouter un profil").assertExists()
    }

    @Test
    fun wrongPasswordShowsTheErrorAndSavesNothingThenLoginOpensTheHub() {
        waitFor("Qui regarde ?")
        click("➕ Ajouter un abonnement")
        waitFor("Valider & Se connecter")
        loginXtream("wrong")
        waitFor("Identifiant ou mot de passe incorrect.")
        assertTrue(repository.playlistManager.playlists.value.isEmpty())
        loginXtream("demo123")
        waitFor(AppleTvSection.HOME.label)
        assertEquals("demo", repository.playlistManager.activePlaylist.value?.username)
        assertEquals(1, repository.userProfiles.value.size)
    }

    @Test
    fun laterStartGoesThroughProfileSelectionToTheHub() {
        firstLogin()
        val profile = repository.userProfiles.value.single()
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // a new start on the saved playlist: boot, then the profile to pick
        val later = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Qui regarde ?")
        click(profile.name.take(1).uppercase())
        waitFor(AppleTvSection.HOME.label)
        later.onActivity { assertEquals(profile.id, it.repository.activeProfile.value?.id) }
    }

    @Test
    fun addAndEditProfileWithTheFreeTierLimit() {
        waitFor("Qui regarde ?")
        click("+")
        field("Nom du profil", "Alice", scroll = false)
        click("Enregistrer")
        waitFor("Alice")
        // free tier: a second profile is refused and the account dialog opens instead
        click("+")
        waitFor("Compte / Essai 7 Jours", substring = true)
        click("Fermer")
        click("✏️ Modifier")
        field("Nom du profil", "Alicia", scroll = false)
        click("Enregistrer")
        waitFor("Alicia")
        assertEquals(listOf("Alicia"), repository.userProfiles.value.map { it.name })
    }

    @Test
    fun hubSectionSwitchAndPlayRequestOpenThePlayer() {
        firstLogin()
        click(AppleTvSection.LIVE.label)
        waitFor("Info Direct")
        // the first click previews the channel, the second opens it
        repeat(2) { rule.onAllNodes(hasText("Info Direct") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick); rule.waitForIdle() }
        // the player route gets the channel's title and its stream URL, decoded
        rule.waitUntil(15_000) { rule.onAllNodesWithText(AppleTvSection.LIVE.label).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithText("Info Direct", substring = true).fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
    }

    @Test
    fun searchOpensFromTheHub() {
        firstLogin()
        rule.onNodeWithContentDescription("Rechercher").performClick()
        waitFor("Tapez au moins 2 lettres pour lancer la recherche")
    }

    @Test
    fun quitClosesTheActivity() {
        firstLogin()
        rule.onNodeWithContentDescription("Quitter l'application").performClick()
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
