/*
 * Serializable resume-watching entry: only id, title and subtitle must be present in JSON, and
 * every other field falls back to its default.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ResumeWatchItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val remainingText: String = "",
    val imageUrl: String? = null,
    val progress: Float = 0f,
    val streamUrl: String = "",
    val movie: VodMovie? = null,
    val series: SeriesItem? = null
)
