/*
 * Starts drag detection on the pointer scope by handing FlowUtils.detectDrag three callbacks. They
 * are an emit bound to client and flowState, a toggle on flowState, and a ProgressDragCallback
 * working on the position, duration, flag and live states.
 */
package app.player2

import Q.a0_2
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.login.ToggleAction
import app.ui3.ValueEmitAction
import scrolling.FlowUtils

private suspend fun streamStartCoroutine(scope: PointerInputScope, client: Function1<Any, Any>, flowState: MutableState<Any?>, urlState: a0_2, positionState: MutableLongState, durationState: MutableLongState, flagState: MutableState<Any?>, liveState: MutableLongState) {
    FlowUtils.detectDrag(scope, emit = ValueEmitAction(client, flowState, 3), receive = ToggleAction(flowState, 12), select = ProgressDragCallback(urlState, positionState, flowState, durationState, flagState, liveState))
}
