/*
 * Callback that chooses its body by kind, and the secondary constructor fixes kind to 1. Kind 0
 * and the default branch pass h0.o_2.c to methods of the argument. Kind 1 forwards the integer
 * argument, with index and target, to a headers-map helper. Kind 2 forwards the byte array, with
 * index and target, to a websocket helper.
 */
package app.vod.ui

import io.ktor.http.cio.HttpHeadersMap
import io.ktor.websocket.RawWebSocketCommonKt

class FocusPropertiesLambda(
    private val index: Int,
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    constructor(target: HttpHeadersMap, index: Int) : this(index, target, 1)

    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val focusProperties = p1 as h0.j
                val requester = h0.o_2.c
                focusProperties.b(requester)
                focusProperties.g(requester)
                // Only index 0 also passes target to h, so in that case target must be an h0.o_2.
                if (index == 0) {
                    focusProperties.h(target as h0.o_2)
                }
                return Unit
            }
            1 -> {
                val intValue = p1 as Int
                return HttpHeadersMap.a(target as HttpHeadersMap, index, intValue)
            }
            2 -> {
                val bs = p1 as ByteArray
                return RawWebSocketCommonKt.a(index, target as z4.j, bs)
            }
            else -> {
                val focusProperties = p1 as h0.j
                val lastIndex = (target as List<*>).lastIndex
                // Only the last list position gets the call; with three items, only index 2
                // matches.
                if (index == lastIndex) {
                    focusProperties.b(h0.o_2.c)
                }
                return Unit
            }
        }
    }
}
