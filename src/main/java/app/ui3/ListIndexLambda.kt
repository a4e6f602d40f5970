/*
 * Looks up the list element at a numeric index and always returns null.
 */
package app.ui3

class ListIndexLambda(
    private val list: List<*>,
    private val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // A non-number argument or an out-of-range index throws.
        list[(p1 as Number).toInt()]
        return null
    }
}
