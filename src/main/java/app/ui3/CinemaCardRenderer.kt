/*
 * Draws one list item as a PosterCard, acting as an item lambda that receives the list, the item
 * index, the composer and change flags. The variant decides whether itemsState holds VodMovie or
 * SeriesItem values. The item at the index is checked against both saved lists, and the result
 * becomes the card's saved flag. A remembered click handler hides the soft keyboard and then
 * passes the item to onSelect. All three states must hold the type the variant expects, or the
 * unchecked casts fail at runtime.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

class CinemaCardRenderer(
    val variant: Int,
    val controller: C0.d1_2,
    val itemsState: MutableState<List<Any>>,
    val firstListState: MutableState<List<Any>>,
    val secondListState: MutableState<List<Any>>,
    val view: View,
    val inputMethodManager: InputMethodManager,
    val onSelect: (Any) -> kotlin.Unit,
) : (Any, Int, Composer, Int) -> kotlin.Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: Any, index: Int, composer: Composer, dirty1: Int) {
        // Skip the item when its index is unchanged and the composer allows skipping
        var dirty = dirty1
        // When bits 0x30 do not yet carry the index's change state, the composer is asked and the
        // result is recorded as 32 for changed or 16 for unchanged.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // 144 is 128 plus 16 (index unchanged) with bit 1 clear; any other result under mask 0x91
        // recomposes the item.
        if ((dirty and 0x91) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Any variant other than 0 is read as a series.
        val (card, alreadySaved) = when (variant) {
            0 -> {
                val m = itemsState.value[index] as VodMovie
                // An item counts as saved when either list has an entry with the same id, the same
                // non-null stream id, or a case-insensitively equal name. For example, a saved
                // "Alien" matches a new "ALIEN" even with a different id.
                val saved = (firstListState.value as List<VodMovie>).any { it.id == m.id || (m.streamIdInt != null && it.streamIdInt == m.streamIdInt) || it.name.equals(m.name, ignoreCase = true) } ||
                    (secondListState.value as List<VodMovie>).any { it.id == m.id || (m.streamIdInt != null && it.streamIdInt == m.streamIdInt) || it.name.equals(m.name, ignoreCase = true) }
                Pair<Any, Boolean>(m, saved)
            }
            else -> {
                val show = itemsState.value[index] as SeriesItem
                val saved = (firstListState.value as List<SeriesItem>).any { it.id == show.id || (show.seriesIdInt != null && it.seriesIdInt == show.seriesIdInt) || it.name.equals(show.name, ignoreCase = true) } ||
                    (secondListState.value as List<SeriesItem>).any { it.id == show.id || (show.seriesIdInt != null && it.seriesIdInt == show.seriesIdInt) || it.name.equals(show.name, ignoreCase = true) }
                Pair<Any, Boolean>(show, saved)
            }
        }
        val isVod = variant == 0
        val title = when (card) { is VodMovie -> card.name; else -> (card as SeriesItem).name }
        val posterUrl = when (card) { is VodMovie -> card.posterUrl; else -> (card as SeriesItem).coverUrl }
        val rating = when (card) { is VodMovie -> card.rating; else -> (card as SeriesItem).rating }
        // Remembers the click handler until one of its captured values changes
        composer.startReplaceGroup(if (isVod) -1576937554 else -1576875413)
        // Every check runs, because or does not short-circuit the way || does.
        val invalid = composer.changed(controller) or composer.changedInstance(inputMethodManager) or
            composer.changedInstance(view) or composer.changed(onSelect) or composer.changed(card)
        var onClick = composer.rememberedValue()
        // Composer.Empty means nothing is stored yet, so the handler is always built on first
        // composition.
        if (invalid || onClick === Composer.Empty) {
            onClick = {
                kotlin.run {
                    // The window token is read when the click happens, not when the handler is
                    // built.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
                    inputMethodManager.hideSoftInputFromInputMethod(view.getWindowToken(), 0)
                    onSelect.invoke(card)
                }
            }
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        // Title, poster URL and rating come from whichever item type was selected, and
        // alreadySaved sets the card's saved flag.
        PosterCard(
            title,
            posterUrl,
            rating,
            null,
            alreadySaved,
            false,
            null,
            105f,
            155f,
            null,
            null,
            null,
            onClick as () -> kotlin.Unit,
            composer,
            113246208,
            0,
            3688,
        )
    }
}
