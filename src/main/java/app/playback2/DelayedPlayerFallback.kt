/*
 * After an 80 ms pause, moves focus to the first requester of the current section, or to the back
 * button when the map has no entry for it; exceptions from the request are swallowed.
 */
package app.playback2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.ui.components.AppleTvSection as HomeSection
import kotlinx.coroutines.delay

suspend fun delayedPlayerFallback(
    firstFocusRequesters: Map<HomeSection, FocusRequester>,
    backButtonFocusRequester: FocusRequester,
    currentSection: MutableState<HomeSection>,
) {
    delay(80L)
    try {
        (firstFocusRequesters[currentSection.value] ?: backButtonFocusRequester).requestFocus()
    } catch (_: Exception) {
    }
}
