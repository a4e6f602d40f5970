package app.playlist

suspend fun AppRepository.applyNameJob(name: String) {
    // The name goes to loadMovies unchanged as the category.
    loadMovies(name)
}
