/*
 * Groups settings actions that take no arguments, one per [caseIndex], each working on the
 * repository and two captured states whose types depend on the case. Cases 0 and 1 flip the series
 * or movies view mode and then set [secondState] to false. Cases 2 to 4 change a setting and post
 * a status message. Case 5 and any other index copy the editable settings into [firstState] and
 * set [secondState] to true.
 */
package app.series

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.UserProfile

/**
 * Several settings actions sharing one class; [caseIndex] selects the body.
 */
class SettingsCallbacks(
    val repo: PlaylistRepository,
    val firstState: Q.c0_2,
    val secondState: Q.c0_2,
    val caseIndex: Int,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Any value other than "CINEMA", null included, switches to "CINEMA".
                repo.setSeriesViewMode(if (firstState.value == "CINEMA") "GRID" else "CINEMA")
                secondState.value = false
            }

            1 -> {
                repo.setMoviesViewMode(if (firstState.value == "CINEMA") "GRID" else "CINEMA")
                secondState.value = false
            }

            2 -> {
                firstState.value = false
                secondState.value = "✅ Configuration et profils synchronisés avec succès !"
                // The profile switch runs only when a profile is active. The first state and the
                // message are set beforehand either way.
                val activeProf = (repo.activeProfile.a as r4.U_2).value as UserProfile?
                if (activeProf != null) {
                    repo.switchProfile(activeProf, io.ktor.util.c_2(9))
                }
            }

            3 -> {
                val enabled = !(firstState.value as Boolean)
                val enabledFlow = repo.androidTvHomeChannelEnabled
                // The new value goes into the flow, then into preferences when prefs is non-null,
                // and only after that is the home channel updated and synced.
                enabledFlow.h(null, enabled)
                repo.prefs?.edit()?.putBoolean("android_tv_home_channel_enabled", enabled)?.apply()
                repo.updateTvHomeChannel()
                repo.syncTvHomeChannel(false)
                secondState.value = if (!(firstState.value as Boolean)) "🏠 Chaîne Android TV Home activée" else "🏠 Chaîne Android TV Home désactivée"
            }

            4 -> {
                val isCurrentlyEnabled = firstState.value as Boolean
                repo.setLiveKeepCatsOpen(!isCurrentlyEnabled)
                secondState.value = if (!isCurrentlyEnabled) "📌 Catégories Direct maintenues affichées" else "📌 Catégories Direct repliables"
            }

            5 -> {
                firstState.value = repo.editableSettings.value
                secondState.value = true
            }

            else -> {
                firstState.value = repo.editableSettings.value
                secondState.value = true
            }
        }
    }
}
