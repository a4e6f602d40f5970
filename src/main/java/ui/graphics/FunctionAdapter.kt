package ui.graphics

import java.util.function.DoubleUnaryOperator

/**
 * Lets expirationTime be passed where a DoubleUnaryOperator is expected.
 */
class FunctionAdapter(val expirationTime: (Double) -> Double, val bc: Int) : DoubleUnaryOperator {

    override fun applyAsDouble(p0: Double): Double = when(bc){
        0 -> expirationTime.invoke(p0)
        else -> expirationTime.invoke(p0)
    }
}
