package app.playlist

suspend fun AppRepository.applyQueryJob(query: String) {
    // The query goes to loadChannels unchanged.
    loadChannels(query)
}
