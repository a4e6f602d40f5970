/*
 * Strips previously injected media-server entries (ids starting with "ms_") from the repository's
 * category and content lists. Then, if the profile is assigned a media-server source, it builds a
 * MediaServerSourceLoader for that source and puts the loader's movie and series categories at the
 * front of those lists. Every write assigns a whole new list or map to a repository state value
 * instead of editing the existing one.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistSourceType
import com.zenvato.streamtv.data.model.UserProfile
import app.media.MediaServerSourceLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaServerLoader(private val viewModel: PlaylistRepository, private val profile: UserProfile?) {

    suspend fun load() {
        // Without a context, nothing is purged or loaded.
        val context = viewModel.context ?: return
        
        // Supprimer les anciennes catégories virtuelles MS
        viewModel.movieCategories.value = viewModel.movieCategories.value.filter { !it.id.startsWith("ms_", false) }
        viewModel.allChannels.value = viewModel.allChannels.value.filter { !it.id.startsWith("ms_", false) }
        viewModel.episodesState.value = viewModel.episodesState.value.filter { !it.id.startsWith("ms_", false) }
        viewModel.filterState.value = viewModel.filterState.value.filter { !it.id.startsWith("ms_", false) }

        val assignedId = profile?.assignedMediaServerId
        // This return comes after the purge, so a profile with no server, a blank id or "NONE"
        // still loses entries injected for an earlier profile; the "ms_" prefix match is
        // case-sensitive.
        if (assignedId == null || assignedId.isBlank() || assignedId == "NONE") return

        val configs = viewModel.playlistStore?.sourceLabel?.value as? List<PlaylistConfig> ?: return
        val config = configs.firstOrNull { 
            it.id == assignedId && PlaylistSourceType.isMediaServerSource(it.sourceType) 
        } ?: return

        val currentMovies = viewModel.allMovies.value
        val currentSeries = viewModel.allSeries.value
        // Only the loader's construction runs on the IO dispatcher, and it receives the movie and
        // series lists read just above.
        val loader = withContext(Dispatchers.IO) {
            MediaServerSourceLoader(config, context, currentMovies, currentSeries)
        }

        // Injection Films MS
        val movieCat = loader.movieCategory
        val movies = loader.movies
        if (movieCat != null && movies.isNotEmpty()) {
            viewModel.movieCategoryCache[movieCat.id] = movies
            viewModel.categoryCounts.value = viewModel.categoryCounts.value + (movieCat.id to movies.size)
            // Removing any same-id entry before prepending keeps the category first and listed
            // once in both movieCategories and allChannels.
            viewModel.movieCategories.value = listOf(movieCat) + viewModel.movieCategories.value.filter { it.id != movieCat.id }
            viewModel.allChannels.value = listOf(movieCat) + viewModel.allChannels.value.filter { it.id != movieCat.id }
            // distinctBy keeps the first occurrence, so a server movie sharing an id with an
            // existing one replaces it: server ids [7, 9] plus existing [7, 3] give [7 from the
            // server, 9, 3].
            viewModel.allMovies.value = (movies + viewModel.allMovies.value).distinctBy { it.id }
        }

        // Injection Séries MS
        val seriesCat = loader.seriesCategory
        val series = loader.series
        if (seriesCat != null && series.isNotEmpty()) {
            viewModel.seriesCategoryCache[seriesCat.id] = series
            // Series counts go into endpointCache, as movie counts go into categoryCounts; adding
            // a pair replaces any earlier count for that id.
            viewModel.endpointCache.value = viewModel.endpointCache.value + (seriesCat.id to series.size)
            viewModel.episodesState.value = listOf(seriesCat) + viewModel.episodesState.value.filter { it.id != seriesCat.id }
            viewModel.filterState.value = listOf(seriesCat) + viewModel.filterState.value.filter { it.id != seriesCat.id }
            viewModel.allSeries.value = (series + viewModel.allSeries.value).distinctBy { it.id }
        }
    }
}
