/*
 * Renders one of four pieces of Compose UI, chosen by caseIndex, from three untyped slots whose
 * meaning depends on the case. The class is a (Composer, Int) function object. invoke builds a
 * composable lambda for the chosen case and runs it with the composer it was given. Each case
 * casts first, second and third to the types it expects, so callers must fill the slots in the
 * order that case reads them; any mismatch throws ClassCastException during composition. Click
 * handlers are separate lambda objects held in remember, so recomposition reuses them.
 */
package ui

import actions.ConfigLambda
import actions.ItemLambda
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.cast.b
import com.zenvato.streamtv.data.model.PlaylistConfig
import modifiers.focusClickable
import modifiers.focusScale
import shared.Category
import shared.SharedButtonContents
import theme.accentColor
import viewmodel.SettingsViewModel

/**
 * The casts to generic types such as List<Category>, MutableState<*> and function types cannot be
 * checked at runtime, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
class ContentLambda(val first: Any?, val second: Any?, val third: Any?, val caseIndex: Int) : Function2<Composer, Int, Unit> {

    /**
     * Stores the MutableState given in the third position as second, so callers of this overload
     * pass (first, third, state). Kotlin picks it over the primary constructor whenever the third
     * argument is statically a MutableState, because it is the more specific match.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, caseIndex: Int) :
        this(first, second as Any?, third, caseIndex)

    /**
     * changed is forwarded as is, so the wrapped lambda sees the caller's change flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (caseIndex) {
                // caseIndex 0, 1 and 2 map to the three named cases; any other value, including a
                // negative one, falls through to the category list.
                0 -> ContextButton()
                1 -> ExitDialogContent()
                2 -> RemoveConfigButton()
                else -> CategoryVisibilityList()
            }
        }
        // A composable lambda is compiled into a (Composer, Int) -> Unit function
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    @Composable
    private fun ContextButton() {
        val context = first as Context
        val state = second as MutableState<*>
        // The same onClick instance survives recomposition until context or state changes; third
        // is read only when the handler is first built.
        val onClick = remember(context, state) { ContextLambda(context, third as MutableState<*>, state, 0) }
        TextButton(onClick = onClick, content = ButtonContents.textButton)
    }

    @Composable
    private fun ExitDialogContent() {
        // Clip comes before background so the fill follows the rounded corners. The border uses
        // the same 22dp shape, and padding comes last so it insets the content inside the border.
        Box(
            modifier = Modifier
                .width(420.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(Color(0xF510141D))
                .border(1.5.dp, Color(0x33FFFFFF), RoundedCornerShape(22.dp))
                .padding(28.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A 60dp rounded badge behind the exit icon; Color takes ARGB, so the leading 0x22
                // makes the fill mostly transparent.
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0x22E50914)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.ExitToApp,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Color(0xFFE50914)
                    )
                }
                Spacer(Modifier.height(18.dp))
                Text(
                    "Quitter Monkizz Play ?",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "\u00cates-vous certain de vouloir fermer l'application et retourner \u00e0 l'\u00e9cran d'accueil TV ?",
                    color = Color(0xAAFFFFFF),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
                Spacer(Modifier.height(26.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each call passes a label, a boolean, an optional FocusRequester and a
                    // callback. Only the second call passes the FocusRequester taken from second;
                    // the first passes null.
                    b("Annuler", false, null, first as () -> Unit)
                    b("Quitter", true, second as FocusRequester, third as () -> Unit)
                }
            }
        }
    }

    @Composable
    private fun RemoveConfigButton() {
        val colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF453A))
        val shape = RoundedCornerShape(10.dp)
        val callback = first as (PlaylistConfig) -> Unit
        val config = third as PlaylistConfig
        // ConfigLambda gets the callback, the config and the state from second. It is rebuilt only
        // when callback or config changes.
        val onClick = remember(callback, config) { ConfigLambda(callback, config, second as MutableState<*>, 2) }
        Button(onClick = onClick, shape = shape, colors = colors, content = SharedButtonContents.dangerButton)
    }

    @Composable
    private fun CategoryVisibilityList() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list renders an empty Column.
            for (category in first as List<Category>) {
                // Reading the state's value during composition makes this list recompose when the
                // set changes. For example, if the set is {Sports} and this category is Sports,
                // hidden is true and the row shows the hidden label in grey; otherwise it shows
                // the shown label in green.
                val hidden = ((second as MutableState<*>).value as Set<*>).contains(category)
                // remember inside the loop is matched by call order, so each row keeps its own
                // source by list position; reordering the list hands an existing source to a
                // different category.
                val interactionSource = remember { MutableInteractionSource() }
                val focused by interactionSource.collectIsFocusedAsState()
                val viewModel = third as SettingsViewModel
                // Focus enlarges the row by 3% and swaps the background to accentColor. The click
                // handler ItemLambda is remembered per viewModel and category pair.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusScale(focused, 1.03f, 10.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (focused) accentColor() else Color(0xFF1D2436))
                        .focusClickable(
                            interactionSource,
                            onClick = remember(viewModel, category) { ItemLambda(viewModel, category, 15) }
                        )
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        category.name,
                        color = if (focused) Color.Black else Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // While the row is focused, both texts turn black so they stay readable on the
                    // accent background.
                    Text(
                        if (!hidden) "\ud83d\udc41\ufe0f Affich\u00e9" else "\ud83d\ude48 Masqu\u00e9",
                        color = if (focused) Color.Black else Color(if (!hidden) 0xFF4ADE80 else 0xFF94A3B8),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
