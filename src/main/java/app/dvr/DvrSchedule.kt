/*
 * Serializable scheduled recording of one channel stream, with start and end in milliseconds,
 * under a fixed serial name.
 */
package app.dvr

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvato.streamtv.data.dvr.DvrSchedule")
data class DvrSchedule(
    val id: String,
    val channelName: String,
    val streamUrl: String,
    val programTitle: String,
    val startAtMs: Long,
    val endAtMs: Long
)
