/*
 * Pairs an optional movie category and an optional series category with their movie and series
 * lists.
 */
package app.media

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.VodMovie

data class MediaServerCatalog(
    val movieCategory: Category?,
    val movies: List<VodMovie>,
    val seriesCategory: Category?,
    val series: List<SeriesInfoDetails>
)
