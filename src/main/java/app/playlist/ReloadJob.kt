package app.playlist

suspend fun AppRepository.reloadJob() {
    // Runs syncVodCategories once per call, and suspends until it returns.
    syncVodCategories()
}
