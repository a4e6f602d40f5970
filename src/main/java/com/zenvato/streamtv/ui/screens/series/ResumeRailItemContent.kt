/*
 * Draws one card of the "continue watching" rail for a list index, as a composable function object
 * that a TV lazy list calls per item. Each card gets a chain of focus modifiers, a focus listener
 * built from the repository and the item, and a key handler. Clicking or long-pressing a card
 * writes shared state, mainly repository.lastFocusedSeriesId, repository.activeSeriesDetail and
 * contextMenuTarget, so other screens react to it. The long press fills contextMenuTarget with
 * play, restart, remove and favourite actions that call back into the repository.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvResumeCard

import kotlinx.coroutines.CoroutineScope

/**
 * Итемы блока «Продолжить просмотр» на экране сериалов.
 */
class ResumeRailItemContent(
    private val items: List<ResumeWatchItem>,
    private val resumeRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val coroutineScope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val onSeriesSelected: (String, String) -> Unit,
    private val seriesList: State<List<SeriesItem>>,
    private val lastFocusedSeriesId: State<String?>,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    /**
     * Each remember below rebuilds its object only when its listed keys change, so recomposition
     * does not allocate new focus and key objects.
     */
    @Composable
    override operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        // The index comes from the lazy list, so it must stay within items; an index past the end
        // throws.
        val item = items[index]
        // Only index 0 carries both the rail and content requesters, so focusing either one lands
        // on the first card. The restore requester goes to the card whose id string matches
        // lastFocusedSeriesId. For item id 42 the string is "ser_resume_42", which is the same
        // format onClick stores, so coming back after a click refocuses that card.
        val modifier = androidx.compose.ui.Modifier
            .focusProperties(remember(index) { ResumeRailFocusProperties(index) })
            .then(if (index == 0) Modifier.focusRequester(resumeRailFocusRequester).focusRequester(contentFocusRequester) else Modifier)
            .then(if (lastFocusedSeriesId.value == "ser_resume_${item.id}") Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
            .onFocusChanged(remember(repository, item) { ResumeItemFocusListener(repository, item) })
            .onPreviewKeyEvent(remember(coroutineScope, mainListState, heroFocusRequester, index) {
                // resumeRailFocusRequester and isCategoryDrawerOpen are not remember keys, so the
                // handler keeps the instances it was first built with.
                ResumeRailKeyHandler(coroutineScope, index, false, mainListState, resumeRailFocusRequester, heroFocusRequester, isCategoryDrawerOpen)
            })
        // onClick first stores the card's id string for focus restore, then opens a series detail.
        // It tries three sources in order: the item's own series, a series found in the list, and
        // finally playback by stream URL.
        TvResumeCard(
            title = item.title,
            subtitle = item.subtitle,
            remainingText = item.remainingText,
            imageUrl = item.imageUrl,
            progress = item.progress,
            onClick = {
                repository.lastFocusedSeriesId.value = "ser_resume_${item.id}"
                if (item.series != null) {
                    // The item already holds its series, so no lookup is needed.
                    repository.activeSeriesDetail.value = item.series
                } else {
                    // Ищем сериал по id в пути ссылки или по названию
                    val match = seriesList.value.firstOrNull {
                        // The check takes the first series whose id appears as a whole path
                        // segment in the URL, or whose name equals the title. Id 77 matches
                        // ".../77/3.mp4", and the slashes keep it from matching ".../177/3.mp4".
                        item.streamUrl.contains("/${it.id}/") || it.name == item.title
                    }
                    if (match != null) {
                        repository.activeSeriesDetail.value = match
                    } else if (item.streamUrl.isNotBlank()) {
                        // If no series matches and the URL is blank, the click does nothing.
                        onSeriesSelected(item.title, item.streamUrl)
                    }
                }
            },
            modifier = modifier,
            onLongClick = {
                contextMenuTarget.value = ContextMenuTarget.Resume(
                    id = item.id,
                    title = item.title,
                    subtitle = item.subtitle,
                    imageUrl = item.imageUrl,
                    streamUrl = item.streamUrl,
                    isFavorite = item.series?.let { s -> favoriteSeries.value.any { it.id == s.id } } == true,
                    onPlay = {
                        if (item.streamUrl.isNotBlank()) onSeriesSelected(item.title, item.streamUrl)
                        else item.series?.let { repository.activeSeriesDetail.value = it }
                    },
                    onRestart = {
                        repository.restartResumeItem(item)
                        if (item.streamUrl.isNotBlank()) onSeriesSelected(item.title, item.streamUrl)
                        else item.series?.let { repository.activeSeriesDetail.value = it }
                    },
                    onRemove = {
                        repository.removeResumeItem(item.id)
                    },
                    onToggleFavorite = {
                        item.series?.let { repository.toggleFavoriteSeries(it) }
                    },
                )
            }
        )
    }
}
