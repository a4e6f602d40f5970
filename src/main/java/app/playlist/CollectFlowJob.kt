package app.playlist

/**
 * Runs syncRemoteIfNeeded on each movieCategories emission, suspending while collecting.
 */
suspend fun AppRepository.collectFlowJob() {
    movieCategories.collect { syncRemoteIfNeeded() }
}
