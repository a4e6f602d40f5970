/*
 * Runs PlayerScreen under Robolectric against a StandInServer's streams, with DeviceAudioTrack
 * shadowing AudioTrack so that written audio drains at wall-clock speed and the player's buffering
 * paces itself as it would on a device. The Compose clock is manual. until() advances it in steps
 * and sleeps real time between them, so the player's background threads keep running while the
 * screen's delays pass. play() composes the screen only while open is true; Back's exit callback
 * counts the exit and sets open false. Tests then wait on on-screen text, the server's request log
 * or repository state.
 */
package com.zenvato.streamtv.ui.screens.player

import android.content.Intent
import android.media.AudioTrack
import android.view.KeyEvent
import androidx.compose.runtime.mutableStateOf
import com.zenvato.streamtv.data.model.SeriesEpisode
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.CatalogData
import java.nio.ByteBuffer
import androidx.activity.ComponentActivity
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/**
 * The stand-in for the device's audio output: it plays written PCM in real time from play() and takes
 * at most half a second ahead, as an AudioTrack buffer does.
 */
@Implements(AudioTrack::class)
class DeviceAudioTrack : ShadowAudioTrack() {
    /**
     * The AudioTrack being shadowed; its sampleRate and channelCount set the playback speed and
     * the frame size.
     */
    @field:RealObject private lateinit var real: AudioTrack
    /**
     * Counts the frames accepted by writes since the last flush.
     */
    private var frames = 0L
    /**
     * Counts the frames already played when playback last paused.
     */
    private var playedBefore = 0L
    /**
     * Wall-clock milliseconds at which playback last started; 0 means paused or never started.
     */
    private var since = 0L
    private fun now() = java.time.Clock.systemUTC().millis()
    /**
     * Adds the frames elapsed since play at sampleRate per second and caps the total at the frames
     * written, so the head never runs past the data. Example: at 44100 Hz, 200 ms after play from
     * zero, 8820 frames count as played if that many were written.
     */
    private fun played() = minOf(frames, playedBefore + if (since == 0L) 0 else (now() - since) * real.sampleRate / 1000)
    @Implementation override fun getPlaybackHeadPosition() = played().toInt()
    /**
     * The clock starts only when it is not already running, so a repeated play() does not reset
     * the elapsed time.
     */
    @Implementation override fun play() { super.play(); if (since == 0L) since = now() }
    /**
     * Folds the elapsed frames into playedBefore and stops the clock. native_stop does the same.
     */
    @Implementation protected fun native_pause() { playedBefore = played(); since = 0 }
    @Implementation protected fun native_stop() = native_pause()
    /**
     * Drops all written and played frames. If playing, the clock restarts from now, so time before
     * the flush is not counted against the new data.
     */
    @Implementation override fun flush() { super.flush(); frames = 0; playedBefore = 0; if (since != 0L) since = now() }
    @Implementation override fun native_write_native_bytes(buf: ByteBuffer, pos: Int, size: Int, format: Int, blocking: Boolean): Int {
        val frameSize = 2 * real.channelCount
        // Room is half a second of frames minus the frames still unplayed, clamped at 0 and
        // converted to bytes. Example: at 48000 Hz stereo with 10000 frames unplayed, room is
        // (24000 − 10000) × 4 = 56000 bytes.
        val room = (real.sampleRate / 2 - (frames - played())).coerceAtLeast(0) * frameSize
        // The accepted size is rounded down to whole frames. With 56000 bytes of room, a
        // 60002-byte write takes 56000 bytes.
        val n = (minOf(size.toLong(), room) / frameSize * frameSize).toInt()
        frames += n / frameSize
        // Returns the bytes accepted, which is 0 when half a second is already queued.
        return n
    }
}

