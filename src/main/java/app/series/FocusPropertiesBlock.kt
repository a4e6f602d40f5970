package app.series

import app.focus.j
import app.focus.o_2

class FocusPropertiesBlock(val index: Int, val itemList: List<Any>, val isLast: Boolean)
    : (j) -> Unit {
    override fun invoke(focusProperties: j) {
        // The first item gets g(o_2.c).
        if (index == 0) {
            focusProperties.g(o_2.c)
        }
        // The final item gets b(o_2.c) unless isLast is true.
        if (index == O3.o_2.f0(itemList) &&
            !isLast
        ) {
            focusProperties.b(o_2.c)
        }
    }
}
