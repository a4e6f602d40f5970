/*
 * Turns key-down events on the player screen into seeks, play/pause toggles, skip-intro and
 * next-episode actions, OSD and dialog changes, channel zaps and exit. The class is itself a
 * (KeyEvent) -> Boolean function, so an instance can be passed directly as a key handler, and
 * returning false leaves the event unconsumed for whatever has focus, such as an open dialog, the
 * zapper drawer or the OSD. UI state is shared with the caller through the injected MutableState
 * and State holders, which the handler both reads and writes. Playback and navigation go through
 * the callbacks, and focus requests run in the given scope. The Boolean flags are constructor
 * values, so they stay fixed for the life of an instance.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerKeyHandler(
    private val seekRelative: (Long) -> Unit,
    private val togglePlayPause: () -> Unit,
    private val canShowSkipIntro: Boolean,
    private val canShowNextEpisodePrompt: Boolean,
    private val scope: CoroutineScope,
    private val isVod: Boolean,
    private val zapChannel: (Int) -> Unit,
    private val osdPlayPauseFocusRequester: FocusRequester,
    private val repository: PlaylistRepository?,
    private val onBack: () -> Unit,
    private val lastInteractionTime: MutableLongState,
    private val showAudioDialog: MutableState<Boolean>,
    private val showSubtitleDialog: MutableState<Boolean>,
    private val showZapperDrawer: MutableState<Boolean>,
    private val showOsd: MutableState<Boolean>,
    private val osdOpenedAt: MutableLongState,
    private val hasRequestedSkipIntroFocus: MutableState<Boolean>,
    private val nextEpisode: State<Pair<String, String>?>,
    private val currentPlayingTitle: MutableState<String>,
    private val rawPlayingUrl: MutableState<String>,
    private val hasRequestedNextEpFocus: MutableState<Boolean>,
    private val durationMs: MutableLongState,
    private val channels: State<List<MediaItem>>,
    private val dismissNextEpisodePrompt: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down is handled, so the matching key-up is always returned unconsumed.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        // Every key-down counts as interaction, even one that ends up unconsumed, because the
        // timestamp is written before any branch runs.
        setLastInteractionTime(lastInteractionTime, System.currentTimeMillis())
        return when (event.key) {
            // When a dialog, the drawer or the OSD is open, Left is left to them; otherwise it
            // seeks backward by a step that accelSeekStep derives from the key's repeat count.
            Key.DirectionLeft -> {
                if (isAudioDialogShown(showAudioDialog)) return false
                if (isSubtitleDialogShown(showSubtitleDialog)) return false
                if (isZapperDrawerShown(showZapperDrawer)) return false
                if (isOsdShown(showOsd)) return false
                seekRelative(-accelSeekStep(event.nativeKeyEvent.repeatCount))
                true
            }
            Key.DirectionRight -> {
                if (isAudioDialogShown(showAudioDialog)) return false
                if (isSubtitleDialogShown(showSubtitleDialog)) return false
                // Unlike Left, Right is consumed to close an open zapper drawer.
                if (isZapperDrawerShown(showZapperDrawer)) {
                    setZapperDrawerShown(showZapperDrawer, false)
                    return true
                }
                if (isOsdShown(showOsd)) return false
                seekRelative(accelSeekStep(event.nativeKeyEvent.repeatCount))
                true
            }
            // Media keys act whatever else is open, and MediaPlay and MediaPause also toggle
            // rather than set a fixed state.
            Key.MediaPlayPause, Key.MediaPlay, Key.MediaPause -> {
                togglePlayPause()
                setOsdShown(showOsd, true)
                true
            }
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                if (isAudioDialogShown(showAudioDialog)) return false
                if (isSubtitleDialogShown(showSubtitleDialog)) return false
                if (isZapperDrawerShown(showZapperDrawer)) return false
                if (isOsdShown(showOsd)) {
                    // Consume confirm presses that arrive right after the OSD opened.
                    if (System.currentTimeMillis() - getOsdOpenedAt(osdOpenedAt) < 350L) {
                        true
                    } else {
                        // Once 350 ms have passed, false hands the press to the focused OSD
                        // control; for example, with the OSD opened at 1000 ms, a press at 1200 ms
                        // is swallowed and one at 1400 ms passes through.
                        false
                    }
                } else {
                    // Priority is skip intro first, then the next-episode prompt, and otherwise
                    // opening the OSD.
                    if (canShowSkipIntro) {
                        // Skip the intro: jump ahead 85s and reset the skip-intro focus request.
                        seekRelative(85_000)
                        setHasRequestedSkipIntroFocus(hasRequestedSkipIntroFocus, false)
                    } else if (canShowNextEpisodePrompt) {
                        val next = getNextEpisode(nextEpisode)
                        if (next != null) {
                            // Only the shared title and URL state change here, and no playback
                            // callback is called.
                            setCurrentPlayingTitle(currentPlayingTitle, next.first)
                            setRawPlayingUrl(rawPlayingUrl, next.second)
                            setHasRequestedNextEpFocus(hasRequestedNextEpFocus, false)
                        } else {
                            // With the prompt allowed but no next episode known, the press stays
                            // unconsumed.
                            return false
                        }
                    } else {
                        // The open time is stamped before showing the OSD so that the 350 ms guard
                        // above catches a quick follow-up confirm.
                        setOsdOpenedAt(osdOpenedAt, System.currentTimeMillis())
                        setOsdShown(showOsd, true)
                        setLastInteractionTime(lastInteractionTime, System.currentTimeMillis())
                        // The focus request is delayed 50 ms, and any exception it throws, as when
                        // the requester is not yet attached, is swallowed.
                        scope.launch {
                            delay(50)
                            try { osdPlayPauseFocusRequester.requestFocus() } catch (_: Exception) {}
                        }
                    }
                    true
                }
            }
            Key.DirectionUp -> {
                if (isAudioDialogShown(showAudioDialog)) return false
                if (isSubtitleDialogShown(showSubtitleDialog)) return false
                if (isOsdShown(showOsd)) return false
                if (isZapperDrawerShown(showZapperDrawer)) return false
                // Up zaps only on live content with channels: VOD, any duration above zero, or an
                // empty list opens the OSD instead; for example, a non-VOD stream with duration 0
                // and 10 channels calls zapChannel(-1).
                if (isVod || (getDurationMs(durationMs) > 0L) || getChannels(channels).isEmpty()) {
                    setOsdShown(showOsd, true)
                    try { osdPlayPauseFocusRequester.requestFocus() } catch (_: Exception) {}
                } else {
                    zapChannel(-1)
                }
                true
            }
            Key.DirectionDown -> {
                if (isAudioDialogShown(showAudioDialog)) return false
                if (isSubtitleDialogShown(showSubtitleDialog)) return false
                // When skip intro is available, this branch wins even if the OSD or drawer is
                // open, and focus is requested immediately rather than after a delay.
                if (canShowSkipIntro) {
                    setOsdShown(showOsd, true)
                    try { osdPlayPauseFocusRequester.requestFocus() } catch (_: Exception) {}
                    true
                } else if (isOsdShown(showOsd) || isZapperDrawerShown(showZapperDrawer)) {
                    false
                } else {
                    // This uses the same live-channel rule as Up but zaps forward, and no focus
                    // request follows showing the OSD.
                    if (isVod || (getDurationMs(durationMs) > 0L) || getChannels(channels).isEmpty()) {
                        setOsdShown(showOsd, true)
                    } else {
                        zapChannel(1)
                    }
                    true
                }
            }
            Key.Back, Key.Escape -> {
                // Each press closes one layer, in this order: audio dialog, subtitle dialog,
                // drawer, next-episode card, OSD; Back is always consumed.
                when {
                    isAudioDialogShown(showAudioDialog) -> {
                        setAudioDialogShown(showAudioDialog, false)
                        setOsdShown(showOsd, true)
                        setLastInteractionTime(lastInteractionTime, System.currentTimeMillis())
                        // After a dialog closes, the OSD is shown again and focus is restored
                        // through a launched block built from the requester.
                        scope.launch(block = RequestOsdFocusAfterDelay(osdPlayPauseFocusRequester))
                    }
                    isSubtitleDialogShown(showSubtitleDialog) -> {
                        setSubtitleDialogShown(showSubtitleDialog, false)
                        setOsdShown(showOsd, true)
                        setLastInteractionTime(lastInteractionTime, System.currentTimeMillis())
                        scope.launch(block = RequestOsdFocusAfterDelayAlt(osdPlayPauseFocusRequester))
                    }
                    isZapperDrawerShown(showZapperDrawer) -> {
                        setZapperDrawerShown(showZapperDrawer, false)
                    }
                    canShowNextEpisodePrompt -> {
                        // While the Next-Episode card is on screen, Back dismisses it.
                        setDismissNextEpisodePrompt(dismissNextEpisodePrompt, true)
                    }
                    isOsdShown(showOsd) -> {
                        setOsdShown(showOsd, false)
                    }
                    else -> {
                        // The exit time is stored only when a repository was supplied, and it is
                        // stored before onBack runs.
                        repository?.setLastPlayerExitTimestampMs(System.currentTimeMillis())
                        onBack()
                    }
                }
                true
            }
            else -> false
        }
    }
}
