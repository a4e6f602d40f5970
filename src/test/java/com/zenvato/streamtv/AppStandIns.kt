/*
 * Shared helpers for the Robolectric Compose tests. startAppStandIns routes the app's fixed
 * endpoints to a local StandInServer. The overrides are plain static fields, so they must be set
 * before MainActivity makes its first connection. The UI helpers wait up to 15 s for a node with
 * the given text, then act on the first match. loginToHub chains them into the first-run flow:
 * subscription form, credentials, then the hub's Home label.
 */
package com.zenvato.streamtv

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.ui.components.AppleTvSection
import standin.StandInServer

/** Starts the stand-in servers and points the app's fixed hosts (licence server, DNS resolvers, DoH) at them. */
fun startAppStandIns(): StandInServer = StandInServer().start().also { server ->
    LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
    // The loopback interface, so DNS queries reach the server's own UDP port, which is set on the
    // next line.
    AppDnsManager.resolverHostOverride = "127.0.0.1"
    AppDnsManager.resolverPort = server.dns.port
    AppDnsManager.dohUrlOverride = server.dohUrl
}

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) = waitUntil(15_000) {
    onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
}

fun ComposeTestRule.click(text: String, substring: Boolean = false) {
    // When several nodes show the text, the first in semantics-tree order is clicked; waitForIdle
    // lets navigation settle before the caller goes on.
    waitFor(text, substring); onAllNodesWithText(text, substring)[0].performClick(); waitForIdle()
}

fun ComposeTestRule.field(label: String, value: String, scroll: Boolean = true) = onNode(hasSetTextAction() and hasText(label)).run {
    if (scroll) performScrollTo()
    performTextClearance(); performTextInput(value)
}

fun ComposeTestRule.loginXtream(server: StandInServer, password: String) {
    field("URL Serveur (DNS)", server.baseUrl)
    field("Nom d'utilisateur", "demo")
    field("Mot de passe", password)
    onAllNodesWithText("Valider & Se connecter")[0].performScrollTo().performClick()
}

/** First run: add the demo subscription from the profile screen and reach the hub. */
fun ComposeTestRule.loginToHub(server: StandInServer) {
    click("➕ Ajouter un abonnement")
    waitFor("Valider & Se connecter")
    loginXtream(server, "demo123")
    waitFor(AppleTvSection.HOME.label)
}
