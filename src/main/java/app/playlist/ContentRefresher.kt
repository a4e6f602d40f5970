package app.playlist

/**
 * Clears filteredMovies before loading the category, then rebuilds recent additions.
 */
suspend fun PlaylistRepository.refreshContent(categoryId: String) {
        filteredMovies.value = emptyList()
        loadCategoryMovies(categoryId)
        refreshRecentAdditions()
    }
