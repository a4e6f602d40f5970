/*
 * Builds a grid key from the grid index, the item index and the first item's id, e.g.
 * live_grid_2_5_abc.
 */
package app.player

import com.zenvato.streamtv.data.model.MediaItem

internal class LiveGridKeyProvider(
    private val gridIndex: Int,
) : (Int, List<MediaItem>) -> Any {
    override fun invoke(
        itemIndex: Int,
        items: List<MediaItem>,
    ): Any = "live_grid_${gridIndex}_${itemIndex}_${items.firstOrNull()?.id}"
}
