/*
 * Fills a lazy list with up to three sections in a fixed order: the active recording, the
 * scheduled recordings, then the completed recordings. The completed section and its header always
 * appear. headerShownFlag is a Ref shared across invocations. The first section shown while it is
 * false gets isInitial true, and showing the active or scheduled section then sets it. All
 * sections share one key space, so a recording id must not also equal another item's key.
 */
package app.recordings.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.dvr.DvrRecording
import app.ui3.PlaybackItemContent
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat

class RecordingsLazyContent(val headerShownFlag: Ref.BooleanRef, val recordings: List<DvrRecording>, val activeState: MutableState<DvrRecording?>, val sizeState: MutableState<Any?>, val progressState: MutableState<Any?>, val onClose: FocusRequester, val onRetry: FocusRequester, val onAction: (Any?, Any?) -> Unit, val appContext: Context, val scheduledState: MutableState<List<DvrRecording>>, val dateFormat: SimpleDateFormat, val storageName: String, val totalGb: Double, val freeGb: Double) : (LazyListScope) -> Unit {
    override fun invoke(receiver: LazyListScope) {
        if (activeState.value != null) {
            val active = activeState.value!!
            // Example: the flag is false and a recording is active, so this section gets true and
            // the scheduled section below gets false.
            val isInitial = !headerShownFlag.element
            headerShownFlag.element = true
            receiver.item(key = "header_active") { RecordingLabelLambda.recordingNowLabel.invoke() }
            receiver.item(key = active.id) {
                PlaybackItemContent(sizeState, progressState, active, isInitial, onClose, onRetry, onAction, appContext)
            }
        }
        val scheduled = scheduledState.value
        // Nothing about the scheduled section, its header included, is emitted when the list is
        // empty.
        if (!scheduled.isEmpty()) {
            val isInitial = !headerShownFlag.element
            headerShownFlag.element = true
            receiver.item(key = "header_sched") { RecordingLabelLambda.scheduledLabel.invoke() }
            receiver.items(scheduled, key = { it.id }) { recording ->
                ScheduledRecordingItem(recording, isInitial, onClose, onRetry, appContext, dateFormat)
            }
        }
        // The completed section does not mark the header flag as shown.
        val isInitial: Boolean = !headerShownFlag.element
        // Emitted even with no completed recordings, so the storage chip and the zero count stay
        // visible.
        receiver.item(key = "header_done") {
            StorageHeaderItem(appContext, storageName, totalGb, freeGb, recordings).invoke()
        }
        // An empty list gets one placeholder item keyed "empty_done" instead of an empty section.
        if (recordings.isEmpty()) {
            receiver.item(key = "empty_done") { RecordingLabelLambda.emptyListLabel.invoke() }
        } else {
            receiver.items(recordings, key = { it.id }) { recording ->
                CompletedRecordingItem(recording, isInitial, dateFormat, onClose, onRetry, onAction, appContext)
            }
        }
        return
    }
}
