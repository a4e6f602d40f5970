package com.zenvato.streamtv.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
    companion object {
        lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun startServer() { server = StandInServer().start() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private lateinit var ctx: Context
    private lateinit var repo: PlaylistRepository

    @Before
    fun setUp() {
        LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
        AppDnsManager.resolverHostOverride = "127.0.0.1"
        AppDnsManager.resolverPort = server.dns.port
        AppDnsManager.dohUrlOverride = server.dohUrl
        ctx = ApplicationProvider.getApplicationContext()
        LicenseManager.init(ctx)
        repo = PlaylistRepository(ctx)
        repo.apiClient.youtubeSearchUrl = server.youtubeUrl
    }

    private fun connectDemo() = runBlocking {
        assertTrue(repo.connect(server.baseUrl, "demo", "demo123").isSuccess)
        repo.playlistManager.addOrUpdatePlaylist("Demo", server.baseUrl, "demo", "demo123", "", false, null, "XTREAM")
    }

    @Test
    fun connectXtreamSavesTheActivePlaylistOnSystemDns() = runBlocking {
        AppDnsManager.setDnsMode(AppDnsMode.GOOGLE)
        val refused = repo.connect(server.baseUrl, "demo", "wrong")
        assertEquals("Identifiant ou mot de passe incorrect.", refused.exceptionOrNull()?.message)
        // free tier: the system resolver is imposed, no fallback to the public resolvers
        assertEquals(AppDnsMode.SYSTEM, AppDnsManager.currentDnsMode.value)
        val pl = connectDemo()
        assertEquals(pl.id, repo.playlistManager.activePlaylist.value?.id)
        assertEquals("demo", repo.accountInfo.value?.userInfo?.username)
        assertEquals(listOf("News", "Sports", "Kids", "Adult 18+"), repo.allLiveCategories.value.map { it.name })
    }

    private fun await(what: String, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!ok()) { check(System.currentTimeMillis() < end) { "timed out: $what" }; Thread.sleep(50) }
    }

    @Test
    fun catalogueByCategoryDetailsCountsAndSearch() = runBlocking {
        connectDemo()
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
        repo.ensureFullCatalogLoadedForSearch()
        await("counts") { repo.liveCategoryCounts.value["1"] == 3 && repo.allCatalogMovies.value.isNotEmpty() }
        assertEquals(listOf("The Lantern Forest"), repo.allCatalogMovies.value.filter { it.name.contains("lantern", true) }.map { it.name })
    }

    @Test
    fun epgCatchUpAndReplay() = runBlocking {
        connectDemo()
        repo.loadChannels("1")
        val ch = repo.channels.value.first { it.name == "Info Direct" }
        val epg = repo.loadChannelEpg(ch.id, ch.name)
        assertTrue(epg.count { it.isLiveNow } == 1)
        assertFalse(epg.first { it.isLiveNow }.title.endsWith("="))   // Base64 titles decoded
        assertEquals(epg, repo.getCachedEpg(ch.id))
        val replay = repo.loadReplayChannels(true)
        assertTrue(replay.any { it.id == ch.id } && replay.none { it.name == "Goal TV" })
        val past = repo.loadChannelReplayPrograms(ch).first { it.hasArchive }
        val url = repo.buildCatchupStreamUrl(ch, past)
        assertTrue(url, url.matches(Regex(".*/timeshift/demo/demo123/\\d+/\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2}/101\\.ts")))
        val code = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode
        assertEquals(200, code)
    }
}
