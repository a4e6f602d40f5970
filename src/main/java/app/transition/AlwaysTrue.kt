package app.transition

/**
 * Lambda constante `{ true }`, allouée une seule fois (object).
 */
object AlwaysTrue : Function0<Boolean> {
    /**
     * Stateless; every call returns true, so one shared instance suffices.
     */
    override fun invoke(): Boolean = true
}
