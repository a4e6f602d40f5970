/*
 * Supplies the item content for a lazy list or row. invoke passes items.size, a key adapter, a
 * content-type adapter and a wrapped per-item composable to scope.d0. The first public constructor
 * takes variants 0 and 1, which build a ResumeRowContent and pass the variant on to it. The second
 * constructor fixes variant 2, which builds a MediaListContent. The Any? fields are cast in invoke
 * to the types that the matching constructor accepted, so each variant must stay paired with its
 * field types.
 */
package app.series

import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.model.MediaItem
import app.ui.home2.ItemIndexAccessor
import app.catchup.ItemKeyFactory
import app.compose.RowKeyAdapter
import app.events.ContentTypeSelector
import app.download2.MediaListContent
import app.playlist.PlaylistRepository
import app.screens.LazyItemCallback
import app.widgets.ListKeyAdapter

// Variants 0 and 1 fill a row of resume items, variant 2 fills a column of media entries.
class EpisodeListContent private constructor(
    private val variant: Int,
    private val items: List<Any>,
    private val focusRequester: h0.o_2,
    private val title: Any?,
    private val stateD: Any?,
    private val repository: PlaylistRepository,
    private val clickState: Any?,
    private val media: Any?,
    private val callback: (Any?, Any?) -> Any?,
    private val player: Any?,
    private val stateA: Q.c0_2<Any>,
    private val stateB: Q.c0_2<Any>,
    private val stateC: Q.c0_2<Any>
) : (A.j) -> Unit {

    /**
     * variant must be 0 or 1. Any other value reaches the else branch of invoke, whose casts
     * expect an ExoPlayer, a MediaItem and a String title, and they would throw ClassCastException
     * on the lists and h0.o_2 values this constructor stores.
     */
    constructor(
        variant: Int,
        stateA: Q.c0_2<Any>,
        stateB: Q.c0_2<Any>,
        stateC: Q.c0_2<Any>,
        clickState: () -> Any?,
        callback: (Any?, Any?) -> Any?,
        focusRequester: h0.o_2,
        title: h0.o_2,
        stateD: h0.o_2,
        items: List<Any>,
        media: List<Any>,
        player: List<Any>,
        repository: PlaylistRepository
    ) : this(variant, items, focusRequester, title, stateD, repository, clickState, media, callback, player, stateA, stateB, stateC)

    /**
     * Always sets variant 2. SeriesDetailScreen's list variant calls this constructor, passing its
     * closeTrigger as stateD and its seriesDetails state as clickState.
     */
    constructor(
        stateA: Q.c0_2<Any>,
        stateB: Q.c0_2<Any>,
        stateC: Q.c0_2<Any>,
        stateD: Q.c0_2<Any>,
        clickState: Q.c0_2<Any>,
        player: ExoPlayer,
        callback: (Any?, Any?) -> Any?,
        media: MediaItem,
        focusRequester: h0.o_2,
        title: String,
        items: List<Any>,
        repository: PlaylistRepository
    ) : this(2, items, focusRequester, title, stateD, repository, clickState, media, callback, player, stateA, stateB, stateC)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: A.j) {
        // Branches 0 and 1 differ only in the numbers given to ItemKeyFactory, RowKeyAdapter and
        // ContentTypeSelector and in the variant passed last to ResumeRowContent. items is passed
        // to ResumeRowContent twice.
        when (variant) {
            0 -> {
                val keyFactory = ItemKeyFactory(3)
                val size = items.size
                val key = RowKeyAdapter(keyFactory, items, 12)
                val contentType = ContentTypeSelector(items, 11)
                val row = ResumeRowContent(
                    items, items, focusRequester, title as h0.o_2, stateD as h0.o_2, repository,
                    clickState as () -> Any?, media as List<Any>, callback, player as List<Any>,
                    stateA, stateB, stateC, 0
                )
                // All three branches wrap their row with the same Y.b_2 arguments and pass the
                // same size; only the adapters and the row object differ.
                scope.d0(size, key, contentType, Y.b_2(-1091073711, row, true))
            }

            1 -> {
                val keyFactory = ItemKeyFactory(8)
                val size = items.size
                val key = RowKeyAdapter(keyFactory, items, 17)
                val contentType = ContentTypeSelector(items, 18)
                val row = ResumeRowContent(
                    items, items, focusRequester, title as h0.o_2, stateD as h0.o_2, repository,
                    clickState as () -> Any?, media as List<Any>, callback, player as List<Any>,
                    stateA, stateB, stateC, 1
                )
                scope.d0(size, key, contentType, Y.b_2(-1091073711, row, true))
            }

            else -> {
                // Runs for variant 2 and for any value other than 0 or 1. It uses
                // LazyItemCallback, ListKeyAdapter and ItemIndexAccessor in place of the row
                // adapters and hands MediaListContent the fields in the order the second
                // constructor received them.
                val keyFactory = LazyItemCallback(26)
                val size = items.size
                val key = ListKeyAdapter(keyFactory, items, 2)
                val contentType = ItemIndexAccessor(items, 4)
                val row = MediaListContent(
                    stateA, stateB, stateC, stateD as Q.c0_2<Any>, clickState as Q.c0_2<Any>,
                    player as ExoPlayer, callback, media as MediaItem, focusRequester, title as String,
                    items, repository
                )
                scope.d0(size, key, contentType, Y.b_2(-1091073711, row, true))
            }
        }
    }
}
