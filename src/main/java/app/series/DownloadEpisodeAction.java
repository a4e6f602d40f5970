/*
 * Starts playback of an episode, preferring a locally stored copy. Both kinds clear statusState
 * and look up a local file URL for url, using url itself when none exists. They then advance the
 * repository's next-episode tracking with the episode id and downloadList, and pass title and the
 * chosen URL to onDone. Kind 1 first calls recordPlayback with url and two zero values.
 */
package app.series;

import com.zenvato.streamtv.data.model.SeriesEpisode;

import androidx.compose.runtime.MutableState;

import app.download.VodDownloadManager;
import app.playlist.PlaylistRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.json.Json;

public final class DownloadEpisodeAction implements Function0 {
    public final int kind;
    public final String title;
    public final Function2<String, String, Unit> onDone;
    public final List downloadList;
    public final String url;
    public final MutableState<String> statusState;
    public final SeriesEpisode episode;
    public final PlaylistRepository service;

    /**
     * Gives kind 0, which skips recordPlayback; the other constructor differs only in parameter
     * order and kind.
     */
    public DownloadEpisodeAction(String url, PlaylistRepository service, List downloadList, SeriesEpisode episode, Function2 onDone, String title, MutableState statusState) {
        this.kind = 0;
        this.url = url;
        this.service = service;
        this.downloadList = downloadList;
        this.episode = episode;
        this.onDone = onDone;
        this.title = title;
        this.statusState = statusState;
    }

    public DownloadEpisodeAction(PlaylistRepository service, String url, List downloadList, SeriesEpisode episode, Function2 onDone, String title, MutableState statusState) {
        this.kind = 1;
        this.service = service;
        this.url = url;
        this.downloadList = downloadList;
        this.episode = episode;
        this.onDone = onDone;
        this.title = title;
        this.statusState = statusState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        String str = this.title;
        Function2<String, String, Unit> function2 = this.onDone;
        PlaylistRepository playlistRepository = this.service;
        List list = this.downloadList;
        SeriesEpisode seriesEpisode = this.episode;
        MutableState<String> mutableState = this.statusState;
        switch (kind) {
            case 0:
                mutableState.setValue(null);
                Json json = VodDownloadManager.json;
                String str2 = this.url;
                // A null result means no local copy exists; for example, with nothing stored for
                // url, onDone receives url unchanged.
                String localFileUrl = VodDownloadManager.getLocalFileUrl(str2);
                if (localFileUrl == null) {
                    localFileUrl = str2;
                }
                // Runs before onDone, so the next-episode state is already updated when the
                // callback reacts.
                playlistRepository.updateNextEpisode(seriesEpisode.getId(), list);
                function2.invoke(str, localFileUrl);
                return unit;
            default:
                mutableState.setValue(null);
                String str3 = this.url;
                // Called before the local lookup, with the original url rather than any local file
                // URL.
                this.service.recordPlayback(str3, 0L, 0L);
                Json json2 = VodDownloadManager.json;
                String localFileUrl2 = VodDownloadManager.getLocalFileUrl(str3);
                if (localFileUrl2 == null) {
                    localFileUrl2 = str3;
                }
                playlistRepository.updateNextEpisode(seriesEpisode.getId(), list);
                function2.invoke(str, localFileUrl2);
                return unit;
        }
    }
}
