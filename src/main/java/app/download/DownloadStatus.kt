/*
 * States of an offline download, serialized as part of each VodDownloadItem.
 */
package app.download

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStatus { QUEUED, DOWNLOADING, COMPLETED, FAILED }
