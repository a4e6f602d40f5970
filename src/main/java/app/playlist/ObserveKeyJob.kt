package app.playlist

suspend fun AppRepository.observeKeyJob() {
    // Reads selectedVodCategoryId once, so later changes do not trigger a reload.
    loadMovies(selectedVodCategoryId.value)
}
