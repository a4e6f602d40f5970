/*
 * Builds the rows of a lazy list for a VodMovie. It always adds one header row, then up to two
 * more rows, each added only when its backing list is non-empty. The class is a function object
 * over LazyListScope, so each call to invoke adds the rows again from the current values. Most
 * constructor values are only forwarded to the header's state object. The repository reaches the
 * header and both optional rows, and the movie reaches the header and the first optional row.
 */
package app.vod.ui

import Y.b_2
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.series.SettingsItemContent
import app.series.SettingsItemRenderer
import com.zenvato.streamtv.data.model.VodMovie
import app.focus.o_2
import kotlinx.coroutines.CoroutineScope

/**
 * The items list is fixed at construction, while logo is a MutableState read at invoke time, so
 * its current list decides whether the last row appears.
 */
class MovieDetailContent(
    private val items: List<Any?>,
    private val showActions: Boolean,
    private val title: String,
    private val subtitle: VodMovie,
    private val onPlayClick: o_2,
    private val onBuildPlaylistUrl: PlaylistRepository,
    private val onWatchLater: MutableState<Any?>,
    private val context: Context,
    private val data: String?,
    private val message: String?,
    private val genre: String?,
    private val progress: String?,
    private val errorMessage: Boolean,
    private val onFavoriteClick: MutableState<Any?>,
    private val onWatchLaterClick: o_2,
    private val onWatchedClick: MutableState<Any?>,
    private val onBack: String?,
    private val author: String?,
    private val onPlaytime: String?,
    private val detail: String?,
    private val watchLaterText: Boolean,
    private val attribute: Float,
    private val onAction: (Any?, Any?) -> Any?,
    private val isContentVisible: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val focusTarget: o_2,
    private val label: String?,
    private val overlayState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val showExtras: Boolean,
    private val extrasFocusTarget: o_2,
    private val hasExtras: Boolean,
    private val extrasState: MutableState<Any?>,
    private val logo: MutableState<List<*>>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        val headerComposable = b_2(
            612677764,
            MovieDetailState(
                showActions,
                title,
                subtitle,
                onPlayClick,
                onBuildPlaylistUrl,
                onWatchLater,
                context,
                data,
                message,
                genre,
                progress,
                errorMessage,
                onFavoriteClick,
                onWatchLaterClick,
                onWatchedClick,
                onBack,
                author,
                onPlaytime,
                detail,
                watchLaterText,
                attribute,
                onAction,
                isContentVisible,
                selectionState,
                focusTarget,
                label,
                overlayState,
                dialogState,
                scope,
                showExtras,
                extrasFocusTarget,
                hasExtras,
                extrasState
            ),
            true
        )
        // The header is added before the conditional rows, so it is always the first item, and it
        // is passed with null key and content type.
        lazyListScope.item(null, null, headerComposable)

        // An empty items list skips this row entirely rather than adding an empty one.
        if (items.isNotEmpty()) {
            val castContent = b_2(
                1135814217,
                SettingsItemContent(items, onBuildPlaylistUrl, subtitle, 1),
                true
            )
            lazyListScope.item(null, null, castContent)
        }

        // Reading logo.value here means the row follows whatever list the state holds when invoke
        // runs: with one or more elements the row is added, with none it is left out.
        if (logo.value.isNotEmpty()) {
            val similarContent = b_2(
                459974514,
                SettingsItemRenderer(logo, onBuildPlaylistUrl, 1),
                true
            )
            lazyListScope.item(null, null, similarContent)
        }
    }
}
