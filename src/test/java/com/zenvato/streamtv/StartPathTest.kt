package com.zenvato.streamtv

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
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
        @BeforeClass @JvmStatic fun startServer() {
            server = StandInServer().start()
            LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
            AppDnsManager.resolverHostOverride = "127.0.0.1"
            AppDnsManager.resolverPort = server.dns.port
            AppDnsManager.dohUrlOverride = server.dohUrl
        }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val repository get() = rule.activity.repository

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(15_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun click(text: String) { println("STEP click $text"); rule.onNodeWithText(text).performClick() }
    private fun field(label: String, value: String, scroll: Boolean = true) = rule.onNode(hasSetTextAction() and hasText(label)).run {
        println("STEP field $label")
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
        waitFor(com.zenvato.streamtv.ui.components.AppleTvSection.HOME.label)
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
        waitFor(com.zenvato.streamtv.ui.components.AppleTvSection.HOME.label)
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
        waitFor(com.zenvato.streamtv.ui.components.AppleTvSection.HOME.label)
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
}
