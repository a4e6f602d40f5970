/*
 * Casts its argument to h0.j and, depending on caseIndex, passes either the constructor's
 * focusTarget and focusNext or the shared h0.o_2.c to h, e, g and b. Every branch calls h, and the
 * result is always Unit.
 */
package app.ui3

class FocusPropertiesAction(val focusTarget: h0.o_2, val focusNext: h0.o_2, val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val focusProperties = it as h0.j
        val cur = h0.o_2.c
        when (caseIndex) {
            0 -> {
                focusProperties.h(focusTarget)
                focusProperties.b(focusNext)
            }
            // In this group g and b both receive h0.o_2.c, while h and e take the constructor
            // values.
            3, 4, 5, 6, 7, 8, 9, 10, 11, 16, 17, 18 -> {
                focusProperties.h(focusTarget)
                focusProperties.e(focusNext)
                focusProperties.g(cur)
                focusProperties.b(cur)
            }
            1 -> {
                focusProperties.h(cur)
                focusProperties.g(cur)
                focusProperties.b(focusTarget)
                focusProperties.e(focusNext)
            }
            2 -> {
                focusProperties.h(cur)
                focusProperties.g(focusTarget)
                focusProperties.b(cur)
                focusProperties.e(focusNext)
            }
            // Makes the same two calls as the else branch and leaves g and b untouched.
            12, 13, 14, 15, 19, 20 -> {
                focusProperties.h(focusTarget)
                focusProperties.e(focusNext)
            }
            else -> {
                focusProperties.h(focusTarget)
                focusProperties.e(focusNext)
            }
        }
        return Unit
    }
}
