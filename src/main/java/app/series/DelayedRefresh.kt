package app.series

import app.favorites.FavoritesRepository

private class DelayedRefresh(
    private val repository: FavoritesRepository
) {
    suspend operator fun invoke() {
        // Any reload exception is swallowed, so callers never see a failure.
        try { repository.reload(0, 0) } catch (_: Exception) {}
    }
}
