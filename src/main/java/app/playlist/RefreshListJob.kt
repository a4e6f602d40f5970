package app.playlist

/**
 * Delegates to syncRemoteIfNeeded once, suspending until it returns.
 */
suspend fun AppRepository.refreshListJob() {
    syncRemoteIfNeeded()
}
