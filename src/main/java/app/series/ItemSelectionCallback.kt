/*
 * Maps a tapped card back to its source record by matching ids in the shared list. Entries are
 * cast to SeriesItem for kind 0 and to VodMovie otherwise. The first match is passed to
 * resolvedRecordCallback, and if nothing matches the callback is not called.
 */
package app.series

import app.ui3.CinemaCardItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

internal class ItemSelectionCallback(
    private val kind: Int,
    private val nativeGridSeriesState: List<*>,
    private val resolvedRecordCallback: (Any) -> Unit
) : (CinemaCardItem) -> Unit{
    override fun invoke(ci: CinemaCardItem) {
        when (kind) {
            0 -> {
                nativeGridSeriesState.find { (it as SeriesItem).id == ci.id }?.let (resolvedRecordCallback)
            }

            else -> {
                nativeGridSeriesState.find { (it as VodMovie).id == ci.id }
                    ?.let (resolvedRecordCallback)
            }
        }
    }
}
