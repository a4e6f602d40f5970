/*
 * Describes one recording as a serializable value: its channel, source stream, output file, timing
 * and progress.
 */
package app.dvr

import kotlinx.serialization.Serializable

/**
 * Fields after startedAtMs have defaults, so callers and decoded input may omit them.
 */
@Serializable
data class DvrRecording(
    val id: String,
    val channelName: String,
    val streamUrl: String,
    val filePath: String,
    val startedAtMs: Long,
    val endedAtMs: Long = 0,
    val bytesWritten: Long = 0,
    val isActive: Boolean = false,
    val posterUrl: String = "",
    val programTitle: String = "",
)
