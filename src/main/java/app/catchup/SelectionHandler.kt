/*
 * Holds two MutableStates and a kind, and invoke picks by kind how to use them: fill a lazy list
 * from the first state, allow focus only when both states are null, or write a flag and a message
 * into the pair. Kinds 0, 1, 2 and 24 have their own branches. Every other kind stores text in the
 * first state and clears the second.
 */
package app.catchup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import app.events.ContentTypeSelector
import app.series.FocusPropertiesLambda2
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * state and otherState change roles by kind. Kinds 1 and 2 read the series and the movie from
 * opposite slots.
 */
class SelectionHandler(val state: MutableState<Any?>, val otherState: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                // The list is read from state on each call, and otherState is passed on to each
                // row.
                val items = state.value as List<*>
                val size = items.size
                val contentType = ContentTypeSelector(items, 5)
                val itemContent = RowItemContent(items, otherState, 2)
                scope.items(size, null, contentType, Y.b_2(-632812321, itemContent, true))
                Unit
            }
            1 -> {
                val focusProperties = p1 as FocusProperties
                val currentSeries = state.value as SeriesItem?
                val currentMovie = otherState.value as VodMovie?
                val isTrulyEmpty = currentSeries == null && currentMovie == null
                // canFocus is true only when neither slot holds a value. For example, a non-null
                // movie with a null series makes it false and installs FocusPropertiesLambda2(6).
                focusProperties.canFocus = isTrulyEmpty
                if (!isTrulyEmpty) {
                    focusProperties.c(FocusPropertiesLambda2(6))
                }
                Unit
            }
            2 -> {
                val focusProperties = p1 as FocusProperties
                // Same test with the slot types reversed: state holds the movie and otherState
                // holds the series.
                val isTrulyEmpty = (state.value as VodMovie?) == null && (otherState.value as SeriesItem?) == null
                focusProperties.canFocus = isTrulyEmpty
                if (!isTrulyEmpty) {
                    focusProperties.c(FocusPropertiesLambda2(13))
                }
                Unit
            }
            24 -> {
                val reason = p1 as String?
                state.value = false
                otherState.value = "\u00c9chec du t\u00e9l\u00e9chargement : $reason"
                Unit
            }
            else -> {
                // A null argument fails this cast. Otherwise the text goes to state and otherState
                // is reset to null.
                val text = p1 as String
                state.value = text
                otherState.value = null
                Unit
            }
        }
    }
}
