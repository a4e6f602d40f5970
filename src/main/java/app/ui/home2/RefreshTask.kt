package app.ui.home2

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.geometry.Rect
import t.z_2

/**
 * Answers bring-into-view requests by moving this row back toward its start instead of to the
 * requested child.
 */
private class RowStartResponder(
    private val listState: LazyListState
) : BringIntoViewResponder {
    override suspend fun bringChildIntoView(localRect: () -> Rect?) {
        // Look for the first item among the visible ones.
        val prog = listState.h().j.firstOrNull { it.a == 0 }
        if (prog == null) {
            // The first item is off screen: scroll back to it.
            runCatching { listState.f(0) }
            return
        }

        // Already fully in view.
        val offset = prog.m.toFloat()
        if (offset >= 0f) return

        runCatching {
            listState.animateScrollBy(offset, tween(durationMillis = 440, easing = z_2.a))
        }
    }

    /**
     * Left and top are pinned at zero, so parents are asked to reveal everything from the row's
     * origin to the child's far corner. Example: (300, 10, 400, 60) becomes (0, 0, 400, 60).
     */
    override fun calculateRectForParent(localRect: Rect): Rect {
        return Rect(
            left = 0f,
            top = 0f,
            right = localRect.right,
            bottom = localRect.bottom
        )
    }
}
