package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

/**
 * Represents an Electronic Program Guide (EPG) entry for a specific TV channel.
 *
 * @property id The unique identifier for the EPG entry.
 * @property title The title of the TV program.
 * @property description A brief description or synopsis of the program.
 * @property startFormatted Formatted start time of the program.
 * @property endFormatted Formatted end time of the program.
 * @property startTimestamp Timestamp of when the program starts.
 * @property stopTimestamp Timestamp of when the program ends.
 * @property progress The current progress of the program.
 * @property isLiveNow Whether the program is currently airing.
 * @property hasArchive Whether an archive for this program is available.
 * @property rawStartStr Raw start time string.
 * @property durationMinutes Duration in minutes of the program slot.
 * @property iconUrl Optional URL to the program's artwork/thumbnail.
 */
@Serializable
data class ChannelEpgProgram(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val startFormatted: String = "",
    val endFormatted: String = "",
    val startTimestamp: Long = 0L,
    val stopTimestamp: Long = 0L,
    val progress: Float = 0f,
    val isLiveNow: Boolean = false,
    val hasArchive: Boolean = false,
    val rawStartStr: String = "",
    val durationMinutes: Int = 0,
    val iconUrl: String? = null,
)
