package app.viewmodel

/** The running app's repository, under the name this version of the code uses. */
typealias MainViewModel = com.zenvato.streamtv.data.repository.PlaylistRepository
