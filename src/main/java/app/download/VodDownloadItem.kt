/*
 * One offline movie or episode download: source stream, target file, byte counts and status. Code
 * builds it through the primary constructor, and stored data comes back through the mask
 * constructor, which turns nulls into defaults.
 */
package app.download

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * One offline download. VodDownloadItemSerializer writes it under the serial name
 * "com.zenvato.streamtv.data.download.VodDownloadItem"; the mask constructor is the one it reads
 * through (bit n set = element n was present).
 */
@Serializable(with = VodDownloadItemSerializer::class)
data class VodDownloadItem(
    val id: String,
    val isEpisode: Boolean = false,
    val title: String,
    val seriesName: String = "",
    val season: Int = 0,
    val episodeNum: Int = 0,
    val posterUrl: String = "",
    val rating: String = "",
    val streamUrl: String,
    val filePath: String,
    val totalBytes: Long = 0L,
    val downloadedBytes: Long = 0L,
    val status: DownloadStatus = DownloadStatus.QUEUED,
    val createdAtMs: Long = System.currentTimeMillis()
) {
    /**
     * A null required string throws IllegalArgumentException naming the field, while null optional
     * strings become empty and a null status becomes QUEUED. Only createdAtMs reads the mask:
     * element 13 is bit 0x2000, so with that bit set the stored time is kept, and otherwise the
     * current clock replaces the passed value.
     */
    constructor(
        mask: Int, id: String?, isEpisode: Boolean, title: String?, seriesName: String?, season: Int, episodeNum: Int,
        posterUrl: String?, rating: String?, streamUrl: String?, filePath: String?, totalBytes: Long,
        downloadedBytes: Long, status: DownloadStatus?, createdAtMs: Long
    ) : this(
        requireNotNull(id) { "Field 'id' is required" }, isEpisode, requireNotNull(title) { "Field 'title' is required" },
        seriesName ?: "", season, episodeNum, posterUrl ?: "", rating ?: "",
        requireNotNull(streamUrl) { "Field 'streamUrl' is required" }, requireNotNull(filePath) { "Field 'filePath' is required" },
        totalBytes, downloadedBytes, status ?: DownloadStatus.QUEUED,
        if (mask and 0x2000 != 0) createdAtMs else System.currentTimeMillis()
    )

    /**
     * Fourteen slots, one per property, all holding the same status serializer.
     */
    companion object {
        // Indexed like the serializer's elements; it reads only slot 12 (status).
        internal val serializers: Array<KSerializer<DownloadStatus>> = Array(14) { DownloadStatus.serializer() }
    }
}
