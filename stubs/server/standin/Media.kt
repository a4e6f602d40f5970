// Stand-in media for the provider and media-server stand-ins: the "video" files they serve (a PCM WAV tone
// made by code, which media3's WAV extractor plays without a codec; live ones paced in real time), the live
// HLS form of a channel (a sliding playlist of fragmented-MP4 segments holding the same PCM tone, 'sowt'
// sample entry) and the posters/logos (small PNGs).
package standin

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

object Media {
    const val WAV_TYPE = "audio/wav"
    const val PNG_TYPE = "image/png"
    private const val RATE = 8000
    private val cache = ConcurrentHashMap<String, ByteArray>()

    /** Movies, episodes and catch-up: 16-bit mono PCM at 8 kHz, tone pitch from the id. */
    fun wav(streamId: Int, seconds: Int): ByteArray = cache.getOrPut("wav$streamId/$seconds") {
        wavHeader(RATE * seconds) + pcm(streamId, 0, RATE * seconds)
    }

    fun wavHeader(frames: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(frames * 2).array()

    /** Frames [from, from + count) of the stream's tone, little-endian. */
    fun pcm(streamId: Int, from: Long, count: Int): ByteArray {
        val hz = 220.0 + (streamId % 40) * 20
        val buf = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) buf.putShort((sin(2 * PI * hz * ((from + i) % RATE) / RATE) * 8000).toInt().toShort())
        return buf.array()
    }

    /** A live channel as a real panel sends it: a WAV of up to an hour, 5 s at once, then in real time. */
    fun writeLive(out: java.io.OutputStream, streamId: Int) {
        // The stream stops after exactly one hour of frames, the length the header declares,
        // unlike a panel's live channel, which keeps going until the client leaves.
        val total = RATE * 3600L
        out.write(wavHeader(total.toInt()))
        val start = System.currentTimeMillis()
        var sent = 0L
        while (sent < total) {
            if (sent < RATE * 5 + (System.currentTimeMillis() - start) * RATE / 1000) {
                out.write(pcm(streamId, sent, RATE / 4)); out.flush(); sent += RATE / 4
            } else Thread.sleep(50)
        }
    }

    /** A 64x96 poster (or logo) whose colour is computed from the key. */
    fun png(key: String): ByteArray = cache.getOrPut("png$key") {
        val img = BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(key.hashCode() and 0xFFFFFF)
        g.fillRect(0, 0, 64, 96)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- live HLS: 4-second fragmented-MP4 segments of 16-bit PCM, numbered from the epoch ----
    const val SEGMENT_SECONDS = 4

    /** Live media playlist: the last three segments before now, with the init segment as EXT-X-MAP. */
    fun hlsPlaylist(segmentBase: String, nowSec: Long): String = buildString {
        val last = nowSec / SEGMENT_SECONDS
        append("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:${last - 2}\n")
        append("#EXT-X-MAP:URI=\"$segmentBase/init.mp4\"\n")
        for (n in last - 2..last) append("#EXTINF:$SEGMENT_SECONDS.0,\n$segmentBase/$n.m4s\n")
    }

    private fun bytes(vararg parts: Any): ByteArray = ByteArrayOutputStream().also { o ->
        parts.forEach { p ->
            when (p) {
                is ByteArray -> o.write(p)
                is String -> o.write(p.toByteArray())
                is Int -> o.write(ByteBuffer.allocate(4).putInt(p).array())
                is Long -> o.write(ByteBuffer.allocate(8).putLong(p).array())
                is Short -> o.write(ByteBuffer.allocate(2).putShort(p).array())
            }
        }
    }.toByteArray()
    private fun box(type: String, vararg body: Any): ByteArray = bytes(*body).let { bytes(it.size + 8, type, it) }
    private fun full(type: String, versionFlags: Int, vararg body: Any) = box(type, versionFlags, *body)
    private fun zeros(n: Int) = ByteArray(n)
    private val matrix = bytes(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

    /** Init segment: one audio track, timescale 8000, 'sowt' (16-bit little-endian PCM, mono). */
    fun hlsInit(): ByteArray = cache.getOrPut("init") {
        val sowt = box("sowt", zeros(6), 1.toShort(), zeros(8), 1.toShort(), 16.toShort(), 0, RATE shl 16)
        val stbl = box("stbl", full("stsd", 0, 1, sowt), full("stts", 0, 0), full("stsc", 0, 0), full("stsz", 0, 0, 0), full("stco", 0, 0))
        val minf = box("minf", full("smhd", 0, 0), box("dinf", full("dref", 0, 1, full("url ", 1))), stbl)
        val mdia = box("mdia", full("mdhd", 0, 0, 0, RATE, 0, 0x55c40000), full("hdlr", 0, 0, "soun", zeros(12), "SoundHandler", zeros(1)), minf)
        val tkhd = full("tkhd", 3, 0, 0, 1, 0, 0, zeros(8), 0, 0x01000000, matrix, 0, 0)
        val mvhd = full("mvhd", 0, 0, 0, 1000, 0, 0x10000, 0x01000000, zeros(8), matrix, zeros(24), 2)
        bytes(box("ftyp", "iso6", 0, "iso6mp41"), box("moov", mvhd, box("trak", tkhd, mdia), box("mvex", full("trex", 0, 1, 1, 0, 0, 0))))
    }

    /** Media segment n: eight half-second samples of the channel's tone, decode time n * 4 s. */
    fun hlsSegment(streamId: Int, n: Long): ByteArray {
        val frames = RATE * SEGMENT_SECONDS
        val samples = bytes(*Array(8) { bytes(RATE / 2, RATE) })
        fun moof(offset: Int) = box("moof", full("mfhd", 0, n.toInt()), box("traf", full("tfhd", 0x020000, 1),
            full("tfdt", 0x01000000, n * frames), full("trun", 0x000301, 8, offset, samples)))
        val size = moof(0).size
        return bytes(moof(size + 8), box("mdat", pcm(streamId, n * frames, frames)))
    }
}
