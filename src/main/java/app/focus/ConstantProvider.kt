/*
 * A no-argument function whose idx selects its constant: index 0 returns false, and 1 or any other
 * index returns Unit, with one shared instance for each.
 */
package app.focus

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ConstantProvider(arity: Int, val idx: Int) : Lambda<Any>(arity), Function0<Any> {
    companion object {
        @JvmField val FALSE_PROVIDER = ConstantProvider(0, 0)
        @JvmField val UNIT_PROVIDER = ConstantProvider(0, 1)
    }

    override fun invoke(): Any {
        return when(idx) {
            0 -> false
            1 -> Unit
            else -> Unit
        }
    }
}
