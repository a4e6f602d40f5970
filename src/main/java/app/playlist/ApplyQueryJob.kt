package app.playlist

suspend fun AppRepository.applyQueryJob(query: String) {
    // The query goes to fetchEpisodes unchanged.
    fetchEpisodes(query)
}