/** The player's jobs against the provider stand-in's WAV streams; the audio device plays in real time. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAudioTrack::class])
class PlayerScreenTest {
    companion object {
        lateinit var server: StandInServer
        /**
         * One server serves every test in the class and records each request path in requestLog.
         */
        @BeforeClass @JvmStatic fun start() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stop() = server.close()
    }

    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var repo: PlaylistRepository
    /**
     * Counts calls to the screen's exit callback. Each test expects at most one.
     */
    private var exits = 0

    @Before fun setUp() {
        // Set before anything is composed, so no screen delay runs unless until() or key()
        // advances the clock.
        rule.mainClock.autoAdvance = false
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        LicenseManager.init(ApplicationProvider.getApplicationContext())
        repo = PlaylistRepository(ApplicationProvider.getApplicationContext())
        runBlocking { repo.connect(server.baseUrl, "demo", "demo123") }
    }

    /**
     * Kept outside the composition, so setting it true again recomposes a fresh PlayerScreen on
     * the same repository.
     */
    private val open = mutableStateOf(true)
    /** The Player route: Back leaves it (the screen goes away, as popBackStack does). */
    private fun play(title: String, url: String) = rule.setContent {
        // Leaving removes the screen, so a second Back cannot call the callback again.
        if (open.value) PlayerScreen(title, url, repo) { exits++; open.value = false }
    }

    /** Compose time runs at 4x the wall clock, so the player's own threads keep up with the screen's delays. */
    private fun until(what: String, ms: Long = 15_000, ok: () -> Boolean) {
        // With the default 15000 ms this makes 600 steps: about 60 s of Compose time and 15 s of
        // sleep. Idling the main looper each step runs work posted from the player's threads.
        repeat((ms / 25).toInt()) { if (ok()) return; rule.mainClock.advanceTimeBy(100); Thread.sleep(25); ShadowLooper.idleMainLooper() }
        // One last check after the loop; if it still fails, the error message names what was
        // awaited.
        check(ok()) { "timed out: $what" }
    }
    private fun shown(t: String) = rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitText(t: String, ms: Long = 15_000) = until(t, ms) { shown(t) }
    /**
     * Succeeds once any logged request path contains the given path, which shows the player
     * actually fetched that stream.
     */
    private fun requested(path: String) = until(path) { server.requestLog.any { it.contains(path) } }
    private fun key(k: Key) {
        Thread.sleep(400) // past the OSD's 350 ms confirm guard
        rule.onRoot().performKeyInput { pressKey(k) }
        // Gives the screen 400 ms of Compose time, in four steps with the looper idled, to react
        // to the key.
        repeat(4) { rule.mainClock.advanceTimeBy(100); ShadowLooper.idleMainLooper() }
    }
    /** A D-pad key held down: the press arrives with the given repeat count. */
    private fun held(code: Int, repeat: Int) = rule.runOnUiThread {
        // Sent straight to the window's decor view so the repeat count arrives unchanged; the
        // matching key-up that follows has repeat 0.
        rule.activity.window.decorView.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, repeat))
        rule.activity.window.decorView.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0))
    }
    /**
     * Uses the file extension the catalogue lists for the id. first() throws if no movie has that
     * id.
     */
    private fun movie(id: Int) = "${server.baseUrl}/movie/demo/demo123/$id.${CatalogData.movies.first { it.id == id }.ext}"
    private fun playing(title: String, url: String, path: String) {
        play(title, url); requested(path)
        // The OK press brings up the OSD, and the wait lasts until its pause control shows.
        key(Key.DirectionCenter); waitText("❚❚ Pause")
    }

    @Test fun liveChannelPlaysWithItsTitleAndBackLeaves() {
        runBlocking { repo.loadChannels("1") }
        val ch = repo.channels.value[0]
        playing(ch.name, ch.streamUrl, "/live/demo/demo123/101.ts")
        rule.onNodeWithText("Info Direct").assertExists()
        // The first Back closes the OSD and the second leaves the player, so exactly one exit is
        // counted.
        key(Key.Back); key(Key.Back)
        assertEquals(1, exits)
    }

    @Test fun http458ShowsTheConnectionLimit() {
        // Marking stream 202 busy on the server makes the player show its single-screen limit
        // message.
        server.busyStreamIds += "202"
        play("Goal TV", "${server.baseUrl}/live/demo/demo123/202.ts")
        waitText("1 seul écran")
        server.busyStreamIds.clear()
    }

    @Test fun otherErrorsReconnectThenShowTheError() {
        play("X", "${server.baseUrl}/live/demo/demo123/999.ts")
        // The first reconnect attempt shows its counter out of 5 before any error appears.
        waitText("Reconnexion au flux (1/5)")
        // The error message comes only after the retries, so this wait allows up to 60 s of
        // Compose time.
        waitText("Erreur de lecture", 60_000)
    }

    @Test fun movieLeftInTheMiddleResumesThere() {
        val url = movie(1001)
        playing("The Last Harbour", url, "/movie/demo/demo123/1001.")
        key(Key.Back) // OSD
        // Three right presses seek forward until the label reads 30-some seconds.
        repeat(3) { key(Key.DirectionRight) }
        waitText("⏩ 00:3")
        key(Key.Back)
        assertEquals(1, exits)
        // Leaving saves the position, which must fall between 30 and 45 s.
        assertTrue(repo.getPlaybackPosition(url)!!.first in 30_000L..45_000L)
        // Reopening the same URL shows the resume message at the saved time.
        open.value = true
        waitText("Reprise à 00:3")
    }

    @Test fun osdOkSeekWithAccelerationAndPlayPause() {
        playing("Speed of Night", movie(1002), "/movie/demo/demo123/1002.")
        // Play/pause swaps the control's label from pause to play.
        key(Key.MediaPlayPause); waitText("▶ Lecture")
        key(Key.Back)
        key(Key.DirectionRight); waitText("⏩ 00:1")
        // A single right press reaches about ten seconds, while one press held with repeat count
        // 12 jumps into the minutes, showing that seek steps grow while the key is held.
        held(KeyEvent.KEYCODE_DPAD_RIGHT, 12); waitText("⏩ 01:")
    }

    @Test fun audioAndSubtitleDialogsApplyAndKeepPreferences() {
        playing("Dinner for Nine", movie(1003), "/movie/demo/demo123/1003.")
        key(Key.DirectionRight); key(Key.DirectionCenter)
        waitText("Pistes audio"); waitText("Piste 1")
        // OK on the first audio track applies it and shows a confirmation.
        key(Key.DirectionCenter); waitText("Piste Audio modifiée")
        key(Key.DirectionRight); key(Key.DirectionRight); key(Key.DirectionCenter)
        waitText("Désactivé (Aucun)")
        key(Key.DirectionDown); key(Key.DirectionCenter); waitText("Taille : Grand")
        // The chosen subtitle size is written to this preferences file as "large" under sub_size.
        val prefs = rule.activity.getSharedPreferences("monkizz_subtitle_prefs", 0)
        assertEquals("large", prefs.getString("sub_size", null))
        key(Key.DirectionUp); key(Key.DirectionCenter) // "Désactivé (Aucun)": the OSD's play/pause takes the focus
        rule.onNodeWithTag("osd_play_pause").assertIsFocused()
    }

    @Test fun liveZappingMovesThroughTheChannelList() {
        runBlocking { repo.loadChannels("2") }
        play("Sport Arena", repo.channels.value[0].streamUrl)
        // The first channel of category "2" is requested as stream 201.
        requested("/201.ts")
        // Down switches to the next channel in the list, shows its name and requests its stream.
        key(Key.DirectionDown); waitText("Goal TV"); requested("/202.ts")
        // Up goes back to the first channel.
        key(Key.DirectionUp); waitText("Sport Arena")
    }

    @Test fun nextEpisodePlaysTheNextOfTheQueue() {
        // Turns the first two catalogue episodes into mp4 SeriesEpisode entries and queues them,
        // starting from the first.
        val eps = CatalogData.allEpisodes().take(2).map {
            SeriesEpisode(it.id.toString(), it.number, it.title, "mp4", it.season)
        }
        repo.setSeriesPlaybackQueue(eps, eps[0].id)
        playing(eps[0].title, "${server.baseUrl}/series/demo/demo123/${eps[0].id}.mp4", "/${eps[0].id}.mp4")
        key(Key.Back)
        // After a long held seek, the OSD offers the next queued episode by its code.
        held(KeyEvent.KEYCODE_DPAD_RIGHT, 12); waitText("OK : S01E02")
        key(Key.DirectionCenter)
        // OK plays that episode, which the request for its id confirms.
        requested("/${eps[1].id}.mp4")
    }

    @Test fun externalPlayerGetsTheStreamThroughTheChooser() {
        playing("The Lantern Forest", movie(1005), "/movie/demo/demo123/1005.")
        repeat(3) { key(Key.DirectionRight) }
        key(Key.DirectionCenter)
        // The external-player button starts a chooser rather than a player directly.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped view intent carries the video type and the movie's title as the "title"
        // extra.
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/*", view.type)
        assertEquals("The Lantern Forest", view.getStringExtra("title"))
    }
}
