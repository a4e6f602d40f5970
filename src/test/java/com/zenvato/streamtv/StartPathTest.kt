/*
 * Tests MainActivity's start path from first boot to the hub, against one StandInServer shared by
 * the class; each test gets a new activity. Steps are driven by visible French labels through the
 * AppStandIns helpers. Each outcome is checked both on screen and in the repository's state flows:
 * playlists, profiles and the active profile. The relaunch test keeps the first activity alive at
 * CREATED while a second scenario starts over the saved playlist.
 */
package com.zenvato.streamtv

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.zenvato.streamtv.ui.components.AppleTvSection
import androidx.compose.ui.test.performClick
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

    @Test
    fun bootMovesOnToProfileSelection() {
        rule.waitFor("Qui regarde ?")
        rule.onNodeWithText("Ajouter un profil").assertExists()
    }

    @Test
    fun wrongPasswordShowsTheErrorAndSavesNothingThenLoginOpensTheHub() {
        rule.click("➕ Ajouter un abonnement")
        rule.waitFor("Valider & Se connecter")
        rule.loginXtream(server, "wrong")
        rule.waitFor("Identifiant ou mot de passe incorrect.")
        // A failed login stores no playlist.
        assertTrue(repository.playlistManager.playlists.value.isEmpty())
        rule.loginXtream(server, "demo123")
        rule.waitFor(AppleTvSection.HOME.label)
        // The accepted login saves the playlist with its username and makes it the active one.
        assertEquals("demo", repository.playlistManager.activePlaylist.value?.username)
        // A first login with no profiles leaves exactly one profile.
        assertEquals(1, repository.userProfiles.value.size)
    }

    @Test
    fun laterStartGoesThroughProfileSelectionToTheHub() {
        rule.loginToHub(server)
        val profile = repository.userProfiles.value.single()
        // Moving the rule's activity to CREATED stops it, so the activity launched next is the one
        // in front.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // a new start on the saved playlist: boot, then the profile to pick
        val later = ActivityScenario.launch(MainActivity::class.java)
        rule.waitFor("Qui regarde ?")
        // Profile tiles are found by the upper-cased first letter of the name; a name starting
        // with m gives M.
        rule.click(profile.name.take(1).uppercase())
        rule.waitFor(AppleTvSection.HOME.label)
        // onActivity reads the repository of the newly launched activity, not the rule's.
        later.onActivity { assertEquals(profile.id, it.repository.activeProfile.value?.id) }
    }

    @Test
    fun addAndEditProfileWithTheFreeTierLimit() {
        rule.click("+")
        rule.field("Nom du profil", "Alice", scroll = false)
        rule.click("Enregistrer")
        rule.waitFor("Alice")
        // free tier: a second profile is refused and the account dialog opens instead
        rule.click("+")
        rule.waitFor("Compte / Essai 7 Jours", substring = true)
        rule.click("Fermer")
        rule.click("✏️ Modifier")
        rule.field("Nom du profil", "Alicia", scroll = false)
        rule.click("Enregistrer")
        rule.waitFor("Alicia")
        // Editing renamed the single profile rather than adding a second one.
        assertEquals(listOf("Alicia"), repository.userProfiles.value.map { it.name })
    }

    @Test
    fun quitClosesTheActivity() {
        rule.loginToHub(server)
        rule.onNodeWithContentDescription("Quitter l'application").performClick()
        rule.waitForIdle()
        // The quit button finishes the activity.
        assertTrue(rule.activity.isFinishing)
    }
}
