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
}
