package app.ui3

import actions.ActionLambda
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer-input handler: the gesture callbacks update dataSource and report through onResult.
suspend fun PointerInputScope.dataLoadCoroutine(dataSource: Q.Z_2, onResult: () -> Unit) {
    // detectDragGestures keeps looping over drags and returns only when the pointer-input scope is
    // cancelled.
    detectDragGestures(
        onDragStart = MovieDetailState(dataSource, 0),
        onDragEnd = ActionLambda(onResult, dataSource, 12),
        onDrag = IncrementAction(dataSource, 0),
    )
}
