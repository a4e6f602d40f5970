package app.player

import com.zenvato.streamtv.data.model.MediaItem

internal class LiveGridKeyProvider(
    private val gridIndex: Int,
) : (Int, List<MediaItem>) -> Any {
    override fun invoke(
        itemIndex: Int,
        item: List<MediaItem>,
    ): Any = "live_grid_${gridIndex}_${itemIndex}_${item.firstOrNull()?.id}"
}
