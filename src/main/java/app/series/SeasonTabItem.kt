/*
 * Draws one season tab: a localized label plus the season key, marked selected when the key equals
 * focusedState. Its focus properties and StringSetterAction handlers over expandedState and
 * focusedState are remembered across recompositions.
 */
package app.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import app.i18n.LanguageSupport

@Composable
fun LazyItemScope.SeasonTabItem(
    seasons: List<String>,
    seasonIds: List<String>,
    expandedState: MutableState<String>,
    focusedState: MutableState<String>,
    focusEnabled: Boolean,
    index: Int
) {
    // index must be within seasons, or this throws IndexOutOfBoundsException.
    val seasonKey = seasons[index]
    val seasonLabel = LanguageSupport.localize("Saison", "Season", "Temporada", "Staffel", "Stagione", "الموسم") +
        " " +
        seasonKey
    // Selection compares against focusedState, not expandedState.
    val isSelected = seasonKey == focusedState.value
    // focusEnabled is a key, so a change to it alone rebuilds the lambda.
    val focusPropertiesLambda = remember(index, seasonIds, focusEnabled) {
        LoadCategoriesContinuation(index, seasonIds, focusEnabled)
    }
    val modifier = Modifier.focusProperties(focusPropertiesLambda)
    val onClick = remember(seasonKey) { StringSetterAction(seasonKey, expandedState, 0) }
    // This is keyed on focusedState as well, so a new state object rebuilds the handler.
    val onDisabled = remember(focusedState, seasonKey) { StringSetterAction(seasonKey, focusedState, 1) }
    app.series.SectionTitle(seasonLabel, isSelected, modifier, onClick, onDisabled)
}
