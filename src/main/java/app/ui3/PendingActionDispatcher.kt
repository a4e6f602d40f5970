/*
 * After a 100 ms pause, calls b() on one of many focus requesters chosen from the pending keys. A
 * known string key picks its requester; otherwise the enum key does, with null going to the
 * default requester. Any exception falls back to the default requester.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun PendingActionDispatcher(
    parentalPinVerified: Boolean,
    focusRequester: FocusRequester,
    focusRequester2: FocusRequester,
    focusRequester3: FocusRequester,
    focusRequester4: FocusRequester,
    focusRequester5: FocusRequester,
    focusRequester6: FocusRequester,
    focusRequester7: FocusRequester,
    focusRequester8: FocusRequester,
    focusRequester9: FocusRequester,
    focusRequester10: FocusRequester,
    defaultFocusRequester: FocusRequester,
    pendingAction: MutableState<PendingActionType?>,
    pendingKey: MutableState<String?>,
    pendingEnumKey: MutableState<PendingActionType?>
) {
    // Nothing happens once the PIN is verified or while an action is already pending.
    if (!parentalPinVerified && pendingAction.value == null) {
        delay(100)
        try {
            // A known string key wins; any other key falls back to the pending enum key
            when (pendingKey.value) {
                "refreshPlaylist" -> {
                    focusRequester3.b()
                }

                "cloudSync" -> {
                    focusRequester5.b()
                }

                "leaderboard" -> {
                    focusRequester2.b()
                }

                "profileSwitch" -> {
                    focusRequester.b()
                }

                "bugReport" -> {
                    focusRequester4.b()
                }

                else -> {
                    // Each enum value maps to one requester; ProfileSwitch shares focusRequester5
                    // with the "cloudSync" key.
                    when (pendingEnumKey.value) {
                        PendingActionType.Playlists -> {
                            focusRequester6.b()
                        }

                        PendingActionType.Sync -> {
                            focusRequester10.b()
                        }

                        PendingActionType.TV -> {
                            focusRequester7.b()
                        }

                        PendingActionType.Movies -> {
                            focusRequester8.b()
                        }

                        PendingActionType.Series -> {
                            focusRequester9.b()
                        }

                        PendingActionType.ProfileSwitch -> {
                            focusRequester5.b()
                        }

                        // With neither key set, the default requester is used.
                        null -> {
                            defaultFocusRequester.b()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception from the chosen requester falls back to the default one, and an
            // exception from that is ignored.
            try {
                defaultFocusRequester.b()
            } catch (e: Exception) {
            }
        }
    }
}
