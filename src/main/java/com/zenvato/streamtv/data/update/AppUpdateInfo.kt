/*
 * Value type pairing an update flag with the latest version's name, code, APK URL and release
 * notes.
 */
package com.zenvato.streamtv.data.update

data class AppUpdateInfo(
    val hasUpdate: Boolean,
    val latestVersionName: String,
    val latestVersionCode: Int,
    val apkUrl: String,
    val releaseNotes: String,
)
