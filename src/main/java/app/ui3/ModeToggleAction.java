/*
 * Applies one view or theme toggle to a PlaylistRepository and writes a confirmation message into
 * a holder. Mode 0 sets the movies view, 1 the series view and 2 flips the minimal theme, and any
 * other mode sets the live view. The three-argument constructor always selects mode 2.
 */
package app.ui3;

import android.content.SharedPreferences;

import app.playlist.PlaylistRepository;
import app.ui.effects.ThemeSettings;

public final class ModeToggleAction implements c4.a_2 {
    public final int mode;
    public final boolean enabled;
    public final PlaylistRepository settings;
    public final Q.c0_2 liveState;

    public ModeToggleAction(boolean enabled, PlaylistRepository playlistRepository, Q.c0_2 state, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.settings = playlistRepository;
        this.liveState = state;
    }

    public ModeToggleAction(PlaylistRepository prefs, boolean enabled, Q.c0_2 state) {
        this.mode = 2;
        this.settings = prefs;
        this.enabled = enabled;
        this.liveState = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // For movies and series, enabled true picks GRID and false picks CINEMA. The
                // message is chosen from the stored value, not from enabled.
                String pref = this.enabled ? "GRID" : "CINEMA";
                this.settings.setMoviesViewMode(pref);
                String it = pref.equals("CINEMA") ? "🎬 Films : Mode Cinéma activé" : "🎬 Films : Mode Grille rétabli";
                this.liveState.setValue(it);
                break;
            case 1:
                String pref2 = this.enabled ? "GRID" : "CINEMA";
                this.settings.setSeriesViewMode(pref2);
                String it2 = pref2.equals("CINEMA") ? "📺 Séries : Mode Cinéma activé" : "📺 Séries : Mode Grille rétabli";
                this.liveState.setValue(it2);
                break;
            case 2:
                // The new minimal state is the inverse of enabled, so enabled must carry the
                // current state: true turns minimal mode off.
                boolean newState = !this.enabled;
                ThemeSettings.setMinimalMode(newState);
                String profileKey = this.settings.getCurrentProfileKey();
                SharedPreferences prefs = this.settings.prefs;
                // When prefs or its editor is null nothing is saved, but the theme, refresh and
                // message steps below still run.
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    if (editor != null) {
                        // Keys are per profile; for example, profile key p2 writes
                        // theme_minimal_p2. commit finishes the write before refreshSettings is
                        // called.
                        editor.putBoolean("theme_minimal_".concat(profileKey), newState);
                        // the primary profile also drives the shared theme keys
                        if (this.settings.isPrimaryProfile(profileKey)) {
                            editor.putBoolean("theme_minimal_primary", newState);
                            editor.putBoolean("theme_minimal_global", newState);
                        }
                        editor.commit();
                    }
                }
                this.settings.refreshSettings();
                this.settings.setSettingsDirty(false);
                String it3 = newState ? "✨ Mode Minimal activé" : "Contours standards rétablis";
                this.liveState.setValue(it3);
                break;
            default:
                // The live view uses its own pair of values: enabled true picks LIST and false
                // picks GRID.
                String pref3 = this.enabled ? "LIST" : "GRID";
                this.settings.setLiveViewMode(pref3);
                String it4 = pref3.equals("GRID") ? "📺 En direct : Mode Grille activé" : "📺 En direct : Mode Liste rétabli";
                this.liveState.setValue(it4);
                break;
        }
        return N3.F_2.a;
    }
}
