/*
 * Warms the image cache with a title's backdrop. It first checks for a cached entry that already
 * has a backdrop. If none exists, it takes a permit from the shared update limiter and loads
 * metadata without an online search, using the series lookup when force is set. It then enqueues a
 * 1280x720 RGB_565 request for any non-blank backdrop URL.
 */
package app.tmdb

import android.graphics.Bitmap
import coil.request.ImageRequest

class ImagePrefetchJob(
    private val title: String,
    private val force: Boolean,
    private val imageLoader: coil.ImageLoader,
    private val context: android.content.Context
) {
    suspend fun run() {
        // This check runs before acquiring the limiter, so titles that already have a backdrop
        // never wait for a permit.
        if (MetadataLookup.findEntry(title, force)?.backdropUrl != null) return
        MetadataLookup.updateLimiter.acquire()

        try {
            val entry = if (force) {
                MetadataLookup.loadSeries(title, searchOnline = false)
            } else {
                MetadataLookup.loadTitle(title, searchOnline = false)
            }

            val backdropUrl = entry?.backdropUrl?.takeUnless { it.isBlank() } ?: return
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(backdropUrl)
                    .size(1280, 720)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build()
            )
        } catch (e: Exception) {
            // Prefetching is best effort; failures are ignored
        } finally {
            MetadataLookup.updateLimiter.release()
        }
    }
}
