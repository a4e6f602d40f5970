/*
 * Runs the app's background work end to end under Robolectric against a local StandInServer. It
 * covers downloads to device storage and to an SMB share, DVR recordings started by hand or by an
 * alarm, Range requests through the loopback proxy, and the cast options provider. Each test gets
 * its own server, closed afterwards, and 4 GiB of free space on both storage directories.
 * Robolectric only records service start intents, so runStartedService builds and starts each
 * service. waitFor polls work done on other threads while draining the main looper.
 */
package app.download

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.dns.LocalStreamProxy
import app.dvr.DvrManager
import app.dvr.DvrSchedule
import app.nas.smb.SmbNasConfig
import app.nas.smb.SmbNasManager
import com.google.android.gms.cast.framework.OptionsProvider
import com.zenvato.streamtv.MainActivity
import com.zenvato.streamtv.data.download.VodDownloadService
import com.zenvato.streamtv.data.dvr.DvrRecordingService
import com.zenvato.streamtv.data.dvr.DvrScheduleReceiver
import java.io.File
import java.net.Socket
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import standin.Media
import standin.StandInServer

/** Downloads, NAS, DVR, schedules, the local proxy and cast, against the stand-in provider (and Debian's smbd). */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started at construction, so each test method's instance gets its own server, closed in
     * tearDown.
     */
    private val server = StandInServer().start()
    private val http = OkHttpClient()
    /**
     * For example, url("movie", 1001, "mp4") gives baseUrl + "/movie/<user>/<pass>/1001.mp4" with
     * the fixed path segments.
     */
    private fun url(kind: String, id: Int, ext: String) = "${server.baseUrl}/$kind/demo/demo123/$id.$ext"
    /**
     * Returns the status code and the whole body. The Range header is added only when given, and
     * use closes the response.
     */
    private fun get(url: String, range: String? = null) = http.newCall(
        Request.Builder().url(url).apply { range?.let { header("Range", it) } }.build()
    ).execute().use { it.code to it.body!!.bytes() }

    /**
     * With Robolectric's 4096-byte shadow blocks, 262,144 blocks make 1 GiB, so gb=4 registers
     * 1,048,576 total, free and available blocks. gb=0 registers no space.
     */
    private fun freeSpace(dir: String, gb: Int) = ShadowStatFs.registerStats(dir, gb * 262_144, gb * 262_144, gb * 262_144)

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Polls every 50 ms for up to 20 s, idling the main looper each time so main-thread
        // updates land. check throws "timed out: <what>" when time runs out.
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out: $what" }; Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
    }

    /** Runs the service the code just asked to start, as the system would. */
    private fun <T : Service> runStartedService(cls: Class<T>): T {
        // Pops the next recorded start intent and asserts that it targets cls before building that
        // service.
        val intent = shadowOf(context).nextStartedService
        assertEquals(cls.name, intent.component!!.className)
        // Runs onCreate, then onStartCommand with flags 0 and startId 1, as the system would.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get()
    }

    /**
     * Throws NoSuchElementException when no download has that stream URL.
     */
    private fun item(url: String) = VodDownloadManager.downloadsStore.value.first { it.streamUrl == url }

    @Before fun setUp() {
        // Both directories get 4 GiB so enqueue and startRecording pass their space checks; the
        // low-space test sets 0 later.
        freeSpace(VodDownloadManager.getStorageDir(context), 4)
        freeSpace(DvrManager.storageDir(context).absolutePath, 4)
    }

    @After fun tearDown() = server.close()

    @Test fun downloadsMovieAndEpisodeThenPlaysAndDeletes() {
        val movie = url("movie", 1001, "mp4")
        val episode = url("series", 501101, "mp4")
        assertTrue(VodDownloadManager.enqueue(context, "The Last Harbour", movie, ""))
        assertTrue(VodDownloadManager.enqueue(context, "Harbour Street S01E01", episode, "", isEpisode = true, seriesName = "Harbour Street", season = 1, episode = 1))
        runStartedService(VodDownloadService::class.java)
        // One service start handles both queued downloads.
        waitFor("downloads") { listOf(movie, episode).all { item(it).status == DownloadStatus.COMPLETED } }
        for (u in listOf(movie, episode)) {
            val file = File(item(u).filePath)
            // The file must equal what the server serves byte for byte, and totalBytes must equal
            // the file length.
            assertArrayEquals(get(u).second, file.readBytes())
            assertEquals(file.length(), item(u).totalBytes)
            assertEquals("file://${file.absolutePath}", VodDownloadManager.getLocalFileUrl(u))
        }
        // The episode path uses the series name with spaces turned to dots and a "Saison 01"
        // folder.
        assertTrue(item(episode).filePath.contains("/Series/Harbour.Street/Saison 01/"))
        val movieFile = File(item(movie).filePath)
        // Cancelling a completed download deletes its file and drops its record.
        VodDownloadManager.cancel(context, item(movie).id)
        assertFalse(movieFile.exists())
        assertNull(VodDownloadManager.findByStreamUrl(movie))
    }

    @Test fun failingUrlEndsFailedAndLowSpaceRefuses() {
        // Id 9999 is one the server does not serve, so the download must end FAILED.
        val missing = url("movie", 9999, "mp4")
        assertTrue(VodDownloadManager.enqueue(context, "Missing", missing, ""))
        runStartedService(VodDownloadService::class.java)
        waitFor("failure") { item(missing).status == DownloadStatus.FAILED }
        // Zero free space makes a new enqueue return false and startRecording return null.
        freeSpace(VodDownloadManager.getStorageDir(context), 0)
        freeSpace(DvrManager.storageDir(context).absolutePath, 0)
        assertFalse(VodDownloadManager.enqueue(context, "Speed of Night", url("movie", 1002, "mp4"), ""))
        assertNull(DvrManager.startRecording(context, "Info Direct", url("live", 101, "ts")))
    }

    @Test fun downloadsToNasAndPlaysThroughSmbRoute() {
        val (share, smbd) = startSmbd()
        SmbNasManager.saveSettings(context, SmbNasConfig(true, "127.0.0.1", "media", "StreamTv", "", ""))
        try {
        val movie = url("movie", 1003, "mkv")
        assertTrue(VodDownloadManager.enqueue(context, "Dinner for Nine", movie, "", forceNas = true))
        runStartedService(VodDownloadService::class.java)
        waitFor("NAS download") { item(movie).status == DownloadStatus.COMPLETED }
        val served = get(movie).second
        val relPath = item(movie).filePath.removePrefix("smb://")
        assertArrayEquals(served, File(share, "StreamTv/$relPath").readBytes())
        val local = VodDownloadManager.getLocalFileUrl(movie)!!
        // Playing from the NAS goes through a loopback HTTP address with an /smb/ path.
        assertTrue(local.startsWith("http://127.0.0.1:") && "/smb/" in local)
        // Range bytes 1000-1999 is inclusive, so a 206 reply must carry exactly the 1000 bytes at
        // offsets 1000 to 1999.
        val (code, part) = get(local, "bytes=1000-1999")
        assertEquals(206, code)
        assertArrayEquals(served.copyOfRange(1000, 2000), part)
        } finally {
            SmbNasManager.saveSettings(context, SmbNasConfig(false, "", "", "", "", ""))
            smbd.destroy()
        }
    }

    @Test fun recordsLiveChannelUntilStoppedWhilePlayingItThroughDvrRoute() {
        val rec = DvrManager.startRecording(context, "Info Direct", url("live", 101, "ts"))!!
        val proxyUrl = DvrManager.activeRecordingUri()!!
        val service = runStartedService(DvrRecordingService::class.java)
        val file = File(rec.filePath)
        // Waits for more than 100,000 bytes, so the proxy read below happens while the file is
        // still being written.
        waitFor("growing .ts") { file.length() > 100_000 }
        // The channel's first 5 s, read through the proxy while the file still grows.
        val head = Media.wavHeader(8000 * 3600) + Media.pcm(101, 0, 40_000)
        http.newCall(Request.Builder().url(proxyUrl).build()).execute().use {
            assertArrayEquals(head, it.body!!.byteStream().readNBytes(head.size))
        }
        DvrManager.stopRecording(context)
        // Robolectric does not deliver the stop intent, so the test passes the next recorded one
        // to the same service with startId 2.
        service.onStartCommand(shadowOf(context).nextStartedService, 0, 2)
        waitFor("stop") { service.activeRecording == null && !service.recording.get() }
        assertNull(DvrManager.activeRecording.value)
        // The recording's bytesWritten must equal the final file length.
        assertEquals(file.length(), DvrManager.recordings.value.first { it.id == rec.id }.bytesWritten)
        assertArrayEquals(head, file.readBytes().copyOf(head.size))
    }

    @Test fun scheduledAlarmStartsTheRecordingWhichStopsAtItsCap() {
        // What the gated guide action does: a stored schedule and an alarm for DvrScheduleReceiver.
        val schedId = "sched_test"
        val now = System.currentTimeMillis()
        DvrManager.restoreState(context)
        // The schedule is stored as due in 60 s; the test fires its alarm at once below.
        DvrManager.schedulesFlow.value += DvrSchedule(schedId, "Sport Arena", url("live", 201, "ts"), "Match", now + 60_000, now + 120_000)
        val intent = Intent(context, DvrScheduleReceiver::class.java)
            .putExtra("sched_id", schedId).putExtra("channel_name", "Sport Arena")
            .putExtra("stream_url", url("live", 201, "ts")).putExtra("duration_ms", 1_500L)
        // The request code is the schedule id's hash. FLAG_IMMUTABLE is required for
        // PendingIntents on API 31+.
        val pi = PendingIntent.getBroadcast(context, schedId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now + 60_000, pi)
        // Fires the alarm right away; the looper idle then runs DvrScheduleReceiver.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Sport Arena", DvrManager.activeRecording.value?.channelName)
        // Starting a scheduled recording removes its schedule.
        assertTrue(DvrManager.schedules.value.none { it.id == schedId })
        val service = runStartedService(DvrRecordingService::class.java)
        // The duration_ms of 1,500 caps the recording, so the service stops by itself with no stop
        // call.
        waitFor("cap") { service.activeRecording == null && !service.recording.get() }
        assertNull(DvrManager.activeRecording.value)
        assertTrue(File(DvrManager.recordings.value.first().filePath).length() > 80_000)
    }

    @Test fun proxyPassesRangeRequestsToProvider() {
        val movie = url("movie", 1004, "mp4")
        // registerVod returns a loopback proxy address. Range bytes 100-199 must come back as 206
        // with the provider's same 100 bytes.
        val (code, part) = get(LocalStreamProxy.registerVod(movie), "bytes=100-199")
        assertEquals(206, code)
        assertArrayEquals(get(movie).second.copyOfRange(100, 200), part)
    }

    @Test fun castOptionsComeFromTheManifestProvider() {
        // Reads the provider class name from the manifest meta-data and builds it with its
        // no-argument constructor, as the cast framework does.
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val name = meta.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        val provider = Class.forName(name!!).getDeclaredConstructor().newInstance() as OptionsProvider
        // Compares the receiver id to the fixed value the provider is expected to return, with no
        // extra session providers.
        assertEquals("CC1AD845", provider.getCastOptions(context).receiverApplicationId)
        assertNull(provider.getAdditionalSessionProviders(context))
    }

    /**
     * Debian's smbd on 127.0.0.1:445 with one guest share (SMB 2.1: smbj derives no SMB3 keys for an anonymous
     * session); the test is skipped where smbd is missing.
     */
    private fun startSmbd(): Pair<File, Process> {
        // assumeTrue marks the test skipped, not failed, where the smbd binary is absent.
        assumeTrue(File("/usr/sbin/smbd").exists())
        // Wiped and recreated so files from an earlier run cannot affect this one.
        val dir = File(System.getProperty("java.io.tmpdir"), "bg-smbd").apply { deleteRecursively(); mkdirs() }
        val share = File(dir, "share").apply { mkdirs() }
        val conf = File(dir, "smb.conf")
        // smbd listens on loopback only, on port 445, with guest access capped at SMB2_10. All its
        // runtime directories sit in the temporary directory.
        conf.writeText(
            """
            [global]
            server role = standalone server
            interfaces = lo
            bind interfaces only = yes
            smb ports = 445
            disable netbios = yes
            map to guest = Bad User
            server max protocol = SMB2_10
            pid directory = $dir
            lock directory = $dir
            state directory = $dir
            cache directory = $dir
            private dir = $dir
            ncalrpc dir = $dir/ncalrpc
            log file = $dir/log
            [media]
            path = $share
            guest ok = yes
            read only = no
            force user = root
            """.trimIndent()
        )
        val proc = ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", conf.path)
            .redirectErrorStream(true).redirectOutput(File(dir, "out")).start()
        // Ready once a TCP connection to port 445 succeeds; waitFor's 20 s limit applies.
        waitFor("smbd") { runCatching { Socket("127.0.0.1", 445).close() }.isSuccess }
        return share to proc
    }
}
