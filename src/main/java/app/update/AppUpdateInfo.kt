package app.update

/**
 * Modèle de données pour supporter la mise à jour binaire classique et la redirection Play Store.
 */
data class AppUpdateInfo(
    val hasUpdate: Boolean,
    val latestVersionName: String,
    val latestVersionCode: Int,
    val apkUrl: String,
    val releaseNotes: String,
    val usePlayStoreUpdate: Boolean = false,
    val isError: Boolean,
    val errorMessage: String? = null
)
