package app.ui3

import app.playlist.PlaylistRepository

/**
 * Fait tourner le mode de bascule qualité : ASK → AUTO → OFF → ASK
 */
private fun PlayerModeAction(playerViewModel: PlaylistRepository, onMessage: (String) -> Unit) {
    val current = playerViewModel.archiveState.value
    // Any value other than ASK or AUTO, including OFF, leads back to ASK.
    val next = when (current) {
        "ASK"  -> "AUTO"
        "AUTO" -> "OFF"
        else   -> "ASK"
    }
    // 1. Mettre à jour les états UI
    playerViewModel.archiveState.value  = next
    playerViewModel.autoQualitySwitch.value = (next == "AUTO")

    // 2. Sauvegarder immédiatement
    val pid = playerViewModel.getProfileId()
    // Keys are per profile id. If prefs is null, nothing is saved, but the UI state above has
    // already changed.
    playerViewModel.prefs?.edit()
        ?.putString("quality_switch_mode_$pid", next)
        ?.putBoolean("auto_quality_switch_$pid", next == "AUTO")
        ?.apply()

    // 3. Invalider le ready
    playerViewModel.setReady(false)

    // 4. Message d'affichage
    val label = when (next) {
        "AUTO"  -> "Bascule qualité : Automatique"
        "OFF"   -> "Bascule qualité : Désactivée"
        else    -> "Bascule qualité : Avec validation"
    }
        onMessage(label)
}

/**
 * Action de sélection du bouton Watchdog.
 * Cycle :
 *   ON (STANDARD) → 5G → OFF → ON (STANDARD) …
 */
private fun WatchdogModeAction(playerViewModel: PlaylistRepository, onMessage: (String) -> Unit) {
    // Déterminer le mode actuel par rapport aux valeurs de watchdog
    val nextMode = when {
        // A cold start of 9000 ms or less counts as standard. STANDARD saves 8000, so the next
        // press goes to 5G. 5G saves 15000, so the press after that goes to OFF.
        !playerViewModel.watchdogEnabled.value -> "STANDARD"  // OFF → ON Standard
        playerViewModel.watchdogColdStartMs.value <= 9_000L   -> "5G"  // ON Standard → ON 5G
        else -> "OFF"       // ON 5G → OFF
    }

    when (nextMode) {
        "5G" -> {
            playerViewModel.saveWatchdogSettings(15_000L, 12_000L, true, true)
        }
        "OFF" -> {
            // OFF keeps the current auto-restart setting instead of forcing it.
            playerViewModel.saveWatchdogSettings(14_000L, 10_000L, false, playerViewModel.watchdogAutoRestart.value)
        }
        else -> { // STANDARD
            playerViewModel.saveWatchdogSettings(8_000L, 8_000L, true, true)
        }
    }
    onMessage("Watchdog : $nextMode")
}
