/*
 * Fills a lazy row with two consecutive blocks of items: every entry of channels first, then every
 * entry of pinnedChannels. Each block gets its own count, a key lambda over its list, a
 * content-type lambda and a composable item body. That body receives the shared states, focus
 * requesters, both lists, the view model and the coroutine scope, so each block can take the other
 * list into account when rendering.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.home.HomeViewModel
import app.ui.channels.PinnedChannelRowItem
import app.ui.common.IndexedContentTypeLambda
import app.ui.common.MediaKeySelector
import app.ui.lazy.IndexedKeyLambda
import app.ui.rows.ChannelRowItem
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class FavoritesLazyRowContent(
    private val repository: LazyListState,
    private val isVisible: MutableState<Boolean>,
    private val offset: MutableState<Int>,
    private val selection: MutableState<MediaItem?>,
    private val titleState: MutableState<String>,
    private val badgeState: MutableState<String>,
    private val countState: MutableState<Int>,
    private val pinnedState: MutableState<*>,
    private val content: (Any?) -> Unit,
    private val pinnedContent: (Any?) -> Unit,
    private val onChannelClick: FocusRequester,
    private val onChannelLongClick: FocusRequester,
    private val onFavoriteClick: FocusRequester,
    private val onRetry: FocusRequester,
    private val onDismiss: FocusRequester,
    private val onSwipe: FocusRequester,
    private val channels: List<MediaItem>,
    private val pinnedChannels: List<MediaItem>,
    private val rowKeys: List<*>,
    private val headerItems: List<*>,
    private val extras: List<*>,
    private val listState: HomeViewModel,
    private val scope: CoroutineScope,
    private val isEditing: Boolean,
    private val isLoading: Boolean,
    private val hasMore: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(rowScope: LazyListScope) {
        // Keys for the first block come from this selector applied per index over channels; the
        // lazy row needs keys unique across both blocks, since duplicate keys make it throw.
        val channelKey = MediaKeySelector(17)
        // The count is read once here, so the block reflects the list as it was when this scope
        // ran.
        val channelCount = channels.size
        val channelKeys = IndexedKeyLambda(channelKey, channels, 19)
        val channelTypes = IndexedContentTypeLambda(channels, 23)
        // Argument order differs from PinnedChannelRowItem's, e.g. onChannelLongClick and
        // onFavoriteClick swap places, so each constructor must be edited against its own
        // signature.
        val channelContent = ChannelRowItem(
            channels,
            isEditing,
            isLoading,
            pinnedChannels,
            channels,
            listState,
            onChannelClick,
            onChannelLongClick,
            onFavoriteClick,
            rowKeys,
            headerItems,
            hasMore,
            extras,
            scope,
            repository,
            onRetry,
            content,
            isVisible,
            offset,
            selection,
            onDismiss,
            onSwipe,
            titleState,
            badgeState,
            countState
        )
        // Registered first, so channels occupy row positions 0 to channels.size - 1; the item body
        // receives indices local to this block.
        rowScope.items(
            channelCount,
            channelKeys,
            channelTypes,
            composableLambdaInstance(-1091073711, true, channelContent)
        )

        val pinnedKey = MediaKeySelector(18)
        val pinnedCount = pinnedChannels.size
        val pinnedKeys = IndexedKeyLambda(pinnedKey, pinnedChannels, 20)
        val pinnedTypes = IndexedContentTypeLambda(pinnedChannels, 24)
        val pinnedItemContent = PinnedChannelRowItem(
            pinnedChannels,
            isEditing,
            isLoading,
            channels,
            pinnedChannels,
            onChannelClick,
            onFavoriteClick,
            onChannelLongClick,
            rowKeys,
            headerItems,
            hasMore,
            extras,
            scope,
            repository,
            onRetry,
            listState,
            pinnedContent,
            isVisible,
            pinnedState,
            onDismiss,
            onSwipe,
            titleState,
            badgeState,
            countState
        )
        // Pinned channels follow: with 5 channels and 2 pinned, they sit at row positions 5 and 6
        // but reach their item body as indices 0 and 1.
        rowScope.items(
            pinnedCount,
            pinnedKeys,
            pinnedTypes,
            composableLambdaInstance(-1091073711, true, pinnedItemContent)
        )
    }
}
