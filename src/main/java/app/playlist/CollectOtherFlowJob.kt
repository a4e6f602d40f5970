package app.playlist

/**
 * Runs syncRemoteIfNeeded on each episodesState emission, suspending while collecting.
 */
suspend fun AppRepository.collectOtherFlowJob() {
    episodesState.collect { syncRemoteIfNeeded() }
}
