package app.ui3

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Serves as a shared callback whose behaviour `caseIndex` selects. Most cases cast the argument
 * and store it in `state`, then return Unit. Cases 14 and 15 instead read `state` as a list and
 * return a key.
 */
class StateValueSetter(
    private val state: MutableState<Any?>,
    private val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The cast only checks that the argument is an image error; then the flag is set
                // to true.
                p1 as AsyncImagePainter.State.Error
                state.value = true
            }
            1 -> state.value = p1 as String
            2 -> state.value = p1 as String
            3 -> state.value = p1 as String
            4 -> state.value = p1 as String
            5 -> state.value = p1 as String
            6 -> state.value = p1 as String
            7 -> state.value = p1 as String
            8 -> state.value = p1 as String
            9 -> state.value = p1 as String
            10 -> state.value = p1 as String
            11 -> state.value = p1 as String
            12 -> state.value = p1 as String
            13 -> state.value = p1 as String
            // Grid item keys
            14 -> {
                val index = p1 as Int
                // The index is appended so that repeated ids still give distinct keys. For
                // example, index 3 holding a movie with id 42 gives "grid_mv_42_3".
                return "grid_mv_" + ((state.value as List<*>)[index] as VodMovie).id + "_" + index
            }
            15 -> {
                val index = p1 as Int
                return "grid_sr_" + ((state.value as List<*>)[index] as SeriesItem).id + "_" + index
            }
            // The stored value is what `a()` returns on the argument, not the argument itself.
            16 -> state.value = (p1 as h0.r_2).a()
            17 -> state.value = p1 as String
            18 -> state.value = p1 as String?
            19 -> state.value = p1 as Boolean
            else -> state.value = p1 as Float
        }
        // Any argument of the wrong type for its case throws ClassCastException before the store.
        return Unit
    }
}
