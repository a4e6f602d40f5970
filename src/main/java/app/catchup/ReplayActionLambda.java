/*
 * Builds a catch-up stream URL for a channel and program, stores the program key and channel id on
 * the repository, then passes a title and the URL to onPlay. The two constructors differ only in
 * parameter order and set action 0 or 1. Action 0 does nothing when item is null, while action 1
 * has no null check and uses item directly.
 */
package app.catchup;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReplayActionLambda implements Function0 {
    /**
     * Set by the constructor: 0 for the item-first constructor and 1 for the repository-first one,
     * which reaches the default branch.
     */
    public final int action;
    public final MediaItem item;
    public final PlaylistRepository repository;
    public final ChannelEpgProgram program;
    public final Function2 onPlay;

    public ReplayActionLambda(MediaItem item, PlaylistRepository repository, ChannelEpgProgram program, Function2 onPlay) {
        this.action = 0;
        this.item = item;
        this.repository = repository;
        this.program = program;
        this.onPlay = onPlay;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                MediaItem mediaItem = this.item;
                // A null item makes this call a no-op: no URL is built and onPlay is not called.
                if (mediaItem != null) {
                    PlaylistRepository playlistRepository = this.repository;
                    ChannelEpgProgram channelEpgProgram = this.program;
                    String url = playlistRepository.buildCatchupStreamUrl(mediaItem, channelEpgProgram);
                    // Example: channel "News" and program "Weather" give "News • Weather
                    // (Replay)".
                    String title = mediaItem.getName() + " • " + channelEpgProgram.getTitle() + " (Replay)";
                    // Example: id "42" and start timestamp 1000 give "42_1000".
                    String programKey = channelEpgProgram.getId() + "_" + channelEpgProgram.getStartTimestamp();
                    playlistRepository.getLastPlayedReplayProgramId().setValue(programKey);
                    String id = mediaItem.getId();
                    playlistRepository.getLastPlayedReplayChannelId().setValue(id);
                    // onPlay receives the title first and the URL second, after both repository
                    // states are written.
                    this.onPlay.invoke(title, url);
                }
                return Unit.INSTANCE;
            }
            default: {
                MediaItem mediaItem = this.item;
                ChannelEpgProgram channelEpgProgram = this.program;
                PlaylistRepository playlistRepository = this.repository;
                String url = playlistRepository.buildCatchupStreamUrl(mediaItem, channelEpgProgram);
                String title = mediaItem.getName() + " • " + channelEpgProgram.getTitle() + " (Replay)";
                String programKey = channelEpgProgram.getId() + "_" + channelEpgProgram.getStartTimestamp();
                playlistRepository.getLastPlayedReplayProgramId().setValue(programKey);
                String id = mediaItem.getId();
                playlistRepository.getLastPlayedReplayChannelId().setValue(id);
                this.onPlay.invoke(title, url);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The repository-first parameter order selects action 1.
     */
    public ReplayActionLambda(PlaylistRepository repository, MediaItem item, ChannelEpgProgram program, Function2 onPlay) {
        this.action = 1;
        this.repository = repository;
        this.item = item;
        this.program = program;
        this.onPlay = onPlay;
    }
}
