package app.playlist

/**
 * Runs syncRemoteIfNeeded on each categories emission, suspending while collecting.
 */
suspend fun AppRepository.collectTopFlowJob() {
    categories.collect { syncRemoteIfNeeded() }
}
