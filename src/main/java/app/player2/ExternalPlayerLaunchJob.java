/*
 * Coroutine body that opens the current stream in an external player app, but only when playerType
 * is EXTERNAL_PLAYER and launching is still false. It sets launching to true before any other work
 * and never resets it, so later runs do nothing. It then reads a player id from the repository,
 * matches it against ExternalPlayers.players, picks a resume position from the saved progress, and
 * starts the Intent from ExternalPlayers.buildPlayerIntent. If no player matches, it sets
 * noPlayerFound instead.
 */
package app.player2;

import android.content.Context;
import android.content.Intent;
import app.playlist.DecoderType;
import app.playlist.PlaylistRepository;
import player.ExternalPlayerOption;
import player.ExternalPlayers;

import java.util.Iterator;
import java.util.List;

public final class ExternalPlayerLaunchJob extends T3.i_2 implements c4.f_2 {
    public Object scope;
    public final DecoderType playerType;
    public final PlaylistRepository repository;
    public final String streamUrl;
    public final boolean resumeEnabled;
    public final Context context;
    public final String title;
    public final c4.a_2 onLaunched;
    public final Q.c0_2 launching;
    public final Q.c0_2 noPlayerFound;

    public ExternalPlayerLaunchJob(DecoderType playerType, PlaylistRepository repository, String streamUrl, boolean resumeEnabled, Context context, String title, c4.a_2 onLaunched, Q.c0_2 launching, Q.c0_2 noPlayerFound, R3.d_2 continuation) {
        super(2, continuation);
        this.playerType = playerType;
        this.repository = repository;
        this.streamUrl = streamUrl;
        this.resumeEnabled = resumeEnabled;
        this.context = context;
        this.title = title;
        this.onLaunched = onLaunched;
        this.launching = launching;
        this.noPlayerFound = noPlayerFound;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        Q.c0_2 mutableState = this.launching;
        Q.c0_2 mutableState2 = this.noPlayerFound;
        ExternalPlayerLaunchJob externalPlayerLaunchJob = new ExternalPlayerLaunchJob(this.playerType, this.repository, this.streamUrl, this.resumeEnabled, this.context, this.title, this.onLaunched, mutableState, mutableState2, continuation);
        externalPlayerLaunchJob.scope = value;
        return externalPlayerLaunchJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExternalPlayerLaunchJob) create((o4.B_2) scope, (R3.d_2) continuation)).invokeSuspend(N3.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ExternalPlayerOption externalPlayerOption;
        String playerId;
        r4.E_2 playerIdFlow;
        N3.k_2 streamProgress = null;
        t0.c_2.L(result);
        o4.B_2 coroutineScope = (o4.B_2) this.scope;
        if (this.playerType == DecoderType.EXTERNAL_PLAYER) {
            Q.c0_2 mutableState = this.launching;
            if (!((Boolean) mutableState.getValue()).booleanValue()) {
                mutableState.setValue(Boolean.TRUE);
                PlaylistRepository playlistRepository = this.repository;
                // With no repository or no flow, the id stays null, which leads to the no-player
                // branch below.
                if (playlistRepository != null && (playerIdFlow = playlistRepository.asCastStateFlow) != null) {
                    playerId = (String) ((r4.U_2) playerIdFlow.a).getValue();
                } else {
                    playerId = null;
                }
                if (playerId != null) {
                    // Linear search for the first player whose id equals the stored id; candidate
                    // is null when the list runs out.
                    List list = ExternalPlayers.players;
                    Iterator it = list.iterator();
                    Object candidate;
                    while (true) {
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = it.next();
                        if (((ExternalPlayerOption) candidate).id.equals(playerId)) {
                            break;
                        }
                    }
                    externalPlayerOption = (ExternalPlayerOption) candidate;
                } else {
                    externalPlayerOption = null;
                }
                if (externalPlayerOption != null) {
                    String str = this.streamUrl;
                    if (playlistRepository != null) {
                        // streamProgress is a pair: its first element is read as the saved
                        // position and its second as the duration. It stays null when there is no
                        // repository.
                        streamProgress = playlistRepository.findStreamByUrl(str);
                    }
                    // Resume only after the first 15 s and before 95 % of the duration
                    long startPosition = 0;
                    if (this.resumeEnabled && streamProgress != null) {
                        long position = ((Number) streamProgress.a).longValue();
                        Number duration = (Number) streamProgress.b;
                        // Example: position 60000 with duration 3600000 gives a limit of 3420000,
                        // so playback starts at 60000. Position 3500000 is past the limit and
                        // starts at 0, as does any position of 15000 or less, or a zero duration.
                        if (position > 15000L && duration.longValue() > 0L && position < (long) (duration.floatValue() * 0.95f)) {
                            startPosition = position;
                        }
                    }
                    Intent intentBuildPlayerIntent = ExternalPlayers.buildPlayerIntent(this.context, externalPlayerOption, str, this.title, startPosition);
                    // A null Intent skips the start, but the launch still counts, because
                    // onLaunched runs below.
                    if (intentBuildPlayerIntent != null) {
                        Context context = this.context;
                        // A failure to start the activity is caught and passed to t0.c_2.t rather
                        // than ending the coroutine.
                        try {
                            context.startActivity(intentBuildPlayerIntent);
                        } catch (Throwable th) {
                            t0.c_2.t(th);
                        }
                    }
                    // Runs after every attempt with a matched player, whether or not the activity
                    // started.
                    this.onLaunched.invoke();
                } else {
                    MediaHelpers.setCheckedValue(this.noPlayerFound, true);
                }
            }
        }
        return N3.F_2.a;
    }
}
