package ui.graphics

import java.util.function.DoubleUnaryOperator

/**
 * Lets a (Double) -> Double [function] be passed where a DoubleUnaryOperator is expected.
 */
class FunctionAdapter(val function: (Double) -> Double, val bc: Int) : DoubleUnaryOperator {

    override fun applyAsDouble(operand: Double): Double = when(bc){
        0 -> function.invoke(operand)
        else -> function.invoke(operand)
    }
}
