package app.playlist

suspend fun AppRepository.observeKeyJob() {
    // Reads currentCategory once, so later changes do not trigger a reload.
    loadCategoryMovies(currentCategory.value)
}
