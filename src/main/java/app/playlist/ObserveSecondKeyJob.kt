package app.playlist

suspend fun AppRepository.observeSecondKeyJob() {
    // Reads selectedSeriesCategoryId once when called, so later values are not observed.
    loadSeries(selectedSeriesCategoryId.value)
}
