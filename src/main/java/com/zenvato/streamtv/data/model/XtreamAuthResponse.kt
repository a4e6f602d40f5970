/*
 * Models the panel's login answer as two optional blocks, account and server, in which any key may
 * be missing and then stays null. Most fields pass through FlexibleStringSerializer, so a number
 * sent where text is expected still arrives as text.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of player_api.php without an action: the account and the server. */
@Serializable
data class XtreamAuthResponse(
    @SerialName("user_info") val userInfo: XtreamUserInfo? = null,
    @SerialName("server_info") val serverInfo: XtreamServerInfo? = null
)

/**
 * Account block; expiry and connection counts stay text whether the server sends them quoted or
 * bare, and auth goes through FlexibleIntSerializer.
 */
@Serializable
data class XtreamUserInfo(
    @Serializable(with = FlexibleStringSerializer::class) val username: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val message: String? = null,
    @Serializable(with = FlexibleIntSerializer::class) val auth: Int? = null,
    @Serializable(with = FlexibleStringSerializer::class) val status: String? = null,
    @SerialName("exp_date") @Serializable(with = FlexibleStringSerializer::class) val expDateTimestamp: String? = null,
    @SerialName("is_trial") @Serializable(with = FlexibleStringSerializer::class) val isTrial: String? = null,
    @SerialName("active_cons") @Serializable(with = FlexibleStringSerializer::class) val activeConnections: String? = null,
    @SerialName("max_connections") @Serializable(with = FlexibleStringSerializer::class) val maxConnections: String? = null
)

/**
 * Server block; port stays text, so a bare 8080 arrives as "8080".
 */
@Serializable
data class XtreamServerInfo(
    @Serializable(with = FlexibleStringSerializer::class) val url: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val port: String? = null,
    @SerialName("server_protocol") @Serializable(with = FlexibleStringSerializer::class) val serverProtocol: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val timezone: String? = null
)
