package com.zenvato.streamtv

import android.app.AlarmManager
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.player.EpgReminderAction
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.ui.components.AppleTvSection
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.CatalogData
import standin.StandInServer
import standin.nowSec
import standin.programmes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Each section of the hub through MainActivity, on the provider stand-in; played items reach the Player route. */
@OptIn(ExperimentalTestApi::class)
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

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitFor(text, substring)
    private fun click(text: String, substring: Boolean = false) = rule.click(text, substring)
    /** A poster card: the clickable box carries the title as its image's description. */
    private fun card(title: String): SemanticsNodeInteraction {
        val m = hasClickAction() and hasContentDescription(title)
        rule.waitUntil(15_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(m)[0]
    }
    /** The clickable node showing [text] (a row or block merges its texts), clicked by its action: it may be scrolled out. */
    private fun clickRow(text: String, alsoShowing: String = text) {
        val m = hasText(text, substring = true) and hasText(alsoShowing, substring = true) and hasClickAction()
        rule.waitUntil(15_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(m)[0].performSemanticsAction(SemanticsActions.OnClick); rule.waitForIdle()
    }
    private fun toHub() { server.requestLog.clear(); rule.loginToHub(server) }

    /** The hub is gone and the player shows [title]; the stand-in was asked for the decoded URL (a regex on its [path]). */
    private fun assertPlayer(title: String?, path: String) {
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription(AppleTvSection.HOME.label).fetchSemanticsNodes().isEmpty() }
        title?.let { waitFor(it, substring = true) }
        rule.waitUntil(15_000) { rule.waitForIdle(); server.requestLog.any { Regex(path).containsMatchIn(it) } }
    }
    /** Back as the remote sends it: the hub comes back on [section] (only the current tab shows its label). */
    private fun backToHub(section: AppleTvSection) {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) rule.activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        waitFor(section.label)
    }
    /** Scrolls the home list to the row holding [text]. */
    private fun scrollTo(text: String) =
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = true))
    private fun SemanticsNodeInteraction.longPress() {
        performSemanticsAction(SemanticsActions.RequestFocus)
        for ((action, repeat) in listOf(KeyEvent.ACTION_DOWN to 0, KeyEvent.ACTION_DOWN to 1, KeyEvent.ACTION_UP to 0))
            performKeyPress(androidx.compose.ui.input.key.KeyEvent(KeyEvent(0, 0, action, KeyEvent.KEYCODE_DPAD_CENTER, repeat)))
        rule.waitForIdle(); rule.mainClock.advanceTimeBy(400)   // the menu ignores the press that opened it
    }
    private fun nowProgramme(channel: String) = programmes(CatalogData.channels.first { it.name == channel }, nowSec(), nowSec() + 1).first()
    private fun nowOn(channel: String) = nowProgramme(channel).title

    @Test
    fun homeRowsOpenContextMenuAndPlay() {
        toHub()
        val lantern = VodMovie(streamIdInt = 1005, name = "The Lantern Forest", streamUrl = "${server.baseUrl}/movie/demo/demo123/1005.mkv")
        runBlocking {
            repository.loadChannels("1"); repository.loadMovies("10"); repository.loadSeries("20")
            repository.toggleFavoriteChannel(repository.channels.value.first { it.name == "Info Direct" })
            repository.toggleWatchlistMovie(VodMovie(streamIdInt = 1003, name = "Dinner for Nine"))
            repository.savePlaybackPosition(lantern.streamUrl, 600_000, 3_600_000)
            repository.recordResumeItem(lantern.name, streamUrl = lantern.streamUrl, movie = lantern)
        }
        for (row in listOf("Reprendre la lecture", "Favorites", "voir plus tard", "Dinner for Nine", "de la Playlist", "Films Ajout", "ries Ajout")) scrollTo(row)
        // movie and series cards open their detail over their section
        scrollTo("Speed of Night"); card("Speed of Night").performClick()
        waitFor("A courier races across the city before dawn.")
        repository.activeMovieDetail.value = null
        click(AppleTvSection.HOME.label)
        scrollTo("Harbour Street"); card("Harbour Street").performClick()
        rule.waitUntil(15_000) { repository.activeSeriesDetail.value?.name == "Harbour Street" }
        repository.activeSeriesDetail.value = null
        click(AppleTvSection.HOME.label)
        // long press on the favourite channel: its menu removes it from the favourites
        scrollTo("Favorites")
        rule.onAllNodesWithText("Info Direct")[0].longPress()
        click("Retirer des favoris")
        rule.waitUntil(5_000) { rule.waitForIdle(); repository.favoriteChannels.value.isEmpty() }
        // long press on the resume card: restart plays the movie from its URL; Back returns to home
        scrollTo("50 min restantes")
        rule.onNodeWithText("50 min restantes").longPress()
        click("Recommencer depuis le début")
        assertPlayer("The Lantern Forest", "/movie/demo/demo123/1005.mkv")
        assertEquals("The Lantern Forest" to 0f, repository.resumeItems.value.first().let { it.title to it.progress })
        backToHub(AppleTvSection.HOME)
        scrollTo("Regional News"); clickRow("Regional News")
        assertPlayer("Regional News", "/live/demo/demo123/103.")
    }

    @Test
    fun homeRefusesAChannelLockedForTheKidsProfile() {
        toHub()
        runBlocking { repository.loadChannels("1") }
        val kids = repository.activeProfile.value!!.copy(isKids = true)
        repository.updateProfile(kids)
        scrollTo("World News 24"); click("World News 24")
        assertEquals("🔐 Chaîne verrouillée par l'autorisation parentale du profil '${kids.name}'.", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requestLog.none { it.contains("/live/demo/demo123/102") })
    }

    @Test
    fun liveCategoryNowNextPreviewFullScreenBackAndGuide() {
        toHub()
        click(AppleTvSection.LIVE.label)
        click("Sports")
        // now/next from the provider's EPG: what the stand-in airs on Goal TV at this moment
        rule.waitUntil(15_000) { rule.onAllNodes(hasText(nowOn("Goal TV"), substring = true)).fetchSemanticsNodes().isNotEmpty() }
        clickRow("Goal TV")   // first click: preview in the section
        rule.waitUntil(15_000) { rule.waitForIdle(); server.requestLog.any { it.contains("/live/demo/demo123/202.") } }
        server.requestLog.clear()
        clickRow("Goal TV")   // again: full screen
        assertPlayer("Goal TV", "/live/demo/demo123/202.")
        backToHub(AppleTvSection.LIVE)
        waitFor(nowOn("Goal TV"), substring = true)   // on the same category
        rule.onNodeWithContentDescription("Filled.DateRange").performClick()
        waitFor("GUIDE TV", substring = true)
        server.requestLog.clear()
        // what the first channel airs now, by its title and start (other cells may share the title): live (catch-up if it ended since the guide loaded)
        val arena = nowProgramme("Sport Arena")
        clickRow(arena.title, SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH).format(Date(arena.start * 1000)) + " - ")
        assertPlayer("Sport Arena", "/(live|timeshift)/demo/demo123/.*201\\.")
        // the programme after it has not started: it plays live, not as a catch-up
        backToHub(AppleTvSection.LIVE)
        rule.onNodeWithContentDescription("Filled.DateRange").performClick()
        waitFor("GUIDE TV", substring = true)
        server.requestLog.clear()
        val next = programmes(CatalogData.channels.first { it.name == "Sport Arena" }, arena.stop, arena.stop + 1).first()
        clickRow(next.title, SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH).format(Date(next.start * 1000)) + " - ")
        assertPlayer("Sport Arena", "/live/demo/demo123/201\\.")
        // a block starts under its time's label: Info Direct's programme began after the first label
        backToHub(AppleTvSection.LIVE)
        click("News")
        rule.onNodeWithContentDescription("Filled.DateRange").performClick()
        val info = nowProgramme("Info Direct")
        val start = SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH).format(Date(info.start * 1000))
        val block = hasText(info.title, substring = true) and hasText("$start - ", substring = true) and hasClickAction()
        rule.waitUntil(15_000) { rule.onAllNodes(block).fetchSemanticsNodes().isNotEmpty() }
        // the block's text sits 1dp inside it, the label's 10dp
        val offset = rule.onAllNodes(block)[0].getUnclippedBoundsInRoot().left - rule.onNode(hasText(start) and !hasClickAction()).getUnclippedBoundsInRoot().left
        assertEquals(-9f, offset.value, 1f)
    }

    @Test
    fun epgReminderAlarmPlaysItsChannelFromTheHub() {
        toHub()
        runBlocking { repository.loadChannels("1") }
        val channel = repository.channels.value.first { it.name == "Info Direct" }
        EpgReminderAction(false, rule.activity, channel, System.currentTimeMillis() + 60_000, ChannelEpgProgram(title = "Journal"), mutableStateOf(true))()
        // the alarm goes off: its broadcast reaches EpgReminderReceiver, whose trigger the hub plays
        shadowOf(rule.activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertPlayer("Info Direct", "/live/demo/demo123/101.")
        assertEquals("Journal", ShadowToast.getTextOfLatestToast())
        // the receiver dropped the delivered reminder and brought the app forward
        assertTrue(app.epg.EpgReminderManager.reminders.value.none { it.channelId == channel.id })
        assertEquals(MainActivity::class.java.name, shadowOf(rule.activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun replayDayChannelProgrammeGetsTheCatchUpUrl() {
        toHub()
        click(AppleTvSection.REPLAY.label)
        click("Hier")
        click("World News 24")
        // newest first: the last programme that started yesterday in the stand-in's schedule
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000
        val p = programmes(CatalogData.channels.first { it.name == "World News 24" }, midnight - 3600, midnight).last()
        clickRow(p.title)
        val start = SimpleDateFormat("yyyy-MM-dd:HH-mm").format(Date(p.start * 1000))
        assertPlayer("World News 24 • ${p.title} (Replay)", "/timeshift/demo/demo123/${(p.stop - p.start) / 60}/$start/102.ts")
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
