package app.tmdb

// Written from MetadataLookup, the one caller in the build: an indexed TMDB entry (fields as indexEntries fills them).
data class TmdbMediaMeta(
    val tmdbId: Int,
    val title: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val rating: String?,
    val overview: String?,
    val cast: String?,
    val director: String?,
    val age: Int?,
)

// Value type of MetadataLookup's title and search caches, which are only ever cleared.
class TmdbMetadata
