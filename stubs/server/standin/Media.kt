// Stand-in media for the provider and media-server stand-ins: the "video" files they serve (a short PCM WAV
// tone made by code, which media3's WAV extractor plays without a codec) and the posters/logos (small PNGs).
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

    /** Live streams last 20 s, movies and episodes 90 s: 16-bit mono PCM at 8 kHz, tone pitch from the id. */
    fun wav(streamId: Int, seconds: Int): ByteArray = cache.getOrPut("wav$streamId/$seconds") {
        val samples = RATE * seconds
        val hz = 220.0 + (streamId % 40) * 20
        val buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) buf.putShort((sin(2 * PI * hz * i / RATE) * 8000).toInt().toShort())
        buf.array()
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
}
