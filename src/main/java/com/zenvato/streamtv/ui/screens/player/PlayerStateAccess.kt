/*
 * Pairs the player screen's Compose state holders with small named readers and writers, so key
 * handlers can read and change dialog, OSD, timing, episode and playback fields by name; each only
 * reads or assigns the value of the holder it is given. Several pairs do the same thing under two
 * names, for example setOsdShown and writeShowOsd, or getDurationMs and readDurationMs. The
 * seek-step helpers at the end are the only logic here: blockSeekStep builds on accelSeekStep's
 * repeat-count tiers.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Readers and writers of the player screen's shared state, named as its key handlers call them.

internal fun isAudioDialogShown(s: MutableState<Boolean>) = s.value
internal fun setAudioDialogShown(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun isSubtitleDialogShown(s: MutableState<Boolean>) = s.value
internal fun setSubtitleDialogShown(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun isZapperDrawerShown(s: MutableState<Boolean>) = s.value
internal fun setZapperDrawerShown(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun isOsdShown(s: MutableState<Boolean>) = s.value
internal fun setOsdShown(s: MutableState<Boolean>, v: Boolean) { s.value = v }
/**
 * Same effect as setOsdShown; both assign the holder.
 */
internal fun writeShowOsd(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setLastInteractionTime(s: MutableLongState, v: Long) { s.longValue = v }
/**
 * Same effect as setLastInteractionTime.
 */
internal fun writeLastInteractionTime(s: MutableLongState, v: Long) { s.longValue = v }
internal fun getOsdOpenedAt(s: MutableLongState) = s.longValue
internal fun readOsdOpenedAt(s: MutableLongState) = s.longValue
internal fun setOsdOpenedAt(s: MutableLongState, v: Long) { s.longValue = v }
internal fun getDurationMs(s: MutableLongState) = s.longValue
internal fun readDurationMs(s: MutableLongState) = s.longValue
internal fun <T> getChannels(s: State<List<T>>) = s.value
internal fun getNextEpisode(s: State<Pair<String, String>?>) = s.value
internal fun readSeekNotice(s: MutableState<String?>) = s.value
internal fun setHasRequestedSkipIntroFocus(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setHasRequestedNextEpFocus(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setCurrentPlayingTitle(s: MutableState<String>, v: String) { s.value = v }
internal fun setRawPlayingUrl(s: MutableState<String>, v: String) { s.value = v }
internal fun setDismissNextEpisodePrompt(s: MutableState<Boolean>, v: Boolean) { s.value = v }

/** Seek step of a held left/right key: 10 s for a tap, 30 s from the 4th repeat, 70 s from the 12th. */
internal fun accelSeekStep(repeatCount: Int): Long =
    if (repeatCount < 4) 10_000L else if (repeatCount < 12) 30_000L else 70_000L

/** Seek-bar step: the held-key step, kept within a twentieth of a known duration (never under 10 s). */
internal fun blockSeekStep(durationMs: Long, repeatCount: Int): Long {
    // The step comes from the key's repeat count alone; the duration only caps it below.
    val step = accelSeekStep(repeatCount)
    // A duration of 0 or less counts as unknown and returns the raw step. With a 2-minute video
    // and repeat 5, the step of 30 000 is capped at max(10 000, 6 000) = 10 000. With a 1-hour
    // video and repeat 15, the step of 70 000 stays under 180 000 and is kept.
    return if (durationMs > 0) step.coerceAtMost(maxOf(10_000L, durationMs / 20)) else step
}
