/*
 * Checks an index against items by reading that element and discarding it. The variant fixed at
 * construction picks a when branch, but every branch performs the same read.
 */
package app.ui.home2

// Reads the item at the given index (so an out-of-range index throws) and always yields null.
class ItemIndexAccessor(
    private val items: List<Any?>,
    private val variant: Int
) : Function1<Any?, Any?> {

    /**
     * p must be a Number, or the cast fails. A non-integer is truncated by toInt, so 2.9 reads
     * index 2. A negative or too-large index throws IndexOutOfBoundsException.
     */
    override fun invoke(p: Any?): Any? {
        when (variant) {
            0 -> {
                items[(p as Number).toInt()]
                return null
            }
            1 -> {
                items[(p as Number).toInt()]
                return null
            }
            2 -> {
                items[(p as Number).toInt()]
                return null
            }
            3 -> {
                items[(p as Number).toInt()]
                return null
            }
            4 -> {
                items[(p as Number).toInt()]
                return null
            }
            5 -> {
                items[(p as Number).toInt()]
                return null
            }
            6 -> {
                items[(p as Number).toInt()]
                return null
            }
            7 -> {
                items[(p as Number).toInt()]
                return null
            }
            8 -> {
                items[(p as Number).toInt()]
                return null
            }
            9 -> {
                items[(p as Number).toInt()]
                return null
            }
            10 -> {
                items[(p as Number).toInt()]
                return null
            }
            11 -> {
                items[(p as Number).toInt()]
                return null
            }
            else -> {
                // Variants outside 0 to 11, including negative ones, reach this branch and behave
                // like the numbered branches.
                items[(p as Number).toInt()]
                return null
            }
        }
    }
}
