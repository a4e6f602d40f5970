/*
 * Acts on a resume-watch entry. A non-blank stream URL sends the title and URL to onPlay; a blank
 * one publishes the entry's series or movie as the repository's active detail, and nothing happens
 * if that is null. Kinds 0 and 1 use the series, while kind 2 and other values use the movie. Kind
 * 1 and values above 2 first call restartResumeItem.
 */
package app.series;

import com.zenvato.streamtv.data.model.ResumeWatchItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.VodMovie;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class ResumeWatchAction2 implements Function0 {
    public final int kind;
    public final ResumeWatchItem item;
    public final Function2<String, String, Unit> onPlay;
    public final PlaylistRepository service;

    public ResumeWatchAction2(ResumeWatchItem item, Function2 onPlay, PlaylistRepository service, int kind) {
        this.kind = kind;
        this.item = item;
        this.onPlay = onPlay;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ResumeWatchItem item = this.item;
                // A blank stream URL leaves nothing to play directly, so the item's series is
                // pushed to activeSeriesDetail instead. With no series, nothing happens.
                if (StringsKt.isBlank(item.getStreamUrl())) {
                    if (item.getSeries() != null) {
                        this.service.getActiveSeriesDetail().setValue(item.getSeries());
                    }
                } else {
                    Function2<String, String, Unit> function2 = this.onPlay;
                    String title = item.getTitle();
                    function2.invoke(title, item.getStreamUrl());
                }
                return Unit.INSTANCE;
            case 1:
                ResumeWatchItem item2 = this.item;
                PlaylistRepository service = this.service;
                // restartResumeItem runs before the blank check, so it happens even when neither
                // playback nor a detail change follows.
                service.restartResumeItem(item2);
                // The same decision as kind 0, applied after the restart.
                if (StringsKt.isBlank(item2.getStreamUrl())) {
                    if (item2.getSeries() != null) {
                        SeriesItem series = item2.getSeries();
                        service.getActiveSeriesDetail().setValue(series);
                    }
                } else {
                    this.onPlay.invoke(item2.getTitle(), item2.getStreamUrl());
                }
                return Unit.INSTANCE;
            case 2:
                ResumeWatchItem item3 = this.item;
                // Movie counterpart of kind 0: there is no restart, and a blank URL with no movie
                // does nothing.
                if (StringsKt.isBlank(item3.getStreamUrl())) {
                    if (item3.getMovie() != null) {
                        this.service.getActiveMovieDetail().setValue(item3.getMovie());
                    }
                } else {
                    this.onPlay.invoke(item3.getTitle(), item3.getStreamUrl());
                }
                return Unit.INSTANCE;
            default:
                ResumeWatchItem item4 = this.item;
                PlaylistRepository service2 = this.service;
                service2.restartResumeItem(item4);
                if (StringsKt.isBlank(item4.getStreamUrl())) {
                    if (item4.getMovie() != null) {
                        VodMovie movie = item4.getMovie();
                        service2.getActiveMovieDetail().setValue(movie);
                    }
                } else {
                    this.onPlay.invoke(item4.getTitle(), item4.getStreamUrl());
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Same fields as the first constructor in a different parameter order; kind alone decides
     * behaviour.
     */
    public ResumeWatchAction2(PlaylistRepository service, ResumeWatchItem item, Function2 onPlay, int kind) {
        this.kind = kind;
        this.service = service;
        this.item = item;
        this.onPlay = onPlay;
    }
}
