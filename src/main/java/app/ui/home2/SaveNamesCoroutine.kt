/*
 * Collects the non-null names from each pair's movie and series halves into two lists. Each
 * non-empty list is passed to MetadataLookup.preload, with false for movie names and true for
 * series names.
 */
package app.ui.home2

import android.content.Context
import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

suspend fun SaveNamesCoroutine(
    context: Context,
    allLiveChannels: List<Pair<VodMovie?, SeriesItem?>>,
) {
    if(allLiveChannels.isEmpty())
        return;
    val moviesToResolve = ArrayList<String>()
    // Pair order is kept and duplicates stay. For example, [(movie A, null), (nameless movie,
    // series B)] collects [A] here, and the second loop collects [B].
    for (pair in allLiveChannels) {
        val vodMovie = pair.component1()
        if (vodMovie != null) {
            vodMovie.name?.let { moviesToResolve.add(it) }
        }
    }
    val seriesToResolve = ArrayList<String>()
    for (pair in allLiveChannels) {
        val seriesItem = pair.component2()
        if (seriesItem != null) {
            seriesItem.name?.let { seriesToResolve.add(it) }
        }
    }

    // Fetch metadata for movies and series separately
    if (moviesToResolve.isNotEmpty()) {
        MetadataLookup.preload(context, moviesToResolve,false)
    }
    if (seriesToResolve.isNotEmpty()) {
        MetadataLookup.preload(context, seriesToResolve,true)
    }
}
