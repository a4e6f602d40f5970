/*
 * A no-argument callback bound to a CatalogContinuation: index 0 calls updateState, and any other
 * index calls refreshNode only while its node is attached.
 */
package app.focus

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class NodeLambda(val ptr: CatalogContinuation, val idx: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when(idx) {
            0 -> {
                ptr.updateState()
            }
            else ->  if (ptr.node.isAttached) {
                refreshNode(ptr)
            }
        }
    }
}
