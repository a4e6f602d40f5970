/*
 * Draws the favorites series section as a column: a localized heading with the item count, a 14 dp
 * spacer, and a horizontal lazy row. The row's content is a remembered SeriesRowList, which
 * receives this class's state and callbacks and builds the cards.
 */
package app.download2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.i18n.LanguageSupport

class SeriesListContent(
    private val titleState: androidx.compose.runtime.MutableState<String>,
    private val scrollState: androidx.compose.runtime.MutableState<String>,
    private val selectedItemState: androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.SeriesItem?>,
    private val queryState: androidx.compose.runtime.MutableState<String>,
    private val onItemClick: () -> Unit,
    private val onFavoriteClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val onRemoveClick: (com.zenvato.streamtv.data.model.SeriesItem) -> Unit,
    private val modifier: androidx.compose.ui.focus.FocusRequester,
    private val padding: androidx.compose.ui.focus.FocusRequester,
    private val items: List<com.zenvato.streamtv.data.model.SeriesItem>,
    private val seriesDetails: app.playlist.PlaylistRepository,
    private val showTitle: Boolean,
    private val showSubtitle: Boolean,
    private val showHeader: Boolean
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val list = items
        Column(
            modifier = androidx.compose.ui.Modifier
        ) {
            // All six variants embed the same count; with 3 items the English text reads Series in
            // My List & Favorites (3).
            ListHeaderText(
                LanguageSupport.localize(
                    "Séries dans Ma Liste & Favorites (${list.size})",
                    "Series in My List & Favorites (${list.size})",
                    "Series en Mi Lista y Favoritas (${list.size})",
                    "Serien in Meine Liste & Favoriten (${list.size})",
                    "Serie nella Mia Lista e Preferite (${list.size})",
                    "مسلسلات في قائمتي والمفضلة (${list.size})"
                )
            )
            Spacer(modifier = androidx.compose.ui.Modifier.height(14.dp))
            val paddingValues = PaddingValues(
                start = 42.dp,
                end = 42.dp,
                top = 10.dp,
                bottom = 10.dp
            )
            // queryState and padding are not remember keys, so a new instance of either alone
            // reuses the old content.
            val effect = androidx.compose.runtime.remember(
                list, showTitle, showSubtitle, showHeader, titleState, modifier,
                onItemClick, onFavoriteClick, onRemoveClick, scrollState, seriesDetails,
                selectedItemState
            ) {
                // Arguments bind by position: this class's scrollState fills SeriesRowList's
                // titleState and its titleState fills SeriesRowList's scrollState. Likewise
                // showTitle and showSubtitle fill showTitle and showCount.
                SeriesRowList(
                    scrollState, selectedItemState, titleState, queryState,
                    onItemClick, onFavoriteClick, onRemoveClick,
                    modifier, padding, list, seriesDetails,
                    showTitle, showSubtitle, showHeader
                )
            }
            // Cards sit 16 dp apart inside 42 dp side and 10 dp vertical padding; index 0 stays at
            // the start.
            LazyRow(
                contentPadding = paddingValues,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                reverseLayout = false,
                content = effect
            )
        }
    }
}
