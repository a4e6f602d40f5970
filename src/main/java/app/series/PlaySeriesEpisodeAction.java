/*
 * Handles the play action on a series details screen. If optionsState lists more than one option,
 * it only opens the options chooser. Otherwise, when an episode is present, it builds the stream
 * URL and a title, then either posts a resume request (when resuming is offered and progress
 * exists) or sets the play queue, records the series in continue-watching and calls onPlay. With
 * no episode, it shows a loading toast until series details are present. After that it sends a
 * trailer id straight to trailerVideoState when one can be derived, or else sets a status text and
 * passes a trailer-loading task with the scope to o4.D_2.A. The variant only picks the trailer
 * task class.
 */
package app.series;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.SeriesDetailsResponse;
import com.zenvato.streamtv.data.model.SeriesEpisode;
import com.zenvato.streamtv.data.model.SeriesItem;

import java.util.List;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaySeriesEpisodeAction implements Function0 {
    // Selects which of the merged call sites this instance serves.
    public final int variant;
    public final SeriesEpisode episode;
    public final PlaylistRepository repository;
    public final String seriesTitle;
    /**
     * offerResume alone does not bring up the resume prompt; resumeProgress must also be non-null.
     */
    public final boolean offerResume;
    public final N3.k_2 resumeProgress;
    /**
     * Handed to setPlayQueue together with the chosen episode id.
     */
    public final List episodes;
    /**
     * Dereferenced on the direct-play path without a null check.
     */
    public final SeriesItem series;
    public final String category;
    public final Function2 onPlay;
    public final Context context;
    /**
     * Passed to e4.a_2.z to try to derive a video id, and to the loading task when that gives
     * null.
     */
    public final String trailer;
    public final CoroutineScope scope;
    /**
     * Must hold a List; when its size is above 1, nothing else in invoke runs.
     */
    public final MutableState optionsState;
    public final MutableState showOptionsState;
    /**
     * Receives an N3.q_2 built from the episode, its title and the progress.
     */
    public final MutableState resumeRequestState;
    /**
     * Only null-checked, to tell whether series details have arrived.
     */
    public final MutableState seriesDetailsState;
    public final MutableState trailerVideoState;
    public final MutableState trailerStatusState;

    public PlaySeriesEpisodeAction(SeriesEpisode episode, PlaylistRepository repository, String seriesTitle,
            boolean offerResume, N3.k_2 resumeProgress, List episodes, SeriesItem series, String category,
            Function2 onPlay, Context context, String trailer, CoroutineScope scope, MutableState optionsState,
            MutableState showOptionsState, MutableState resumeRequestState, MutableState seriesDetailsState,
            MutableState trailerVideoState, MutableState trailerStatusState, int variant) {
        this.variant = variant;
        this.episode = episode;
        this.repository = repository;
        this.seriesTitle = seriesTitle;
        this.offerResume = offerResume;
        this.resumeProgress = resumeProgress;
        this.episodes = episodes;
        this.series = series;
        this.category = category;
        this.onPlay = onPlay;
        this.context = context;
        this.trailer = trailer;
        this.scope = scope;
        this.optionsState = optionsState;
        this.showOptionsState = showOptionsState;
        this.resumeRequestState = resumeRequestState;
        this.seriesDetailsState = seriesDetailsState;
        this.trailerVideoState = trailerVideoState;
        this.trailerStatusState = trailerStatusState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 builds LoadTrailerTask and any other value builds LoadTrailerTaskSecondary.
        switch (variant) {
            case 0:
                // A size of 0 or 1 falls through to the direct path, so an empty options list
                // still plays the episode or the trailer.
                if (((List) optionsState.getValue()).size() > 1) {
                    showOptionsState.setValue(Boolean.TRUE);
                } else {
                    SeriesItem series = this.series;
                    SeriesEpisode episode = this.episode;
                    PlaylistRepository repository = this.repository;
                    if (episode != null) {
                        // The URL is built before the resume check but is only used on the
                        // direct-play path.
                        String url = repository.buildEpisodeUrl(episode.getId(), episode.getContainerExtension());
                        // Season and episode numbers are made into text with String.valueOf and
                        // passed to l4.p_2.F0 with 2 before they are joined.
                        String season = l4.p_2.F0(2, String.valueOf(episode.getSeason()));
                        String episodeNumber = l4.p_2.F0(2, String.valueOf(episode.getEpisodeNum()));
                        StringBuilder builder = new StringBuilder();
                        // The title is whatever S4.p_2.z leaves in the builder from seriesTitle, "
                        // - S", the season text and "E", with the episode text appended after.
                        S4.p_2.z(builder, seriesTitle, " - S", season, "E");
                        String title = builder.append(episodeNumber).toString();
                        N3.k_2 progress;
                        // The assignment inside the condition happens only when offerResume is
                        // true; offerResume true with null progress falls through to direct play.
                        if (offerResume && (progress = resumeProgress) != null) {
                            resumeRequestState.setValue(new N3.q_2(episode, title, progress));
                        } else {
                            // The queue and the continue-watching record are both written before
                            // onPlay is called.
                            repository.setPlayQueue(episode.getId(), episodes);
                            String name = series.getName();
                            String coverUrl = series.getCoverUrl();
                            // The null and the 16 go through to the $default helper; the stored
                            // entry uses the series name, category, cover and the episode URL
                            // built above.
                            PlaylistRepository.addToContinueWatching$default(repository, name, category, coverUrl, url,
                                    null, series, 16);
                            onPlay.invoke(title, url);
                        }
                    } else if ((SeriesDetailsResponse) seriesDetailsState.getValue() == null) {
                        // Duration 0 is Toast.LENGTH_SHORT; this text is not passed through
                        // LanguageSupport.
                        Toast.makeText(context, "\u23f3 Chargement des \u00e9pisodes en cours\u2026", 0).show();
                    } else {
                        String trailer = this.trailer;
                        // A non-null result goes straight into trailerVideoState; null means the
                        // id has to be fetched by the task.
                        String videoId = e4.a_2.z(trailer);
                        MutableState videoState = trailerVideoState;
                        if (videoId != null) {
                            videoState.setValue(videoId);
                        } else {
                            String status = LanguageSupport.translate("Chargement de la bande-annonce...",
                                    "Loading trailer...", "Loading trailer...", "Loading trailer...",
                                    "Loading trailer...", "Loading trailer...");
                            MutableState statusState = this.trailerStatusState;
                            // The status text is set before the task is built, and both the status
                            // and video states are handed to it.
                            statusState.setValue(status);
                            LoadTrailerTask task = new LoadTrailerTask(repository, series, trailer, statusState,
                                    videoState, null);
                            o4.D_2.A(scope, null, null, task, 3);
                        }
                    }
                }
                return Unit.INSTANCE;
            // Identical to case 0 except that the trailer task is LoadTrailerTaskSecondary.
            default:
                if (((List) optionsState.getValue()).size() > 1) {
                    showOptionsState.setValue(Boolean.TRUE);
                } else {
                    SeriesItem series = this.series;
                    SeriesEpisode episode = this.episode;
                    PlaylistRepository repository = this.repository;
                    if (episode != null) {
                        String url = repository.buildEpisodeUrl(episode.getId(), episode.getContainerExtension());
                        String season = l4.p_2.F0(2, String.valueOf(episode.getSeason()));
                        String episodeNumber = l4.p_2.F0(2, String.valueOf(episode.getEpisodeNum()));
                        StringBuilder builder = new StringBuilder();
                        S4.p_2.z(builder, seriesTitle, " - S", season, "E");
                        String title = builder.append(episodeNumber).toString();
                        N3.k_2 progress;
                        if (offerResume && (progress = resumeProgress) != null) {
                            resumeRequestState.setValue(new N3.q_2(episode, title, progress));
                        } else {
                            repository.setPlayQueue(episode.getId(), episodes);
                            String name = series.getName();
                            String coverUrl = series.getCoverUrl();
                            PlaylistRepository.addToContinueWatching$default(repository, name, category, coverUrl, url,
                                    null, series, 16);
                            onPlay.invoke(title, url);
                        }
                    } else if ((SeriesDetailsResponse) seriesDetailsState.getValue() == null) {
                        Toast.makeText(context, "\u23f3 Chargement des \u00e9pisodes en cours\u2026", 0).show();
                    } else {
                        String trailer = this.trailer;
                        String videoId = e4.a_2.z(trailer);
                        MutableState videoState = trailerVideoState;
                        if (videoId != null) {
                            videoState.setValue(videoId);
                        } else {
                            String status = LanguageSupport.translate("Chargement de la bande-annonce...",
                                    "Loading trailer...", "Loading trailer...", "Loading trailer...",
                                    "Loading trailer...", "Loading trailer...");
                            MutableState statusState = this.trailerStatusState;
                            statusState.setValue(status);
                            LoadTrailerTaskSecondary task = new LoadTrailerTaskSecondary(repository, series, trailer,
                                    statusState, videoState, null);
                            o4.D_2.A(scope, null, null, task, 3);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
