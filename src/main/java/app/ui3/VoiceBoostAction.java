/*
 * Handles three audio and playback settings buttons. Mode 0 flips AFR and mode 1 flips timeshift,
 * each based on the Boolean in the holder. Any other mode advances the voice boost level, saves it
 * and writes a status line into the holder. The holder therefore holds a Boolean in the first two
 * modes and receives a String in the last.
 */
package app.ui3;

import android.content.Context;
import android.content.SharedPreferences;

import app.dvr.TimeshiftPrefs;
import app.parcel.ParcelException;
import playback.LoadVodCategoryTask;
import player.SubtitlePrefs;
import playback.VoiceBoostMode;

public final class VoiceBoostAction implements c4.a_2 {
    public final Q.c0_2 flagState;
    public final Context context;
    public final int mode;

    public VoiceBoostAction(Context context, Q.c0_2 state, int mode) {
        this.mode = mode;
        this.context = context;
        this.flagState = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                Q.c0_2 flag = this.flagState;
                r4.U_2 afrState = SubtitlePrefs.afrEnabledFlow;
                // The holder is only read here, and the new value is written through
                // SubtitlePrefs. A null value in the holder throws when it is unboxed.
                boolean newState = !((Boolean) flag.getValue()).booleanValue();
                SubtitlePrefs.setAfrEnabled(context, newState);
                break;
            case 1:
                Context context2 = this.context;
                Q.c0_2 flag2 = this.flagState;
                r4.U_2 timeshiftState = TimeshiftPrefs.timeshiftEnabledFlow;
                boolean newState2 = !((Boolean) flag2.getValue()).booleanValue();
                TimeshiftPrefs.setTimeshiftEnabled(context2, newState2);
                break;
            default:
                Context context3 = this.context;
                Q.c0_2 flag3 = this.flagState;
                LoadVodCategoryTask.load(context3);
                VoiceBoostMode next;
                // advance to the next boost level
                switch (LoadVodCategoryTask.mode.ordinal()) {
                    case 0:
                        next = VoiceBoostMode.SOFT;
                        break;
                    case 1:
                        next = VoiceBoostMode.STRONG;
                        break;
                    case 2:
                        next = VoiceBoostMode.ULTRA;
                        break;
                    case 3:
                        next = VoiceBoostMode.MAX;
                        break;
                    case 4:
                        next = VoiceBoostMode.OFF;
                        break;
                    default:
                        throw new ParcelException(0);
                }
                LoadVodCategoryTask.mode = next;
                r4.U_2 modeState = LoadVodCategoryTask.modeState;
                modeState.h(null, next);
                SharedPreferences prefs = context3.getApplicationContext().getSharedPreferences("monkizz_audio_prefs", 0);
                // The key of the new level is saved with apply, which writes in the background,
                // after the static mode and modeState have been updated.
                prefs.edit().putString("voice_boost_mode", next.key).apply();
                flag3.setValue("🎙️ Voix Claires : ".concat(next.label));
                break;
        }
        return N3.F_2.a;
    }
}
