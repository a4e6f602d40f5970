/*
 * Drives the settings sheet under Robolectric: rows are clicked by their French labels, and the
 * test then checks the repository, its preferences, LicenseManager, AppDnsManager, BrandThemeState
 * and the server's request log. One StandInServer runs for the whole class. setUp points the
 * licence, DNS, DoH, update and bug-report addresses at that server, initialises LicenseManager,
 * connects a new PlaylistRepository with the demo account, stores the account as playlist "Demo",
 * selects its profile and composes SettingsSheetAppleTV. click scrolls to a row, waits for it and
 * clicks it, and pin types into the single text field. Tests run in name order, so
 * zVideoAndNetworkSettingsPersist runs last.
 */
package com.zenvato.streamtv.ui.screens.settings

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.data.repository.VideoPlayerEngine
import com.zenvato.streamtv.data.update.AppUpdateManager
import com.zenvato.streamtv.ui.components.bugReportBaseUrl
import com.zenvato.streamtv.ui.theme.BrandThemeState
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The settings sheet's jobs, row by row, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class SettingsSheetTest {
    /**
     * The server is started once per class and not per test. Fields a test sets on it, such as
     * latestVersionCode and updateDown, carry over to later tests, so maintenance sets updateDown
     * back to false after using it.
     */
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @get:Rule val rule = createComposeRule()
    /**
     * Prints one SETTINGS-PASS or SETTINGS-FAIL line per test with the method name, and on failure
     * the throwable as well.
     */
    @get:Rule val watch = object : org.junit.rules.TestWatcher() {
        override fun succeeded(d: org.junit.runner.Description) = println("SETTINGS-PASS ${d.methodName}")
        override fun failed(e: Throwable, d: org.junit.runner.Description) = println("SETTINGS-FAIL ${d.methodName}: $e")
    }
    private lateinit var repo: PlaylistRepository
    /**
     * These three flags are set only by the sheet's callbacks; the tests poll or assert them.
     */
    private var dismissed = false
    private var profileChanged = false
    private var quit = false
    /**
     * Wall-clock time taken just before the repository is built. profilesAndSources waits until
     * 2,500 ms have passed since this point.
     */
    private var started = 0L

    @Before
    fun setUp() {
        // Every address is assigned before LicenseManager.init and before the repository is
        // created, so both are set up while pointing at the local server.
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        AppDnsManager.resolverHostOverride = "127.0.0.1"
        AppDnsManager.resolverPort = server.dns.port
        AppDnsManager.dohUrlOverride = server.dohUrl
        AppUpdateManager.updateBaseUrl = server.updateUrl
        bugReportBaseUrl = server.reportUrl
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        LicenseManager.init(ctx)
        started = System.currentTimeMillis()
        repo = PlaylistRepository(ctx)
        // If the demo/demo123 connection fails, every test fails here. The same credentials are
        // then stored as an XTREAM playlist, and the profile for the first playlist is selected,
        // so activeProfile is non-null when tests read it with !!.
        runBlocking { assertTrue(repo.connect(server.baseUrl, "demo", "demo123").isSuccess) }
        repo.playlistManager.addOrUpdatePlaylist("Demo", server.baseUrl, "demo", "demo123", "", false, null, "XTREAM")
        repo.selectProfile(repo.ensureProfileForPlaylist(repo.playlistManager.playlists.value.first()))
        // The callbacks only record that they ran; none of them closes or changes the sheet.
        rule.setContent {
            SettingsSheetAppleTV(repo, onDismiss = { dismissed = true }, onProfileChange = { profileChanged = true }, onQuitApp = { quit = true })
        }
    }

    /**
     * Polls for up to 15 s until at least one node has the text: an exact match, or containment
     * when substring is true. If no node appears, waitUntil throws and the test fails.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(15_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * onNode needs exactly one matching node, so each label must be unique on screen when it is
     * clicked. For example, click(name) with an exact match does not also hit "Profil actif :
     * name".
     */
    private fun click(text: String, substring: Boolean = false) {
        // Rows further down a list are composed once the list scrolls to them.
        if (rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isEmpty()) {
            val lists = rule.onAllNodes(hasScrollToNodeAction())
            // Each scrollable node tries to reach the row. runCatching discards the failure from a
            // list that does not contain it, so one list missing the row does not stop the search
            // in the others.
            repeat(lists.fetchSemanticsNodes().size) { i -> runCatching { lists[i].performScrollToNode(hasText(text, substring)) } }
        }
        waitFor(text, substring)
        // An animated scroll (performScrollTo) never settles under Robolectric here: a row out of view is clicked by its action.
        rule.onNode(hasText(text, substring)).run { if (isDisplayed()) performClick() else performSemanticsAction(SemanticsActions.OnClick) }
        // Lets recomposition and effects started by the click settle before the caller asserts
        // anything.
        rule.waitForIdle()
    }
    /**
     * Needs exactly one editable field on screen. The field is cleared first, so a second PIN
     * entered in the same dialog replaces the first instead of being appended.
     */
    private fun pin(code: String) {
        rule.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(code) }
        click("Valider")
    }

    @Test
    fun profilesAndSources() {
        click("Profils & Sources de lecture")
        // The name is read from the repository because the profile created for the playlist has no
        // fixed name in this test.
        val name = repo.activeProfile.value!!.name
        click("Profil actif : $name")
        click(name)
        // waitForIdle runs inside the condition so that composition keeps advancing while
        // profileChanged is being polled.
        rule.waitUntil(15_000) { rule.waitForIdle(); profileChanged }

        // A second source added through the sheet's add dialog (the login form) becomes active with its profile; both dialogs close.
        click("Gérer les sources", substring = true)
        // the free tier's start-up check (1.5 s after the repository starts) makes the first source active again: it ran
        rule.waitUntil(15_000) { rule.waitForIdle(); System.currentTimeMillis() - started > 2_500 }
        click("Ajouter une source")
        // Each field is found by its label text together with the set-text action, which keeps the
        // label's own Text node from matching.
        listOf("Nom de la source" to "Famille", "URL Serveur (DNS)" to server.baseUrl, "Nom d'utilisateur" to "family", "Mot de passe" to "family456").forEach { (label, value) ->
            rule.onNode(hasSetTextAction() and hasText(label)).run { performTextClearance(); performTextInput(value) }
        }
        click("Valider & Se connecter")
        // Both conditions must hold: the sheet has reported onDismiss, and the add dialog's
        // "Ajouter une source" row is no longer composed.
        rule.waitUntil(15_000) { rule.waitForIdle(); dismissed && rule.onAllNodes(hasText("Ajouter une source")).fetchSemanticsNodes().isEmpty() }
        assertEquals("Famille", repo.playlistManager.activePlaylist.value?.name)
        // The active profile is assigned to the newly added playlist, not to Demo.
        assertEquals(repo.playlistManager.activePlaylist.value?.id, repo.activeProfile.value?.assignedPlaylistId)
        // Reset so that the next wait can only be satisfied by a new dismissal.
        dismissed = false
        click("Gérer les sources", substring = true)
        click("Demo")
        rule.waitUntil(15_000) { rule.waitForIdle(); dismissed && repo.playlistManager.activePlaylist.value?.name == "Demo" }
        // Deleting asks first: cancelling keeps the source, confirming deletes it.
        click("Gérer les sources", substring = true)
        click("Supprimer « Demo »")
        waitFor("Voulez-vous vraiment supprimer « Demo »", substring = true)
        click("Annuler")
        // Cancelling leaves both Demo and Famille in place.
        assertEquals(2, repo.playlistManager.playlists.value.size)
        click("Supprimer « Demo »")
        // The exact match "Supprimer" targets the confirm button, not the "Supprimer « Demo »"
        // row.
        click("Supprimer")
        assertEquals(listOf("Famille"), repo.playlistManager.playlists.value.map { it.name })
        click("Fermer")

        click("Actualiser la playlist active")
        waitFor("Playlist synchronisée avec succès !")
        val frequency = repo.syncFrequency.value
        click("Fréquence de rechargement automatique")
        // One click changes the frequency. The test checks only that it differs from the previous
        // value, not which value it became.
        assertNotEquals(frequency, repo.syncFrequency.value)
    }

    @Test
    fun lockedProfileIsRefusedInTheSheet() {
        // Free tier (the licence stand-in refuses): only the first profile is usable, as on the profile screen.
        val first = repo.activeProfile.value!!
        // Adds a second profile, which the free tier does not allow to be selected.
        repo.addProfile("Invité", "#0080FF", null)
        click("Profils & Sources de lecture")
        click("Profil actif : ${first.name}")
        click("Invité")
        // Picking the locked profile opens the licence form, whose "Adresse e-mail ou clé" field
        // shows, and the profile is not switched.
        waitFor("Adresse e-mail ou clé")
        assertEquals(first.id, repo.activeProfile.value?.id)
        // All three must be false: no profile-change callback ran, premium is off, and this is not
        // the beta flavour.
        assertFalse(profileChanged || LicenseManager.isPremium.value || LicenseManager.isBetaFlavor)
    }

    @Test
    fun parentalPinAdultCategoriesAndHiddenCategories() {
        click("Préférences & Contrôle Parental")
        click("Code PIN Parental (Protection Contenus)")
        // No PIN is stored yet, so the dialog opens in create mode.
        waitFor("Créer votre Code PIN")
        pin("1234")
        assertEquals("1234", repo.getParentalPin())

        click("Code PIN Parental (Protection Contenus)")
        waitFor("Gérer le Code PIN")
        // With a PIN set, the current PIN is asked for first. 0000 is rejected, and 1234 leads to
        // the prompt for a new one.
        pin("0000")
        waitFor("Code PIN incorrect.")
        pin("1234")
        waitFor("Nouveau Code PIN ou 0000")
        pin("5678")
        waitFor("✓ Code PIN mis à jour !")
        assertEquals("5678", repo.getParentalPin())

        // Turning the adult filter on asks for no PIN; turning it off asks for the current PIN,
        // 5678.
        click("Masquer les contenus adultes (18+ / XXX)")
        assertTrue(repo.hideAdultCategories.value)
        click("Masquer les contenus adultes (18+ / XXX)")
        waitFor("Déverrouillage Contenus Adultes")
        pin("5678")
        assertFalse(repo.hideAdultCategories.value)

        // first() throws if the repository has no live categories. Clicking the category's row
        // adds its id to hiddenCategoryIds.
        val category = repo.allLiveCategories.value.first()
        click("Filtrer & Personnaliser les catégories")
        click(category.categoryName)
        assertTrue(category.categoryId in repo.hiddenCategoryIds.value)
    }

    @Test
    fun zVideoAndNetworkSettingsPersist() {
        val prefs = repo.prefs
        click("Moteur Vidéo & Réseau")
        click("Moteur de décodage Vidéo (Direct & VOD)")
        click("Chaînes en direct")
        // One click on "Chaînes en direct" selects KS_VLC_4K. It is stored under a key that
        // includes the active profile's id.
        assertEquals(VideoPlayerEngine.KS_VLC_4K, repo.livePlayerEngine.value)
        assertEquals("KS_VLC_4K", prefs.getString("live_player_engine_${repo.getActiveProfileId()}", null))
        click("Fermer")
        click("Protocole de flux Direct (Chaînes Live)")
        // A single click on this row sets the extension to .m3u8.
        assertEquals(".m3u8", repo.liveStreamExtension.value)
        // The buffer and user-agent rows are each clicked once here; their stored values are
        // checked at the end of the test.
        click("Tampon vidéo (Buffer Anti-Décrochage 4K)")
        click("User-Agent Lecteur")
        // Free tier: the DNS modes are refused with the upgrade dialog and the mode stays.
        val dnsMode = AppDnsManager.currentDnsMode.value
        click("DNS Chiffré & Anti-Censure FAI")
        waitFor("exclusivité", substring = true)
        assertEquals(dnsMode, AppDnsManager.currentDnsMode.value)
        click("Compris")
        click("Retour")
        click("Préférences & Contrôle Parental")
        click("Tri par défaut des catalogues")
        click("Prévisualisation vidéo automatique (Direct)")
        rule.waitForIdle()
        // Each default given here is the opposite of the expected value (0 instead of 1, true
        // instead of false), so a key that was never written fails its assertion.
        assertEquals(1, prefs.getInt("video_buffer_mode", 0))
        assertEquals(1, prefs.getInt("player_user_agent", 0))
        assertEquals(1, prefs.getInt("catalog_sort_mode", 0))
        assertFalse(prefs.getBoolean("auto_play_preview", true))
    }

    @Test
    fun themeSelection() {
        click("Apparence & Thèmes")
        click(OrigamiBrandTheme.AZURE_BLUE.label)
        assertEquals(OrigamiBrandTheme.AZURE_BLUE, BrandThemeState.currentTheme)
        // The theme is stored per profile, under its enum name.
        assertEquals("AZURE_BLUE", repo.prefs.getString("brand_theme_${repo.getActiveProfileId()}", null))
    }

    @Test
    fun backupRestoreAndCloudRefusal() {
        click("Sauvegarde & Cloud Sync")
        click("Sauvegarder la configuration (Export JSON)")
        // Export runs first so that the import that follows has a backup to restore.
        waitFor("✓ Sauvegarde créée avec succès", substring = true)
        click("Restaurer la configuration (Import JSON)")
        waitFor("✓ Données et profils restaurés avec succès !")

        click("Synchronisation Cloud & Multi-Appareils")
        waitFor("réservées aux membres", substring = true)
        click("Compris")
        click("Mon compte", substring = true)
        rule.onNode(hasSetTextAction() and hasText("Adresse e-mail ou clé")).performTextInput("user@example.org")
        rule.onNode(hasSetTextAction() and hasText("Mot de passe")).performTextInput("secret")
        click("Restaurer ma configuration")
        // Waits until the server has logged a /licence request. The next line then waits for the
        // dialog to show its button again before premium is checked.
        rule.waitUntil(15_000) { rule.waitForIdle(); server.requestLog.any { "/licence" in it } }
        waitFor("Restaurer ma configuration")
        assertFalse(LicenseManager.isPremium.value)
        // The backup reaches the licence stand-in, whose refusal the dialog shows; premium stays off.
        click("Sauvegarder ma configuration")
        // The error text returned by the server for the refused backup path is shown in the
        // dialog.
        waitFor("/api/sync/backup is not granted", substring = true)
        assertTrue(server.requestLog.any { "/api/sync/backup" in it })
        assertFalse(LicenseManager.isPremium.value)
    }

    @Test
    fun maintenance() {
        click("Vider le cache EPG & Affiches")
        waitFor("Cache EPG et affiches purgé et rechargé !")
        // Announcing the app's own version code makes the check report that no update exists.
        server.latestVersionCode = AppUpdateManager.currentVersionCode
        click("Rechercher une mise à jour")
        waitFor("Vous utilisez déjà la dernière version", substring = true)
        // While updateDown is true the server answers 503, and the sheet shows that code in its
        // error.
        server.updateDown = true
        click("Rechercher une mise à jour")
        waitFor("Erreur de vérification : Serveur inaccessible (Code 503)")
        server.updateDown = false
        click("Réinitialiser la licence (Tester le mode Gratuit)")
        waitFor("Licence réinitialisée", substring = true)
        click("Quitter l'application")
        assertTrue(quit)
        // An empty description is sent as it is.
        click("Signaler un problème ou un bug")
        click("Envoyer")
        waitFor("Rapport envoyé, merci !")
        // The server keeps each report body as raw JSON text; the last one must carry an empty
        // user_comment.
        assertTrue(server.bugReports.last().contains("\"user_comment\":\"\""))
    }

    @Test
    fun newerVersionDownloadsAndBuildsTheInstallIntent() {
        // One version code above the current one is enough to make the sheet offer a download.
        server.latestVersionCode = AppUpdateManager.currentVersionCode + 1
        click("Rechercher une mise à jour")
        click("Télécharger")
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        var install: Intent? = null
        val failed = hasText("Échec du téléchargement", substring = true)
        // Polls for up to 30 s until either an activity has started or the failure text shows.
        // nextStartedActivity removes the intent from the shadow's queue, so it is kept in
        // install.
        rule.waitUntil(30_000) { install = app.nextStartedActivity; install != null || rule.onAllNodes(failed).fetchSemanticsNodes().isNotEmpty() }
        // If no install intent arrives, the assertion message lists the failure nodes' semantics.
        assertTrue(rule.onAllNodes(failed).fetchSemanticsNodes().joinToString { it.config.toString() }, install != null)
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is handed over as a content URI with the package-archive MIME type.
        assertEquals("content", install!!.data!!.scheme)
    }
}
