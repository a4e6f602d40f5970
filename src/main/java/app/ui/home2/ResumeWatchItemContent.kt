/*
 * Renders one resume-watching card for a given index. It picks the entry and derives a display
 * title and a focus key. The backdrop comes from a produced state that starts with cached
 * metadata, may be filled in by ResumeWatchLoader, and falls back to the entry's own image. All of
 * this goes to MediaCards.ContinueWatchingCard, together with a focus and key-handling modifier
 * chain and two remembered action objects that share playState, selectedState and the other
 * constructor fields.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import app.ui.focus.EdgeFocusLambda
import app.ui3.MediaCards
import com.zenvato.streamtv.data.model.ResumeWatchItem
import kotlinx.coroutines.CoroutineScope

// Card for one entry of the resume-watching row.
internal class ResumeWatchItemContent(
    private val items: List<ResumeWatchItem>,
    private val ids: List<String>,
    private val normalModifier: FocusRequester,
    private val focusedModifier: FocusRequester,
    private val scope: CoroutineScope,
    private val navigator: LazyListState,
    private val actionModifier: FocusRequester,
    private val repository: PlaylistRepository,
    private val badges: List<Any>,
    private val labels: List<Any>,
    private val titleLoader: Function2<*, *, *>,
    private val onItemClick: Function1<*, *>,
    private val onLongClick: Function1<*, *>,
    private val focusState: MutableState<String?>,
    private val playState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid position in items. isLast is measured against ids, so ids must
        // have the same length as items for the last card to be marked as the row end.
        val item = items[index]
        // This key is compared with focusState.value further down. For example, an entry with id
        // 42 gives "home_resume_42".
        val resolvedTitle = "home_resume_" + item.id
        val isFirst = index == 0
        val isLast = index == ids.lastIndex
        // A series name wins over a movie name, which wins over the plain entry title. The result
        // is both the cache lookup key and the loader key.
        val itemTitle = item.series?.name ?: item.movie?.name ?: item.title
        // Only movie or series entries are looked up in the cache. Other entries start with a null
        // backdrop and end up on item.imageUrl.
        val cachedMeta = if (item.movie != null || item.series != null) MetadataLookup.findEntry(
            itemTitle,
            null,
        ) else null
        // Starts from the cached backdrop and lets the loader fill it in; blank values fall back to the item image.
        val imageUrl = produceState(
            cachedMeta?.backdropUrl,
            item.id,
            itemTitle,
            remember(item, itemTitle) { ResumeWatchLoader(item, itemTitle) },
        ).value?.let { if (!it.isBlank()) it else null } ?: item.imageUrl
        // In the modifier chain, normalModifier is attached only to the card at index 0.
        // focusedModifier is attached only to the card whose key equals focusState.value, so
        // requesting focus on it reaches that one card.
        MediaCards.ContinueWatchingCard(
            item.title,
            item.subtitle,
            item.remainingText,
            imageUrl,
            item.progress,
            0f,
            0f,
            Modifier.focusProperties(remember(isFirst, isLast) { EdgeFocusLambda(2, isFirst, isLast) })
                .then(if (isFirst) Modifier.focusRequester(normalModifier) else Modifier)
                .then(if (focusState.value == resolvedTitle) Modifier.focusRequester(focusedModifier) else Modifier)
                .onPreviewKeyEvent(
                    remember(isLast, isFirst, this.scope, navigator, actionModifier) {
                        // This line refers to the class's CoroutineScope field, not the
                        // LazyItemScope parameter. The handler is rebuilt whenever the first/last
                        // flags, scope, navigator or actionModifier change.
                        ResumeItemKeyHandler(isLast, isFirst, this.scope, navigator, actionModifier)
                    },
                ),
            remember(
                navigator,
                repository,
                resolvedTitle,
                item,
                badges,
                labels,
                titleLoader,
                onItemClick,
                onLongClick,
            ) {
                // playState, selectedState and hoverState are not remember keys. They are shared
                // MutableState objects, so the action reads their current values through the same
                // references.
                ResumeItemClickAction(
                    navigator, repository, resolvedTitle, item, badges, labels,
                    playState, selectedState, titleLoader, onItemClick, onLongClick, hoverState,
                )
            },
            remember(navigator, repository, resolvedTitle, item, onLongClick, onItemClick, titleLoader) {
                // The secondary action uses a narrower key set than the click action. A change to
                // badges or labels alone does not rebuild it.
                ResumeItemSecondaryAction(
                    navigator, repository, resolvedTitle, item, onLongClick, onItemClick,
                    titleLoader, playState, selectedState,
                )
            },
        )
    }
}
