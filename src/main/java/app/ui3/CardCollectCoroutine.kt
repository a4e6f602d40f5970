/*
 * Wraps the callback in a SeriesLoadContinuation with a null first argument and passes it to q0.
 */
package app.ui3

suspend fun app.touch.D_2.CardCollectCoroutine(
    m3u8: Function0<kotlin.Unit>,
) {
    q0(
        SeriesLoadContinuation(
            null,
            m3u8,
        ),
    )
}
