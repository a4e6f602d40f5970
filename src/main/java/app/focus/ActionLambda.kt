/*
 * One function class whose idx picks the behaviour, exposed as shared companion instances. Index 0
 * turns focusability off on a FocusProperties argument, 1 and 2 ignore the FocusState and return
 * FocusRequester.Default, and 3 or higher passes a CatalogContinuation to applyAction.
 */
package app.focus

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ActionLambda(arity: Int, val idx: Int) : Lambda<Any>(arity), Function1<Any, Any> {
    companion object {
        @JvmField val DISABLE_ACTION = ActionLambda(1, 0)
        @JvmField val RESET_ACTION = ActionLambda(1, 1)
        @JvmField val APPLY_ACTION = ActionLambda(1, 2)
        @JvmField val REMOVE_ACTION = ActionLambda(1, 3)
        @JvmField val CLEAR_ACTION = ActionLambda(1, 4)
    }

    /**
     * The argument is cast inside each case, so passing the wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any): Any {
        return when(idx) {
           0 -> {
               val f = p1 as FocusProperties
               f.setCanFocus(false)
           }
            1 -> {
                val f  = p1 as FocusState
                FocusRequester.Default
            }
            2 -> {
                val f  = p1 as FocusState
                FocusRequester.Default
            }
            3 -> applyAction(p1 as CatalogContinuation)
            else -> applyAction(p1 as CatalogContinuation)
        }
    }
}
