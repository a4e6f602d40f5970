package scrolling

import app.replay.ReplayUiUtils
import kotlin.jvm.internal.Ref

class ScrollController(
    var scrollableState: w.q0_2,
    var scrollSpec: u.p0_2,
    var nestedScrollSpec: w.m_2,
    var orientation: scrolling.T_2,
    var reverseDirection: Boolean,
    var pointerNode: u0.d_2
) {
    var animationPriority: Int = 1
    var flingBehavior: scrolling.Z_2 = androidx.compose.foundation.gestures.a_2.a
    val nestedScrollConnection: w.u0_2 = w.u0_2(this)
    val scrollScope: a0.s_2 = a0.s_2(19, this)

    fun reverseFloat(f: Float): Float {
        // Negation is its own inverse, so applying it twice returns the original value.
        return if (reverseDirection) f * -1 else f
    }

    /** Reverses Offset based on [reverseDirection] */
    fun reverseOffset(offset: Long): Long {
        return if (reverseDirection) i0.c_2.i(-1.0f, offset) else offset
    }

    fun mainAxisValue(offset: Long): Float {
        return if (orientation == scrolling.T_2.Horizontal) i0.c_2.d(offset) else i0.c_2.e(offset)
    }

    /** Converts [value] into relative Offset, where [value] is on axis relative to [orientation] */
    fun toOffset(value: Float): Long {
        return when {
            // A zero delta returns 0L directly without calling lerpFloat.
            value == 0f -> 0L
            // Horizontal puts the value in the first argument of lerpFloat, vertical in the
            // second.
            orientation == scrolling.T_2.Horizontal -> ReplayUiUtils.lerpFloat(value, 0f)
            else -> ReplayUiUtils.lerpFloat(0f, value)
        }
    }

    suspend fun scrollInternal(priority: u.i0_2, block: suspend w.u0_2.() -> Unit) {
        scrollableState.e(priority, w.w0_2(this, block, null))
    }

    /**
     * Passes [offset] to the attached parent node before and after scrolling [scope]
     * along the main axis, and returns the sum of all three parts.
     */
    fun scrollBy(scope: scrolling.Z_2, offset: Long, source: Int): Long {
        val node = pointerNode.a
        // The parent is used only while the node is attached; otherwise the pre-scroll share is
        // 0L.
        val parent = if (node != null && node.isAttached) B0.f_2.k(node) as u0.g_2? else null

        val preConsumed = parent?.A(source, offset) ?: 0L
        val remaining = i0.c_2.g(offset, preConsumed)
        // reverseOffset runs before and after scope.a, so scope sees the direction-adjusted delta
        // and consumed comes back in the caller's direction.
        val consumed = reverseOffset(toOffset(scope.a(mainAxisValue(reverseOffset(i0.c_2.a(if (orientation == scrolling.T_2.Horizontal) 1 else 2, remaining, 0f))))))
        val available = i0.c_2.g(remaining, consumed)
        val node2 = pointerNode.a
        // The parent is looked up again after scope.a, so the post-scroll phase follows the node's
        // attachment at that moment.
        val parent2 = if (node2 != null && node2.isAttached) B0.f_2.k(node2) as u0.g_2? else null
        val postConsumed = parent2?.f0(consumed, available, source) ?: 0L
        // The result is preConsumed + consumed + postConsumed.
        return i0.c_2.h(i0.c_2.h(preConsumed, consumed), postConsumed)
    }

    /** Runs a scroll for [velocity]; the scroll block updates the shared remaining value that is returned. */
    suspend fun performFling(velocity: Long): W0.o_2 {
        val remaining = Ref.LongRef()
        remaining.element = velocity
        scrollInternal(u.i0_2.Default, w.t0_2(this, remaining, velocity, null))
        return W0.o_2(remaining.element)
    }
}
