/*
 * Runs one of two click actions chosen by kind; the constructor used fixes both the kind and how
 * the loosely typed fields are cast. Kind 0 toggles an offline download of an episode. It cancels
 * an existing download unless that one failed, and refuses when the user is neither premium nor on
 * the beta flavor. Otherwise it resolves a cover image, enqueues the download and reports each
 * outcome in titleState. Kind 1 forwards all fields to ChannelScreenKt.playChannel, and both kinds
 * clear messageState first.
 */
package app.series;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.download.DownloadStatus;
import app.download.VodDownloadItem;
import app.download.VodDownloadManager;
import app.player.ChannelScreenKt;
import app.player.OffsetClamp;
import app.playlist.PlaylistRepository;
import app.text.StringFormatter;
import app.tmdb.TmdbMediaMeta;

import com.zenvato.streamtv.data.license.LicenseManager;
import com.zenvato.streamtv.data.model.MediaItem;
import com.zenvato.streamtv.data.model.SeriesEpisode;
import com.zenvato.streamtv.data.model.SeriesEpisodeInfo;
import com.zenvato.streamtv.data.model.SeriesInfoDetails;
import com.zenvato.streamtv.data.model.SeriesItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.serialization.json.Json;

public final class PlaybackLaunchAction implements Function0 {
    /**
     * Fields are typed Object because the two constructors store different types in them. In kind
     * 0, mediaItem holds a Context, while serviceRef and player hold Strings passed to enqueue.
     */
    public final int kind;
    public final Object downloadTask;
    public final String name;
    public final Object mediaItem;
    public final MutableState messageState;
    public final Object serviceRef;
    public final Object player;
    public final Object seriesItem;
    public final MutableState<String> titleState;
    public final MutableState episodeState;
    public final Object seriesDetails;
    public final Object episodeRef;

