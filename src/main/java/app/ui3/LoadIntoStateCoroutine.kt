/*
 * Provides the `produceState` producer that fills the state with the logo resolved from `endpoint`
 * and `token`.
 */
package app.ui3

import androidx.compose.runtime.ProduceStateScope

class LoadIntoStateCoroutine(
    private val endpoint: String,
    private val token: String,
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(p1: ProduceStateScope<Any?>) {
        p1.value = RadioFaviconResolver.resolveLogo(endpoint, token)
    }
}
