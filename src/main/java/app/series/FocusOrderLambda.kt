package app.series

/** Keeps focus from leaving the row past its first and last item. */
class FocusOrderLambda(
    private val index: Int,
    val mode: Int,
    private val items: List<Any?>
) : (h0.j) -> Unit {
    override fun invoke(focusProperties: h0.j) {
        // With a single item, index 0 is also lastIndex, so both properties are set.
        if (index == 0) {
            focusProperties.g(h0.o_2.c)
        }
        if (index == items.lastIndex) {
            focusProperties.b(h0.o_2.c)
        }
    }
}
