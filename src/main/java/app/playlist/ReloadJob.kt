package app.playlist

suspend fun AppRepository.reloadJob() {
    // Runs loadVodCategories once per call, and suspends until it returns.
    loadVodCategories()
}
