package app.series

class FocusPropertiesSetter2(private val kind: Int, private val enabledStart: Boolean, private val enabledEnd: Boolean) :
    Function1<h0.j, Unit> {
    /**
     * Each enabled flag sets its property to h0.o_2.c. A false flag leaves that property
     * unchanged.
     */
    override fun invoke(properties: h0.j) {
        when (kind) {
            0 -> { if (enabledStart) properties.g(h0.o_2.c); if (enabledEnd) properties.b(h0.o_2.c); }
            1 -> { if (enabledStart) properties.g(h0.o_2.c); if (enabledEnd) properties.b(h0.o_2.c); }
            else -> { if (enabledStart) properties.g(h0.o_2.c); if (enabledEnd) properties.b(h0.o_2.c); }
        }
    }
}
