package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

/** Section a category or stream belongs to. */
@Serializable
enum class StreamType { LIVE, MOVIE, SERIES }
