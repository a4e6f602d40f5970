package data

/** The running app's repository, under the name this version of the code uses. */
typealias AppRepository = com.zenvato.streamtv.data.repository.PlaylistRepository
