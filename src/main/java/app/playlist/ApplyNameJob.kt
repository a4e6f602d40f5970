package app.playlist

suspend fun AppRepository.applyNameJob(name: String) {
    // The name goes to loadCategoryMovies unchanged as the category.
    loadCategoryMovies(name)
}
