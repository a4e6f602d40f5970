package app.vod.ui

// Scrolls the lazy state back to the first item
suspend fun SyncStarter(lazyState: A.H_2) {
    // Any exception from the call is swallowed, so this never fails its caller.
    try {
        lazyState.j(0, 0)
    } catch (e: Exception) {}
}
