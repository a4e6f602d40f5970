/*
 * Provides one reusable single-argument function whose effect is fixed by the integer given at
 * construction. Most codes cast the argument to FocusProperties and pass either initialState or
 * the shared FocusRequester.c to some of its e, g, b and h members. Codes 23 and 26, and any code
 * with no branch of its own, ignore the argument and call b() on initialState. Both fields are
 * read-only, so the same instance has the same effect on every call.
 */
package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Shared by several call sites; [stateHolder] selects which focus rules or focus move applies.
class FocusActionLambda(
    val initialState: FocusRequester,
    val stateHolder: Int
) : Function1<Any, Any> {
    /**
     * The Any return type lets the class serve as a Function1; every branch returns Unit, and a
     * branch that casts throws ClassCastException when param is not a FocusProperties.
     */
    override fun invoke(param: Any): Any {
        when (stateHolder) {
            // Code 10 makes the same four calls as code 0, so a change to one does not carry over
            // to the other.
            0 -> {
                val state = param as FocusProperties
                state.e(initialState)
                state.g(FocusRequester.c)
                state.b(FocusRequester.c)
                state.h(FocusRequester.c)
                return Unit
            }
            // Codes 1, 5, 7, 9, 12, 16 and 17 all make these same two calls, each in its own
            // branch.
            1 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            // Codes 2, 4, 6, 8, 11, 13, 15 and 24 only hand initialState to h.
            2 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            // Code 14 repeats these two calls.
            3 -> {
                val state = param as FocusProperties
                state.g(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            4 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            5 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            6 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            7 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            8 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            9 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            10 -> {
                val state = param as FocusProperties
                state.e(initialState)
                state.g(FocusRequester.c)
                state.b(FocusRequester.c)
                state.h(FocusRequester.c)
                return Unit
            }
            11 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            12 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            13 -> {
                (param as FocusProperties).h(initialState)
                return Unit
            }
            14 -> {
                val state = param as FocusProperties
                state.g(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            15 -> {
                val state = param as FocusProperties
                state.h(initialState)
                return Unit
            }
            16 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            17 -> {
                val state = param as FocusProperties
                state.b(FocusRequester.c)
                state.h(initialState)
                return Unit
            }
            // Code 18 is the only one that passes initialState to g, and it sets nothing else.
            18 -> {
                val state = param as FocusProperties
                state.g(initialState)
                return Unit
            }
            // initialState goes to b here and to g in code 20, while the other two of e, g and b
            // receive FocusRequester.c.
            19 -> {
                val state = param as FocusProperties
                state.e(FocusRequester.c)
                state.g(FocusRequester.c)
                state.b(initialState)
                return Unit
            }
            20 -> {
                val state = param as FocusProperties
                state.e(FocusRequester.c)
                state.b(FocusRequester.c)
                state.g(initialState)
                return Unit
            }
            // Same targets as codes 3 and 14 plus b(FocusRequester.c), with h called first.
            21 -> {
                val state = param as FocusProperties
                state.h(initialState)
                state.g(FocusRequester.c)
                state.b(FocusRequester.c)
                return Unit
            }
            // Code 22 is the only one that passes initialState to two members, e and b.
            22 -> {
                val state = param as FocusProperties
                state.g(FocusRequester.c)
                state.h(FocusRequester.c)
                state.e(initialState)
                state.b(initialState)
                return Unit
            }
            // Code 23 never reads param, so any argument works, even one that is not a
            // FocusProperties.
            23 -> {
                initialState.b()
                return Unit
            }
            24 -> {
                val state = param as FocusProperties
                state.h(initialState)
                return Unit
            }
            25 -> {
                val state = param as FocusProperties
                state.e(initialState)
                // Code 25 only hands initialState to e.
                return Unit
            }
            26 -> {
                initialState.b()
                return Unit
            }
            else -> {
                // An unknown code, such as 27 or -1, ends up here and calls initialState.b(), the
                // same as codes 23 and 26.
                initialState.b()
                return Unit
            }
        }
    }
}
