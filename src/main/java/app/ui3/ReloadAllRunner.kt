/*
 * Holds every argument that animateScrollSequence needs, so that the call can run later as a
 * single suspend step. execute forwards each stored field under the parameter name of the same
 * name. It adds one fixed argument of its own, so the stored state holders, flags and focus
 * requesters are only read by that call and never by this class.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class ReloadAllRunner(
    private val items: List<Any?>,
    private val title: String,
    private val modifier: FocusRequester,
    private val secondaryModifier: FocusRequester,
    private val secondaryItems: List<Any?>,
    private val trailingModifier: FocusRequester,
    private val firstState: ContextHolder,
    private val secondState: ContextHolder,
    private val thirdState: ContextHolder,
    private val firstFlag: MutableState<Boolean>,
    private val secondFlag: MutableState<Boolean>,
    private val layout: FavoritesRepository,
    private val focusState: MutableState<Any?>,
    private val extraItems: List<Any?>
) {
    /**
     * tempTlsEnabled is not a field and is always passed as false, so callers cannot change it
     * through this class.
     */
    suspend fun execute() {
        animateScrollSequence(
            items = this.items,
            title = this.title,
            modifier = this.modifier,
            secondaryModifier = this.secondaryModifier,
            secondaryItems = this.secondaryItems,
            trailingModifier = this.trailingModifier,
            firstState = this.firstState,
            secondState = this.secondState,
            thirdState = this.thirdState,
            firstFlag = this.firstFlag,
            secondFlag = this.secondFlag,
            layout = this.layout,
            focusState = this.focusState,
            extraItems = this.extraItems,
            tempTlsEnabled = false
        )
    }
}
