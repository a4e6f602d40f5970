package app.playlist

suspend fun AppRepository.observeSecondKeyJob() {
    // Reads audioCache once when called, so later values are not observed.
    loadSeries(audioCache.value)
}
