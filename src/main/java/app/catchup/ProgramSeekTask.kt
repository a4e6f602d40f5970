package app.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Scrolls to the selected program, waits 120 ms, then requests focus. */
internal suspend fun programSeek(
    programs: List<ChannelEpgProgram>,
    listState: LazyListState,
    programFocus: FocusRequester,
    selectedProgramId: MutableState<String?>,
) {
    if (selectedProgramId.value.isNullOrBlank() || programs.isEmpty()) return
    // Ids are matched as id_startTimestamp, e.g. id 7 starting at 1000 gives "7_1000".
    val idx = programs.indexOfFirst { "${it.id}_${it.startTimestamp}" == selectedProgramId.value }
    if (idx < 0) return
    // A failure of the scroll ends the call before the wait.
    try {
        listState.scrollToItem(idx, 0)
    } catch (e: Exception) {
        return
    }
    try {
        delay(120)
    } catch (e: Exception) {
        return
    }
    try {
        programFocus.requestFocus()
    } catch (e: Exception) {
    }
}
