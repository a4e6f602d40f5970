package scrolling

/** Waits for a pointer change that comes at least 40 ms after [state]. */
class PrefetchContinuation(
    val state: v0.r_2
) : suspend (app.touch.B_2) -> v0.r_2 {
    override suspend fun invoke(scope: app.touch.B_2): v0.r_2 {
        var current: v0.r_2
        val startTime = state.b
        scope.q()
        // Returns the first change whose b reaches startTime + 40; for example, a start of 1000
        // waits for 1040 or later.
        val targetTime = startTime + 40L
        do {
            current = scrolling.W0_2.c(scope)
        } while (current.b < targetTime)
        return current
    }
}
