/*
 * One leaderboard row, with a flag that marks the current user.
 */
package com.zenvato.streamtv.data.license

data class LeaderboardEntry(
    val rank: Int,
    val pseudo: String,
    val planIcon: String,
    val usageHours: Double,
    val isCurrentUser: Boolean
)
