/*
 * No-argument action that moves the EPG time offset thirty minutes away from the value in
 * volumeState and clears the repository's EPG cache. Direction 0 subtracts 30; direction 1 and any
 * other value add 30. Nothing here touches audio volume, since volumeState only supplies the base
 * minutes.
 */
package app.ui3;

import android.content.Context;

import app.epg.EpgManager;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VolumeStepAction implements Function0 {

    public final int direction;
    public final Context context;
    public final PlaylistRepository player;
    public final Q.c0_2 volumeState;

    public VolumeStepAction(final Context context, final PlaylistRepository player, final Q.c0_2 volumeState, final int direction) {
        this.direction = direction;
        this.context = context;
        this.player = player;
        this.volumeState = volumeState;
    }

    @Override
    public Object invoke() {
        int dir = this.direction;

        switch (dir) {
            case 0: {
                int cur = ((Number) volumeState.getValue()).intValue();
                // For example, with 60 in the state, direction 0 sets 30 and direction 1 sets 90.
                // volumeState itself is not updated here, so each press starts from whatever that
                // state holds at the time.
                EpgManager.setOffsetMinutes(context, cur - 30);
                player.clearEpgCache();
                break;
            }
            case 1:
            default: {
                int cur = ((Number) volumeState.getValue()).intValue();
                EpgManager.setOffsetMinutes(context, cur + 30);
                player.clearEpgCache();
                break;
            }
        }

        return Unit.INSTANCE;
    }

}
