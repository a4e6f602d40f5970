/*
 * Draws the series section of a lazy list. It shows a title with the current size of seriesCount,
 * then a spacer padded by 10 dp, then a horizontal row whose items come from a SeriesRowLambda
 * built from the constructor values. Reading seriesCount.value during composition makes the title
 * follow changes to the list. When focusable is set, the row's modifier gains focus properties
 * from a remembered FocusAndFormatFunction.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp

class SeriesListItem(
    val focusable: Boolean,
    val style: LazyListState,
    val serverName: String,
    val selectedDns: MutableState<String>,
    val dnsList: MutableState<Any?>,
    val dnsSelection: BackCallback,
    val inputMethodManager: InputMethodManager,
    val anchorView: View,
    val focusRequester: (Any?) -> Any?,
    val seriesCount: MutableState<List<Any?>>,
    val textColor: FocusRequester,
    val loadingState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val placeholder: FocusRequester
) : (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // Plain Modifier base shared by the spacer and the row.
        val vodListAdapter: Modifier = Modifier
        TextBlock(
            text = "Séries (${seriesCount.value.size})",
            color = CloseIcons.titleColor,
            fontSize = VodUiUtils.packInt(18),
            fontWeight = ColorToken.bodyWeight
        )
        SpacerLayout.spacer(p2, vodListAdapter.padding(10.dp))
        val addonInstallKeyListener: Modifier = if (focusable) {
            // remember keeps one FocusAndFormatFunction for this call site across recompositions.
            val adapter: FocusAndFormatFunction = remember { FocusAndFormatFunction(10) }
            vodListAdapter.focusProperties(adapter)
        } else {
            vodListAdapter
        }
        val containerLabel: ArrangementSpec = ArrangementSpec(14)
        // Only the listed keys rebuild the row lambda. Swapping in new seriesCount, textColor,
        // loadingState, errorState or placeholder instances alone keeps the earlier lambda, which
        // still reads the states it was built with.
        val videoPlayer: SeriesRowLambda? =
            remember<SeriesRowLambda>(serverName, selectedDns, dnsList, focusable, dnsSelection, inputMethodManager, anchorView, focusRequester) {
                SeriesRowLambda(
                    seriesCount = seriesCount,
                    serverName = serverName,
                    textColor = textColor,
                    focusable = focusable,
                    dnsSelection = dnsSelection,
                    inputMethodManager = inputMethodManager,
                    anchorView = anchorView,
                    focusRequester = focusRequester,
                    loadingState = loadingState,
                    errorState = errorState,
                    selectedDns = selectedDns,
                    dnsList = dnsList,
                    placeholder = placeholder
                )
            }
        // The composer p2 is passed on explicitly. The row receives the modifier chosen above,
        // style as the LazyListState passed in, and containerLabel.
        CardList.lazyRow(addonInstallKeyListener, style, null, false, containerLabel, null, null, false, videoPlayer, p2, 24576, 236)
    }
}
