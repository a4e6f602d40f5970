/*
 * Player engine choices, each with a long French description and a short badge text.
 */
package com.zenvato.streamtv.data.repository

enum class VideoPlayerEngine(val label: String, val badge: String) {
    KS_VLC_4K("FFmpeg 4K Logiciel (100% Décodage CPU)", "FFMPEG 4K SW"),
    EXOPLAYER_4K("ExoPlayer 4K Hybride (HW + FFmpeg Auto)", "EXO+FFMPEG 4K")
}
