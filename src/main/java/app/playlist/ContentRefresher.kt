package app.playlist

/**
 * Clears the movies before loading the category, then rebuilds recent additions.
 */
suspend fun PlaylistRepository.refreshContent(categoryId: String) {
        _movies.value = emptyList()
        loadMovies(categoryId)
        updateRecentAdditionsHome()
    }
