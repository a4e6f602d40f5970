/*
 * Runs one of two audio actions on a libVLC MediaPlayer, chosen by kind, then writes a status
 * message and the current time into Compose states. For kind 0, state holds a Boolean that is
 * toggled and decides whether an equalizer is set or cleared. For any other kind, state holds a
 * position in ms that is restored after stop and play. A fresh timestamp in timeState lets
 * observers notice each new message.
 */
package app.player2;

import org.videolan.libvlc.MediaPlayer;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;

/** Actions audio (0 = voix claire, sinon rechargement du flux). */
public final class AudioActions implements Function0 {
    public final int kind;
    public final MutableState state;
    public final MediaPlayer player;
    public final MutableState messageState;
    public final MutableState timeState;

    public AudioActions(MutableState state, MediaPlayer player, MutableState messageState, MutableState timeState, int kind) {
        this.kind = kind;
        this.state = state;
        this.player = player;
        this.messageState = messageState;
        this.timeState = timeState;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                //Récupérer l'état actuel
                boolean currentState = ((Boolean) state.getValue()).booleanValue();

                //Basculer l'état
                state.setValue(Boolean.valueOf(!currentState));

                // Appliquer l'égalisation
                try {
                    // Branches on the value from before the toggle, so false here means the option
                    // is being switched on.
                    if (!currentState) {
                        // Activer : Crée une égalisation
                        MediaPlayer.Equalizer eq = MediaPlayer.Equalizer.create();
                        // Preamp is 2.0, bands 0 and 1 are lowered and bands 4 to 7 are raised,
                        // while bands 2 and 3 keep whatever Equalizer.create() gives them.
                        eq.setPreAmp(2.0f);
                        eq.setAmp(0, -3.0f);
                        eq.setAmp(1, -2.0f);
                        eq.setAmp(4, 2.5f);
                        eq.setAmp(5, 5.0f);
                        eq.setAmp(6, 6.0f);
                        eq.setAmp(7, 4.0f);
                        player.setEqualizer(eq);
                    } else {
                        // Désactiver : applique null
                        player.setEqualizer((MediaPlayer.Equalizer) null);
                    }
                } catch (Throwable th) {
                    // The failure is wrapped and then dropped, so a throwing player still gets the
                    // message and timestamp below, and the toggled state is not rolled back.
                    ResultKt.createFailure(th);
                }
                //Afficher le message
                String msg = !currentState ? "\uD83D\uDDE3\uFE0F Voix Claire activée" : "\uD83D\uDDE3\uFE0F Voix Claire désactivée";
                messageState.setValue(msg);

                //Temoin reactif
                long time = System.currentTimeMillis();
                timeState.setValue(Long.valueOf(time));

                return Unit.INSTANCE;
            }
            default -> {
                long currentPosition = ((Number) state.getValue()).longValue();
                try {
                    player.stop();
                    player.play();
                    // Positions of 2000 ms or less are not restored. For example, 1500 restarts
                    // from the start, while 90000 seeks back to 90 s.
                    if (currentPosition > 2000) {
                        player.setTime(currentPosition);
                    }
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                messageState.setValue("\uD83D\uDD04 Flux rechargé");
                timeState.setValue(System.currentTimeMillis());
                return Unit.INSTANCE;
            }

        }
    }
}
