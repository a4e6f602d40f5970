/*
 * Handles a tap on a channel card. It stores the list's current selection and scroll positions,
 * marks the channel and its section as selected in the repository, then calls onPlay with the
 * channel's name and stream URL. The kind field is fixed at construction and picks one of two
 * branches: kind 0 also saves a resume-watch entry before playback, and any other value skips that
 * step.
 */
package app.ui.home2;

import com.zenvato.streamtv.data.model.MediaItem;

import app.home.HomeScreen;
import app.playlist.PlaylistRepository;

public final class ChannelTapAction implements c4.a_2 {
    public final int kind;
    public final A.H_2 home;
    public final PlaylistRepository viewModel;
    public final String key;
    public final MediaItem item;
    public final c4.f_2 onPlay;
    public final Q.c0_2 loadingA;
    public final Q.c0_2 loadingB;

    public ChannelTapAction(A.H_2 home, PlaylistRepository viewModel, String key, MediaItem item, c4.f_2 onPlay,
            Q.c0_2 loadingA, Q.c0_2 loadingB, int kind) {
        this.kind = kind;
        this.home = home;
        this.viewModel = viewModel;
        this.key = key;
        this.item = item;
        this.onPlay = onPlay;
        this.loadingA = loadingA;
        this.loadingB = loadingB;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Both positions are read from home and stored before onPlay runs, so they
                    // hold the values at the moment of the tap.
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.viewModel.selectedChannelId.g(this.item.getId());
                    String name = this.item.getName();
                    String currentProgram = this.item.getCurrentProgram();
                    // Only a null current program falls back to the fixed label "En Direct"; an
                    // empty string is kept as it is.
                    String program = currentProgram == null ? "En Direct" : currentProgram;
                    String iconUrl = this.item.getIconUrl();
                    String streamUrl = this.item.getStreamUrl();
                    // The mask 48 has bits 4 and 5 set, so under Kotlin's $default convention the
                    // two trailing nulls are replaced by the defaults of the fifth and sixth
                    // parameters.
                    PlaylistRepository.saveResumeWatchItem$default(this.viewModel, name, program, iconUrl, streamUrl,
                            null, null, 48);
                    this.onPlay.invoke(this.item.getName(), this.item.getStreamUrl());
                    return N3.F_2.a;
                }
            default:
                {
                    HomeScreen.setSelectedIndex(this.loadingA, this.home.d.b.g());
                    HomeScreen.setScrollIndex(this.loadingB, this.home.d.c.g());
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.viewModel.selectedChannelId.g(this.item.getId());
                    this.onPlay.invoke(this.item.getName(), this.item.getStreamUrl());
                    return N3.F_2.a;
                }
        }
    }
}
