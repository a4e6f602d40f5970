/*
 * Carries optional episode details decoded by kotlinx.serialization; any field missing from the
 * input defaults to null.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The image is read from the serialized key "movie_image" rather than from the property name.
 */
@Serializable
data class SeriesEpisodeInfo(
    @SerialName("movie_image")
    val movieImage: String? = null,
    val duration: String? = null,
    val plot: String? = null,
    val rating: Double? = null,
)
