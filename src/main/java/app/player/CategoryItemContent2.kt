/*
 * Renders one row of a TV category list. Each item tracks its own focus through an interaction
 * source and compares its id with selectedIdState. From these it derives the background, text
 * color and font weight, with focus taking precedence over selection. Clicks go to a remembered
 * CategoryClickAction that shares highlightState and selectedState with the caller. Focus
 * properties come from a VodClickAction given the up and down requesters and the index.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.components.CategoryClickAction
import app.ui3.VodClickAction
import app.modifiers.focusScale
import app.modifiers.tvClickable
import app.playlist.PlaylistRepository
import app.ui.effects.ThemeColors
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.CategoryItemContent2(
    index: Int,
    categories: List<Category>,
    focusRequester: FocusRequester,
    viewModel: PlaylistRepository,
    scope: CoroutineScope,
    isCompact: Boolean,
    selectedIdState: MutableState<String?>,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    highlightState: MutableState<String?>,
    selectedState: MutableState<String?>) {

    // index must be within categories, or this throws IndexOutOfBoundsException.
    val cat = categories[index]
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val isSelected = cat.id == selectedIdState.value

    // La première catégorie porte le FocusRequester de la liste
    var focusModifier: Modifier = Modifier
    if (index == 0) {
        focusModifier = focusModifier.focusRequester(focusRequester)
    }

    // Règles de navigation du focus de l'élément
    val focusRules = remember(index) { VodClickAction(upFocusRequester, downFocusRequester, index) }

    // Recreated only when viewModel, cat or scope changes.
    val onClick = remember(viewModel, cat, scope) {
        CategoryClickAction(viewModel, cat, scope, highlightState, selectedState, 3)
    }

    // Couleur de fond : focalisée, sélectionnée (accent atténué) ou par défaut
    val backgroundColor =
        if (focused) j0.v_2.c else if (isSelected) j0.v_2.c(
            0.28f,
            ThemeColors.highlightColor()
        ) else Color(
            0x22FFFFFF
        )

    // Order matters: clip comes before background so the fill is cut to the 8dp corner shape, and
    // padding comes last so it insets the text inside the filled, clickable area. Padding is 8dp
    // by 3dp when compact and 12dp by 6dp otherwise.
    val itemModifier = focusModifier
        .focusProperties(focusRules)
        .focusScale(focused, 1.04f, 8.dp)
        .clip(ThemeColors.cornerShape(8.dp))
        .background(backgroundColor, RectangleShape)
        .tvClickable(interactionSource, onClick = onClick)
        .padding(horizontal = if (!isCompact) 12.dp else 8.dp, vertical = if (isCompact) 3.dp else 6.dp)

    // Couleur du texte : focalisée, sélectionnée ou par défaut
    val textColor = if (focused) j0.v_2.b else if (isSelected) j0.v_2.c else Color(0xCCFFFFFF)

    Box(modifier = itemModifier) {
        // Font size is 10sp when compact and 11sp otherwise. The name is limited to one line, and
        // the weight changes as soon as the item is either selected or focused.
        Text(
            text = cat.name,
            color = textColor,
            fontSize = (if (isCompact) 10 else 11).sp,
            fontWeight = if (!isSelected && !focused) P0.k_2.d else P0.k_2.f_3,
            maxLines = 1
        )
    }
}
