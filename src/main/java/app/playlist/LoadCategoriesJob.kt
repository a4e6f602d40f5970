package app.playlist

/**
 * Suspends until loadCategories returns; this call adds no further logic.
 */
suspend fun AppRepository.loadCategoriesJob() {
    loadCategories()
}
