/*
 * Draws the recent channels block of the home screen: a localized header, a gap, then a horizontal
 * lazy row of at most the first 12 channels. Each channel becomes a RecentChannelItem. Every focus
 * requester, shared state value and callback passed in goes to every item unchanged. Each item's
 * index and key decide which requesters it actually attaches, so one set of requesters serves the
 * whole row.
 */
package app.ui.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.home.HomeScreen
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

// Home list item: header and a row of the recently watched channels (at most 12).
@Composable
fun RecentChannelsSection(
    recentChannels: List<MediaItem>,
    skipInitialFocus: Boolean,
    lastFocusedKey: MutableState<String?>,
    downFocusEnabled: Boolean,
    rowBelowItems: List<Any>,
    secondRowBelowItems: List<Any>,
    scope: CoroutineScope,
    listState: LazyListState,
    topFocusRequester: FocusRequester,
    playlistRepository: PlaylistRepository,
    onChannelClick: (MediaItem, String) -> Unit,
    firstItemFocusRequester: FocusRequester,
    initialFocusRequester: FocusRequester,
    restoreFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    savedScrollIndex: MutableState<Int>,
    pendingFocusKey: MutableState<String?>,
) {
    // The header and row stack vertically. With an empty list the header still shows above an
    // empty row.
    Column {
        // localize receives one string for each of six languages and returns the one shown.
        HomeScreen.Header(
            LanguageSupport.localize(
                fr = "Chaînes regardées récemment",
                en = "Recently Watched Channels",
                es = "Canales vistos recientemente",
                de = "Kürzlich gesehene Sender",
                it = "Canali visti di recente",
                ar = "القنوات المشاهدة مؤخراً",
            ),
        )
        // A fixed 12 dp gap separates the header from the cards.
        Spacer(Modifier.height(12.dp))
        // The horizontal padding insets the first and last cards by 32 dp, and spacedBy puts 16 dp
        // between neighbouring cards.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Only the first 12 channels are shown. The key repeats the format built in
            // RecentChannelItem so focus keys and item keys match. Channel ids must be unique,
            // since Compose lazy lists reject duplicate keys. A single content type lets
            // compositions be reused across cards.
            itemsIndexed(recentChannels.take(12), key = { index, ch -> "home_recent_chan_${ch.id}" }, contentType = { index, ch -> "chan" }) { index, ch ->
                RecentChannelItem(
                    vod = ch,
                    index = index,
                    skipInitialFocus = skipInitialFocus,
                    lastFocusedKey = lastFocusedKey,
                    firstItemFocusRequester = firstItemFocusRequester,
                    initialFocusRequester = initialFocusRequester,
                    restoreFocusRequester = restoreFocusRequester,
                    downFocusEnabled = downFocusEnabled,
                    rowBelowItems = rowBelowItems,
                    secondRowBelowItems = secondRowBelowItems,
                    downFocusRequester = downFocusRequester,
                    scope = scope,
                    listState = listState,
                    topFocusRequester = topFocusRequester,
                    playlistRepository = playlistRepository,
                    onChannelClick = onChannelClick,
                    savedScrollIndex = savedScrollIndex,
                    pendingFocusKey = pendingFocusKey,
                )
            }
        }
    }
}
