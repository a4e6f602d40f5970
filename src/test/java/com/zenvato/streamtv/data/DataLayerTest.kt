/*
 * Drives the data layer end to end under Robolectric against one local server that answers
 * provider API, licence, DNS, DNS-over-HTTPS and video-search requests. setUp points
 * LicenseManager and AppDnsManager at that server, then builds a fresh PlaylistRepository for
 * every test. Most tests log in through connectDemo, load categories by id, and assert on the
 * repository's state flows. Repository code may post work to the main thread, so io and await keep
 * turning the main looper while they wait; results published there arrive before the assertions
 * read them.
 */
package com.zenvato.streamtv.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.data.repository.PlaylistRepository
import android.os.Looper
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.repository.PlaylistRepository.ChannelAccessState
import com.zenvato.streamtv.data.repository.PlaylistSyncFrequency
import com.zenvato.streamtv.data.repository.SyncEvent
import com.zenvato.streamtv.data.security.AppIntegrityGuard
import com.zenvato.streamtv.data.security.IntegrityStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The data layer's jobs, through the repository as MainActivity builds it, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * The server is started before the first test and closed after the last. Its requestLog is
     * shared by every test in this class, and none of them clears it.
     */
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private lateinit var ctx: Context
    private lateinit var repo: PlaylistRepository

    @Before
    fun setUp() {
        // These overrides are plain assignments made before LicenseManager.init and before the
        // repository is built, so they are repeated for every test rather than set once.
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        // DNS queries go over UDP to the server's own DNS responder, on the loopback address and
        // its port.
        AppDnsManager.resolverHostOverride = "127.0.0.1"
        AppDnsManager.resolverPort = server.dns.port
        AppDnsManager.dohUrlOverride = server.dohUrl
        ctx = ApplicationProvider.getApplicationContext()
        LicenseManager.init(ctx)
        repo = PlaylistRepository(ctx)
        // The trailer lookup in catalogueByCategoryDetailsCountsAndSearch reads its results from
        // this page on the local server.
        repo.apiClient.youtubeSearchUrl = server.youtubeUrl + "/results"
    }

    /**
     * Logs in with the account the server accepts and fails the test if connect fails. It then
     * records that account as an XTREAM playlist and returns it, so callers can compare its id
     * with the active playlist.
     */
    private fun connectDemo() = runBlocking {
        assertTrue(repo.connect(server.baseUrl, "demo", "demo123").isSuccess)
        repo.playlistManager.addOrUpdatePlaylist("Demo", server.baseUrl, "demo", "demo123", "", false, null, "XTREAM")
    }

    @Test
    fun connectXtreamSavesTheActivePlaylistOnSystemDns() = runBlocking {
        // A public resolver mode is set first, so the check after the refused login shows that
        // connect switched the mode to SYSTEM even though the login failed.
        AppDnsManager.setDnsMode(AppDnsMode.GOOGLE)
        val refused = repo.connect(server.baseUrl, "demo", "wrong")
        assertEquals("Identifiant ou mot de passe incorrect.", refused.exceptionOrNull()?.message)
        // free tier: the system resolver is imposed, no fallback to the public resolvers
        assertEquals(AppDnsMode.SYSTEM, AppDnsManager.currentDnsMode.value)
        val pl = connectDemo()
        assertEquals(pl.id, repo.playlistManager.activePlaylist.value?.id)
        assertEquals("demo", repo.accountInfo.value?.userInfo?.username)
        assertEquals(listOf("News", "Sports", "Kids", "Adult 18+"), repo.allLiveCategories.value.map { it.name })
        // a source edited to another's server and user merges into it under the edited id and password;
        // the same server and user under another source type stays a source of its own
        val pm = repo.playlistManager
        // Editing family (its id is passed) to demo's server and user leaves a single playlist.
        // The Demo entry is gone, and the survivor keeps family's id with the password demo789.
        val family = pm.addOrUpdatePlaylist("Family", server.baseUrl, "family", "family456", "", false, null, "XTREAM")
        pm.addOrUpdatePlaylist("Family", server.baseUrl, "demo", "demo789", "", false, family.id, "XTREAM")
        assertEquals(listOf(family.id to "demo789"), pm.playlists.value.map { it.id to it.password })
        assertEquals(family.id, pm.activePlaylist.value?.id)
        // This uses the same server, user and password as the survivor, but type JELLYFIN, so the
        // list grows to two in insertion order.
        val jf = pm.addOrUpdatePlaylist("JF", server.baseUrl, "demo", "demo789", "", false, null, "JELLYFIN")
        assertEquals(listOf(family.id, jf.id), pm.playlists.value.map { it.id })
    }

    /**
     * Polls ok every 50 ms for up to 8 s and idles the main looper between polls, so work posted
     * to the main thread can finish. On timeout, check throws IllegalStateException naming what
     * was awaited.
     */
    private fun await(what: String, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!ok()) { check(System.currentTimeMillis() < end) { "timed out: $what" }; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun catalogueByCategoryDetailsCountsAndSearch() = runBlocking {
        connectDemo()
        // Category 2 holds two channels. Stream URLs follow
        // baseUrl/live/user/password/streamId.ts, so the first one ends in 201.ts.
        repo.loadChannels("2")
        assertEquals(listOf("Sport Arena", "Goal TV"), repo.channels.value.map { it.name })
        assertEquals("${server.baseUrl}/live/demo/demo123/201.ts", repo.channels.value[0].streamUrl)
        repo.loadVodCategories(); repo.loadMovies("11")
        assertEquals(setOf("Dinner for Nine", "Uncle on Wheels"), repo.movies.value.map { it.name }.toSet())
        assertEquals("Comedy", repo.getVodDetails("1003")?.info?.genre)
        repo.loadSeriesCategories(); repo.loadSeries("20")
        val show = repo.seriesList.value.first()
        val details = repo.getSeriesDetails(show.id)!!
        assertTrue(details.episodes.isNotEmpty())
        assertTrue(details.episodes.values.flatten().all { it.title.startsWith(show.name) })
        // The full catalogue and the per-category counts fill in the background, so the test polls
        // until category 1 counts 3 channels.
        repo.ensureFullCatalogLoadedForSearch()
        await("counts") { repo.liveCategoryCounts.value["1"] == 3 && repo.allCatalogMovies.value.isNotEmpty() }
        // The returned trailer id is checked only by its length, 11 characters.
        assertEquals(11, repo.resolveYoutubeTrailerId("The Lantern Forest", "")?.length)   // trailer search
        assertEquals(listOf("The Lantern Forest"), repo.allCatalogMovies.value.filter { it.name.contains("lantern", true) }.map { it.name })
    }

    @Test
    fun epgCatchUpAndReplay() = runBlocking {
        connectDemo()
        repo.loadChannels("1")
        val ch = repo.channels.value.first { it.name == "Info Direct" }
        val epg = repo.loadChannelEpg(ch.id, ch.name)
        // Exactly one programme in the guide is live now.
        assertTrue(epg.count { it.isLiveNow } == 1)
        assertFalse(epg.first { it.isLiveNow }.title.endsWith("="))   // Base64 titles decoded
        // loadChannelEpg also caches the list under the channel id, so getCachedEpg returns an
        // equal list.
        assertEquals(epg, repo.getCachedEpg(ch.id))
        val replay = repo.loadReplayChannels(true)
        // The replay list keeps Info Direct and leaves Goal TV out, so not every channel
        // qualifies.
        assertTrue(replay.any { it.id == ch.id } && replay.none { it.name == "Goal TV" })
        val past = repo.loadChannelReplayPrograms(ch).first { it.hasArchive }
        val url = repo.buildCatchupStreamUrl(ch, past)
        // The pattern is timeshift/user/password/duration in minutes/start as
        // yyyy-MM-dd:HH-mm/streamId.ts. The URL is the failure message, so a mismatch prints it.
        assertTrue(url, url.matches(Regex(".*/timeshift/demo/demo123/\\d+/\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2}/101\\.ts")))
        // The server must answer 200 for the built URL; matching the shape is not enough.
        val code = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode
        assertEquals(200, code)
    }

    /** Runs on IO while the main looper turns (code under test may hop to Dispatchers.Main). */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> io(block: suspend () -> T): T {
        // The block runs on IO while this thread spins the main looper every 10 ms until the job
        // completes. await then only returns the value or rethrows the failure.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return runBlocking { job.await() }
    }

    @Test
    fun profilesKidsModeParentalPinAndFreeTierLimits() = runBlocking {
        connectDemo()
        // The first channel of category 3 is expected to be allowed for a kids profile, and the
        // first of category 4 locked.
        repo.loadChannels("3"); val kidsChannel = repo.channels.value.first()
        repo.loadChannels("4"); val adultChannel = repo.channels.value.first()
        val main = repo.addProfile("Main", "#E50914", null)
        val kids = repo.addProfile("Kids", "#10B981", null, isKids = true, maxPegi = 7)
        io { repo.selectProfile(kids) }
        assertEquals(kids.id, repo.activeProfile.value?.id)
        assertTrue(repo.isKidsFilterActive())
        assertEquals(ChannelAccessState.ALLOWED, repo.checkChannelAccess(kidsChannel))
        assertEquals(ChannelAccessState.LOCKED_ACTIVE_PROFILE, repo.checkChannelAccess(adultChannel))
        assertTrue(repo.isAdultCategory("Adult 18+") && !repo.isAdultCategory("News"))
        repo.updateProfile(kids.copy(name = "Little ones"))
        assertEquals("Little ones", repo.userProfiles.value.first { it.id == kids.id }.name)
        repo.setParentalPin("1234")
        assertTrue(repo.verifyParentalPin("1234") && !repo.verifyParentalPin("0000"))
        // free tier: one profile, one playlist
        assertEquals(1, LicenseManager.getMaxProfiles())
        repo.playlistManager.addOrUpdatePlaylist("Family", server.baseUrl, "family", "family456", "", false, null, "XTREAM")
        // A second playlist now exists beside several profiles; the free-tier limits leave the
        // first profile and the first playlist active.
        io { repo.enforceFreeTierRestrictions() }
        assertEquals(repo.userProfiles.value.first().id, repo.activeProfile.value?.id)
        assertEquals(repo.playlistManager.playlists.value.first().id, repo.playlistManager.activePlaylist.value?.id)
        // kids is no longer the active profile at this point, so deleting it leaves main in place.
        io { repo.deleteProfile(kids.id) }
        assertFalse(repo.userProfiles.value.any { it.id == kids.id })
        assertTrue(repo.userProfiles.value.any { it.id == main.id })
    }

    @Test
    fun favouritesResumePositionsAndNextEpisode() = runBlocking {
        connectDemo()
        repo.loadChannels("1"); repo.loadMovies("10")
        val ch = repo.channels.value.first(); val movie = repo.movies.value.first()
        repo.toggleFavoriteChannel(ch); repo.toggleWatchlistMovie(movie)
        assertEquals(listOf(ch.id), repo.favoriteChannels.value.map { it.id })
        assertEquals(listOf(movie.id), repo.watchlistMovies.value.map { it.id })
        // 20 and 100 minutes, in milliseconds, are stored against the stream URL and read back as
        // a pair.
        repo.savePlaybackPosition(movie.streamUrl, 20 * 60_000L, 100 * 60_000L)
        assertEquals(20 * 60_000L to 100 * 60_000L, repo.getPlaybackPosition(movie.streamUrl))
        repo.recordResumeItem(title = movie.name, streamUrl = movie.streamUrl, movie = movie)
        assertEquals(movie.name, repo.resumeItems.value.first().title)
        // Three episodes carry ids 500101 to 500103, and the current one is 500101. The next
        // playable episode is 500102, whose URL follows series/user/password/id.mp4.
        val eps = (1..3).map { SeriesEpisode(episodeIdStr = "50010$it", episodeNumInt = it, title = "Ep $it", seasonInt = 1) }
        repo.setSeriesPlaybackQueue(eps, "500101")
        assertEquals("${server.baseUrl}/series/demo/demo123/500102.mp4", repo.nextPlayableEpisode.value?.second)
        // Advancing to the last episode's URL leaves nothing after it, so the next entry is null.
        repo.advanceSeriesQueueToUrl("${server.baseUrl}/series/demo/demo123/500103.mp4")
        assertEquals(null, repo.nextPlayableEpisode.value)
    }

    @Test
    fun backupRoundTripAndPlaylistSync() = runBlocking {
        connectDemo()
        repo.loadMovies("12"); val movie = repo.movies.value.first()
        repo.addProfile("Main", "#E50914", null)
        repo.toggleWatchlistMovie(movie)
        // The export is taken while the movie is on the watchlist. Removing the movie and
        // restoring the backup must bring it back.
        val backup = repo.exportBackupJson()
        repo.toggleWatchlistMovie(movie)
        assertTrue(repo.watchlistMovies.value.isEmpty())
        assertTrue(io { repo.restoreBackupJson(backup) })
        assertEquals(listOf(movie.id), repo.watchlistMovies.value.map { it.id })
        // lastSyncTimestamp starts at 0, so await waits for the background sync to set it.
        repo.checkAndAutoSyncIfNeeded()   // never synced yet: due now
        await("auto-sync") { repo.lastSyncTimestamp.value > 0 }
        // cycleSyncFrequency steps to the next frequency and returns it; from the starting setting
        // that is EVERY_2_DAYS.
        assertEquals(PlaylistSyncFrequency.EVERY_2_DAYS, repo.cycleSyncFrequency())
        io { repo.refreshAll(isManual = true) }
        // The status text is the failure message, so a failed sync shows its event.
        assertTrue(repo.syncStatus.value.toString(), repo.syncStatus.value is SyncEvent.Success)
        assertTrue(repo.lastSyncTimestamp.value > 0)
    }

    @Test
    fun licenceRequestsToTheRefusingServerEndInFreeMode() {
        // the integrity check ran at init: this test build is not signed with the release key
        assertTrue(AppIntegrityGuard.checkIntegrity(ctx) is IntegrityStatus.Tampered && LicenseManager.isTampered.value)
        // skipIntegrity lets each call reach the licence endpoint despite the Tampered status. The
        // server refuses every call, so each returns false and premium stays off.
        assertFalse(io { LicenseManager.activateLicense("KEY-1234", ctx, skipIntegrity = true) })
        assertFalse(io { LicenseManager.restoreConfiguration(ctx, "me@example.org", skipIntegrity = true) })
        assertFalse(io { LicenseManager.verifyServerStatus(ctx, skipIntegrity = true) })
        assertFalse(LicenseManager.isPremium.value)
        assertEquals(1, LicenseManager.getMaxProfiles())
        // At least two requests must have reached the licence path; the whole log is the failure
        // message.
        assertTrue(server.requestLog.toString(), server.requestLog.count { it.contains("/licence") } >= 2)
    }

    @Test
    fun m3uJellyfinPlexAndLocalFolderSources() = runBlocking {
        val pm = repo.playlistManager
        // The list address is passed both as the server and as the list URL of an M3U source.
        val m3u = server.m3uUrl("demo", "demo123")
        io { repo.switchToPlaylist(pm.addOrUpdatePlaylist("M3U", m3u, "", "", m3u, true, null, "M3U")) }
        assertTrue(repo.allCatalogChannels.value.map { it.name }.containsAll(listOf("Info Direct", "Goal TV")))
        assertTrue(repo.allCatalogChannels.value.all { it.streamUrl.startsWith(server.baseUrl) })
        // a list address that answers 404: its error page yields no channels, the catalogue stays
        val missing = "${server.baseUrl}/missing.m3u"
        io { repo.switchToPlaylist(pm.addOrUpdatePlaylist("Gone", missing, "", "", missing, true, null, "M3U")) }
        assertTrue(repo.allCatalogChannels.value.map { it.name }.containsAll(listOf("Info Direct", "Goal TV")))
        assertTrue(repo.allCatalogChannels.value.all { it.streamUrl.startsWith(server.baseUrl) })
        // This source passes no user or password; the last argument carries the key that
        // CatalogData holds for that server.
        val jf = pm.addOrUpdatePlaylist("JF", server.jellyfinUrl, "", "", "", false, null, "JELLYFIN", standin.CatalogData.jellyfinApiKey)
        io { repo.switchToPlaylist(jf) }
        assertEquals(jf.id, pm.activePlaylist.value?.id)
        assertTrue(repo.movies.value.any { it.name == "The Lantern Forest" && it.streamUrl.startsWith(server.jellyfinUrl + "/Videos/") })
        io { repo.switchToPlaylist(pm.addOrUpdatePlaylist("Plex", server.plexUrl, "", "", "", false, null, "PLEX", standin.CatalogData.plexToken)) }
        assertTrue(repo.movies.value.any { it.name == "Dinner for Nine" && it.streamUrl.contains("X-Plex-Token=") })
        // A temporary directory holds one file, My.Holiday_Film.mkv. The listed title drops the
        // extension and turns the dot and the underscore into spaces.
        val dir = java.nio.file.Files.createTempDirectory("usb").toFile().apply { resolve("My.Holiday_Film.mkv").writeText("x") }
        io { repo.switchToPlaylist(pm.addOrUpdatePlaylist("USB", "", "", "", "", false, null, "LOCAL_USB", localPath = dir.path)) }
        assertEquals(listOf("My Holiday Film"), repo.movies.value.map { it.name })
    }

    @Test
    fun chosenResolverAnswersOverUdpThenOverDoh() {
        // In CLOUDFLARE mode the resolver override sends the UDP query to the server's DNS
        // responder, which answers from dnsTable.
        AppDnsManager.setDnsMode(AppDnsMode.CLOUDFLARE)
        server.dnsTable["tv.example"] = "10.1.2.3"
        assertEquals("10.1.2.3", AppDnsManager.resolveHostSync("tv.example"))
        assertTrue(server.requestLog.none { it.contains("tv.example") })   // the UDP resolver answered
        // The port comes from a socket that closes at once, so queries sent there get no answer
        // and the lookup must succeed over DNS-over-HTTPS instead.
        AppDnsManager.resolverPort = java.net.DatagramSocket().use { it.localPort }   // nobody answers there
        server.dnsTable["doh.example"] = "10.1.2.4"
        assertEquals("10.1.2.4", AppDnsManager.resolveHostSync("doh.example"))
        // The DNS-over-HTTPS query appears in the HTTP log as a GET on /dns/dns-query that carries
        // the queried name.
        assertTrue(server.requestLog.any { it.startsWith("GET /dns/dns-query") && it.contains("doh.example") })
    }
}