    /**
     * Sets kind 1, whose arguments go unchanged to playChannel, so the casts in the default branch
     * must match these parameter types.
     */
    public PlaybackLaunchAction(MediaItem downloadTask, String name, MediaItem mediaItem, MutableState messageState, PlaylistRepository serviceRef, ExoPlayer player, Function2 seriesItem, MutableState titleState, MutableState episodeState, MutableState seriesDetails, MutableState episodeRef) {
        this.kind = 1;
        this.downloadTask = downloadTask;
        this.name = name;
        this.mediaItem = mediaItem;
        this.messageState = messageState;
        this.serviceRef = serviceRef;
        this.player = player;
        this.seriesItem = seriesItem;
        this.titleState = titleState;
        this.episodeState = episodeState;
        this.seriesDetails = seriesDetails;
        this.episodeRef = episodeRef;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.mediaItem;
        String movieImage = null;
        MutableState mutableState2 = this.messageState;
        Object obj2 = this.downloadTask;
        switch (kind) {
            case 0: {
                mutableState2.setValue(null);
                String str = this.name;
                MutableState<String> mutableState = this.titleState;
                VodDownloadItem vodDownloadItem = (VodDownloadItem) obj2;
                if (vodDownloadItem != null) {
                    DownloadStatus failed = DownloadStatus.FAILED;
                    // A FAILED item is not cancelled. It drops through to the premium check and is
                    // enqueued again, so a failed download can be retried.
                    if (vodDownloadItem.status != failed) {
                        Json json = VodDownloadManager.json;
                        VodDownloadManager.cancel((Context) obj, vodDownloadItem.id);
                        mutableState.setValue("\ud83d\uddd1\ufe0f Téléchargement retiré : " + str);
                        return unit;
                    }
                }
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                // Downloads are blocked only when both checks fail, so a beta flavor build may
                // download without premium.
                if (!(Boolean) licenseManager.isPremium().getValue() && !licenseManager.isBetaFlavor()) {
                    mutableState.setValue("\ud83d\udc51 Téléchargement hors-ligne réservé aux membres Premium");
                } else {
                    Json json = VodDownloadManager.json;
                    TmdbMediaMeta tmdbMediaMeta = (TmdbMediaMeta) this.episodeState.getValue();
                    SeriesEpisode seriesEpisode = (SeriesEpisode) this.episodeRef;
                    // cover: TMDB poster, then series cover, then details cover, then episode image
                    String coverUrl;
                    resolveCover:
                    {
                        if (tmdbMediaMeta != null) {
                            coverUrl = tmdbMediaMeta.posterUrl;
                            if (coverUrl != null) {
                                // A blank poster counts as missing; for example, a poster of "  "
                                // becomes null and the search moves on to the series cover.
                                if (StringsKt.isBlank(coverUrl)) {
                                    coverUrl = null;
                                }
                                if (coverUrl != null) {
                                    break resolveCover;
                                }
                            }
                        }
                        coverUrl = ((SeriesItem) this.seriesItem).getCoverUrl();
                        if (coverUrl == null || StringsKt.isBlank(coverUrl)) {
                            coverUrl = null;
                        }
                        if (coverUrl == null) {
                            SeriesInfoDetails details = (SeriesInfoDetails) this.seriesDetails;
                            if (details == null || (coverUrl = details.getCoverUrl()) == null || StringsKt.isBlank(coverUrl)) {
                                coverUrl = null;
                            }
                            if (coverUrl == null) {
                                // Unlike the three earlier sources, the episode image is not
                                // checked for blankness. When it is null the cover becomes the
                                // empty string, so enqueue never receives a null cover.
                                SeriesEpisodeInfo info = seriesEpisode.getInfo();
                                if (info != null) {
                                    movieImage = info.getMovieImage();
                                }
                                if (movieImage == null) {
                                    coverUrl = "";
                                } else {
                                    coverUrl = movieImage;
                                }
                            }
                        }
                    }
                    int season = seriesEpisode.getSeason();
                    int episodeNum = seriesEpisode.getEpisodeNum();
                    String str4 = (String) this.serviceRef;
                    String str5 = (String) this.player;
                    // A true result from enqueue$default selects the started message, which
                    // includes the name; false selects the fixed warning text.
                    mutableState.setValue(VodDownloadManager.enqueue$default((Context) obj, this.name, str4, coverUrl, true, str5, season, episodeNum, null, null, 768)
                            ? StringFormatter.format("\u2b07\ufe0f Téléchargement lancé : ", str)
                            : "\u26a0\ufe0f Impossible (espace insuffisant ou 1 connexion active)");
                }
                return unit;
            }
            default: {
                OffsetClamp offsetClamp = ChannelScreenKt.offsetClamp;
                mutableState2.setValue(null);
                String str7 = this.name;
                MediaItem mediaItem = (MediaItem) obj;
                // Arguments follow the order the kind 1 constructor stored them in: downloadTask
                // is the first MediaItem and mediaItem the last.
                ChannelScreenKt.playChannel((PlaylistRepository) this.serviceRef, (ExoPlayer) this.player, (Function2) this.seriesItem, this.titleState, this.episodeState, (MutableState) this.seriesDetails, (MutableState) this.episodeRef, (MediaItem) obj2, str7, mediaItem);
                return unit;
            }
        }
    }

    /**
     * Sets kind 0, with the field types listed here, such as a Context in mediaItem and Strings in
     * serviceRef and player.
     */
    public PlaybackLaunchAction(VodDownloadItem downloadTask, Context mediaItem, String name, String serviceRef, SeriesItem seriesItem, SeriesInfoDetails seriesDetails, SeriesEpisode episodeRef, String player, MutableState messageState, MutableState titleState, MutableState episodeState) {
        this.kind = 0;
        this.downloadTask = downloadTask;
        this.mediaItem = mediaItem;
        this.name = name;
        this.serviceRef = serviceRef;
        this.seriesItem = seriesItem;
        this.seriesDetails = seriesDetails;
        this.episodeRef = episodeRef;
        this.player = player;
        this.messageState = messageState;
        this.titleState = titleState;
        this.episodeState = episodeState;
    }
}
