package app.player2

import androidx.compose.ui.input.pointer.PointerInputScope
import app.series.SeriesLambdas

/**
 * Pointer input block that hands the gestures to the session callbacks.
 *
 * @param onSessionEvent Called when a player session event occurs.
 */
class RunPlayerSessionCoroutine(
    private val onSessionEvent: (Any?) -> Unit,
    private val sessionState: Q.a0_2,
    private val historyStore: Q.h0_2,
) {
    /**
     * No update lambda is passed here, only the session callbacks. The last argument is 7, where
     * CollectPlayerStateCoroutine passes 6.
     */
    public suspend fun invokeSuspend(scope: PointerInputScope) {
        val seriesLambdas = SeriesLambdas(onSessionEvent, sessionState, historyStore, 12)
        scrolling.W0_2.d(scope, null, seriesLambdas, 7)
    }
}
