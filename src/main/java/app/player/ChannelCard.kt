/*
 * Renders one row of a lazy channel list as an episode card, picking the program airing now and
 * the one after it from the channel's EPG entries. Compose calls invoke for each index. It reads
 * the shared EPG map, the selected channel and the allChannels list, then derives the subtitle,
 * time badge, progress and up-next text. The focus requester is attached only to the row at
 * currentIndex. Handlers are remembered per row, so they survive recompositions until their keys
 * change.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.catchup.ChannelFocusLambda
import app.catchup.MediaItemSetterLambda
import app.catchup.StateUpdateAction
import app.i18n.LanguageSupport
import app.playlist.AppRepository
import app.ui3.MediaCards
import app.util.ChannelUtils
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import org.bouncycastle.jcajce.provider.digest.a_2

class ChannelCard(
    private val items: List<MediaItem>,
    private val allChannels: List<MediaItem>,
    private val currentIndex: Int,
    private val focusModifier: FocusRequester?,
    private val defaultModifier: FocusRequester,
    private val onClick: () -> Unit,
    private val actions: List<Any>,
    private val trailingModifier: FocusRequester,
    private val repository: AppRepository,
    private val onLongPress: (MediaItem, String) -> Unit,
    private val epgState: MutableState<Map<String, List<ChannelEpgProgram>>>,
    private val selectedState: MutableState<MediaItem?>,
    private val leadingModifier: FocusRequester,
    private val overlayModifier: FocusRequester,
    private val categoryState: MutableState<Any?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val nowSeconds = System.currentTimeMillis() / 1000L
        val categoryColors = CategoryTheme.CategoryThemeProvider
        // A channel with no entry in the EPG map gets a program list built from its name instead.
        val channelEpgPrograms = epgState.value[item.id] ?: ChannelUtils.buildFallbackPrograms(item.name)
        // Drops programs that have already ended, treating a stop time of 0 as open-ended. If
        // every program has ended, the whole list is kept. With now = 1000, stops of 900 and 1200
        // leave only the 1200 program.
        val candidatePrograms = channelEpgPrograms
            .filter { it.stopTimestamp == 0L || it.stopTimestamp > nowSeconds }
            .ifEmpty { channelEpgPrograms }
        // Prefers a program whose start/stop window contains now, then one reporting isLiveNow,
        // then simply the first candidate.
        val airingNow = candidatePrograms.firstOrNull { it.startTimestamp <= nowSeconds && it.stopTimestamp > nowSeconds }
            ?: candidatePrograms.firstOrNull { it.isLiveNow() }
            ?: candidatePrograms.firstOrNull()
        // Up next is the candidate right after airingNow. With fewer than two candidates there is
        // none. The local currentIndex inside this block shadows the constructor field.
        val upNext = if (airingNow != null && candidatePrograms.size > 1) {
            val currentIndex = candidatePrograms.indexOf(airingNow)
            if (currentIndex >= 0 && currentIndex + 1 < candidatePrograms.size) {
                candidatePrograms[currentIndex + 1]
            } else {
                candidatePrograms.lastOrNull()
            }
        } else {
            null
        }
        val favorite = allChannels.any { it.id == item.id }
        // Falls back from the airing program's title to the item's own currentProgram, then to a
        // localized live label.
        val subtitle = airingNow?.title
            ?: item.currentProgram
            ?: LanguageSupport.localize("Direct 4K", "Live 4K", "En Vivo 4K", "Live 4K", "Diretta 4K", "مباشر 4K")
        val badge = if (airingNow != null && airingNow.startFormatted.isNotEmpty()) {
            airingNow.startFormatted + " - " + airingNow.endFormatted
        } else {
            null
        }
        // A progress of 0.35 is shown when no program is found.
        val progressValue = airingNow?.progress ?: 0.35f
        // The next program's start time is put before its title only when that time is non-empty.
        // Otherwise the item's nextProgram or a localized "up next" label is used.
        val detail = upNext?.let { next ->
            if (next.startFormatted.isNotEmpty()) {
                next.startFormatted + " • " + next.title
            } else {
                next.title
            }
        }
            ?: item.nextProgram
            ?: LanguageSupport.localize(
                "Programme suivant",
                "Up next",
                "A continuación",
                "Als Nächstes",
                "Prossimo programma",
                "البرنامج التالي"
            )
        // Only the row at currentIndex gets a focus requester. It uses focusModifier, or
        // defaultModifier when that is null.
        val isFocused = index == currentIndex
        val focusedModifier = if (isFocused) {
            Modifier.focusRequester(focusModifier ?: defaultModifier)
        } else {
            Modifier
        }
        // leadingModifier and overlayModifier are not remember keys, so a change to them alone
        // keeps the old handler.
        val keyHandler = remember(index, onClick, actions, trailingModifier) {
            ChannelFocusLambda(index, onClick, actions, trailingModifier, leadingModifier, overlayModifier)
        }
        // wraps the card modifier with the remembered handler
        val cardModifier = a_2.h(currentComposer, false, focusedModifier, keyHandler, -1268875036)
        // selectedState is not a key, so this lambda is rebuilt only when item or repository
        // changes.
        val onSelect = remember(item, repository) {
            MediaItemSetterLambda(item, repository, selectedState, 8)
        }
        val onCategory = remember(item) {
            StateUpdateAction(item, categoryState, 2)
        }
        val onLongPressed = remember(onLongPress, item, subtitle) {
            ChannelLongPressCallback(onLongPress, item, subtitle, 1)
        }
        MediaCards.EpisodeCard(
            title = item.name,
            imageUrl = item.iconUrl,
            subtitle = if (badge != null) {
                // When a time badge exists it is also put in front of the subtitle, joined with a
                // bullet.
                badge + " • " + subtitle
            } else {
                subtitle
            },
            badge = badge,
            progress = progressValue,
            detail = detail,
            selected = selectedState.value?.id == item.id,
            favorite = favorite,
            null,
            onSelect,
            onCategory,
            onLongPressed,
            cardModifier
        )
    }
}
