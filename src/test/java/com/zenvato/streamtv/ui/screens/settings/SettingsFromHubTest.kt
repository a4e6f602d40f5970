/*
 * Runs MainActivity end to end against the servers from startAppStandIns. The test adds a
 * subscription through the form, waits for the hub's home section, opens the settings sheet from
 * the top bar's button and changes profile, ending on the profile picker. click() waits up to 15 s
 * for the first node with the text, then fires its OnClick semantics action directly instead of a
 * pointer gesture.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.zenvato.streamtv.MainActivity
import com.zenvato.streamtv.ui.components.AppleTvSection
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.zenvato.streamtv.startAppStandIns
import standin.StandInServer

/** The settings sheet as the hub opens it: top bar's settings button, then a profile change back to profile selection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SettingsFromHubTest {
    companion object {
        lateinit var server: StandInServer
        /**
         * The returned server's baseUrl is the address typed into the subscription form.
         */
        @BeforeClass @JvmStatic fun startServer() { server = startAppStandIns() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) {
        waitFor(text)
        // Acts on the first node when several carry the same text, and waits for idle afterwards
        // so the next step sees the new screen.
        rule.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    @Test
    fun sheetOpensFromTheTopBarAndAProfileChangeReturnsToProfileSelection() {
        click("➕ Ajouter un abonnement")
        waitFor("Valider & Se connecter")
        // Each field is found as an editable node that carries its label text.
        listOf("URL Serveur (DNS)" to server.baseUrl, "Nom d'utilisateur" to "demo", "Mot de passe" to "demo123").forEach { (label, value) ->
            rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
        }
        click("Valider & Se connecter")
        waitFor(AppleTvSection.HOME.label)
        // The settings button is found by its content description.
        rule.onNodeWithContentDescription("Paramètres").performClick()
        waitFor("Réglages")
        click("Profils & Sources de lecture")
        // The active profile's name is read from the activity's repository while the test runs, so
        // the test does not depend on its value.
        val name = rule.activity.repository.activeProfile.value!!.name
        click("Profil actif : $name")
        waitFor("Changer de profil")
        // Choosing the profile from the list returns to the profile selection screen.
        click(name)
        waitFor("Qui regarde ?")
    }
}
