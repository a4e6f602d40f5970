/*
 * Wraps a one-argument function as a FunctionAdapter so that equality and hash code come from the
 * wrapped delegate. Two wrappers are equal only when their delegates are equal, and anything that
 * is not a FunctionWrapper is never equal.
 */
package app.focus

import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(@JvmField val functionDelegate: (Any) -> Any) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<Any> {
        return functionDelegate
    }

    override fun equals(other: Any?): Boolean {
        return if(other is FunctionWrapper && other is FunctionAdapter) {
            functionDelegate == other.getFunctionDelegate()
        } else  {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
