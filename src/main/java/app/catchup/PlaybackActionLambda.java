/*
 * A multi-purpose UI callback whose invoke switches on an action code to run one handler. The
 * handlers cover replay playback and replay downloads for EPG programs, trailer lookup, movie
 * playback with resume tracking, removal from continue watching, NAS downloads, profile switching,
 * update install and check, a PIN prompt, a VLC watchdog toggle, keyboard dismissal, section
 * changes and delayed focus tasks. Seven constructors fix their own action code, while three take
 * it from the caller, and each orders its parameters differently. Longer work is handed to
 * coroutines started with BuildersKt.launch on a captured scope, and the branch then returns Unit
 * without waiting.
 */
package app.catchup;

import platform.BackCallback;
import platform.BackCallbackImpl;

import app.series.FetchTrailerCoroutine;

import app.download.VodDownloadManager;
import app.focus.FocusRequester;
import app.i18n.LanguageSupport;
import app.nas.smb.SmbNasConfig;
import app.playback2.DelayedPlayerFallback;
import app.player2.ChooseAction;
import app.player2.DelayedCleanupTask;
import app.player2.MediaHelpers;
import app.playlist.PlaylistRepository;
import app.ui3.ActiveProfileLabelAction;
import app.ui3.HomeSection;
import app.ui3.HybridSyncTask;
import app.ui3.OptionComponents;
import app.ui3.PinStateAction;
import app.ui3.ProfileLoader;
import app.ui3.UpdateCheckCoroutine;
import app.update.AppUpdateInfo;
import app.update.UpdateInstaller;
import app.vod.ui.DelayedStateReset;

import runtime.DataSource;
import runtime.LongState;
import runtime.MutableState;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvato.streamtv.data.license.LicenseManager;
import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.UserProfile;
import com.zenvato.streamtv.data.model.VodMovie;

import java.io.File;
import java.util.Map;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import trailer.TrailerLinks;
import kotlin.Pair;
import kotlin.Unit;
import coroutines.BuildersKt;
import coroutines.CoroutineScope;
import strings.StringFormatter;
import internal.ContextScope;

/**
 * Shared UI callback; {@link #action} selects which handler body runs and the other
 * fields hold the values captured for that handler.
 */
public final class PlaybackActionLambda implements Function0 {
    public final int action;
    public final Object owner;
    public final Object subject;
    public final Object detail;
    public final MutableState state;
    public final Object target;
    public final Object extra;

    /**
     * The action comes from the caller. Because the generic constructors assign the fields in
     * different orders, the fields' roles depend on which constructor built the instance.
     */
    public PlaybackActionLambda(Object subject, PlaylistRepository owner, Object detail, MutableState state, MutableState target, MutableState extra, int action) {
        this.action = action;
        this.subject = subject;
        this.owner = owner;
        this.detail = detail;
        this.state = state;
        this.target = target;
        this.extra = extra;
    }

    public PlaybackActionLambda(Object owner, Object subject, MutableState state, MutableState target, Object detail, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.subject = subject;
        this.state = state;
        this.target = target;
        this.detail = detail;
        this.extra = extra;
    }

    public PlaybackActionLambda(Object owner, Object subject, Object detail, Object extra, MutableState state, MutableState target, int action) {
        this.action = action;
        this.owner = owner;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
        this.state = state;
        this.target = target;
    }

    /**
     * Fixes action 10, the PIN prompt branch, where all six captured values are states.
     */
    public PlaybackActionLambda(MutableState state, MutableState target, MutableState owner, MutableState subject, MutableState detail, MutableState extra) {
        this.action = 10;
        this.state = state;
        this.target = target;
        this.owner = owner;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
    }

    /**
     * Fixes action 15, which has no case of its own and runs the default branch.
     */
    public PlaybackActionLambda(Function1 owner, CoroutineScope subject, MutableState state, FocusRequester detail, FocusRequester extra, MutableState target) {
        this.action = 15;
        this.owner = owner;
        this.subject = subject;
        this.state = state;
        this.detail = detail;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Fixes action 12. owner and subject may be null, and invoke checks both before use.
     */
    public PlaybackActionLambda(BackCallback owner, MutableState state, View detail, InputMethodManager subject, Function0 target, FocusRequester extra) {
        this.action = 12;
        this.owner = owner;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
        this.target = target;
        this.state = state;
    }

    /**
     * Fixes action 4, removal of a movie from continue watching.
     */
    public PlaybackActionLambda(FocusRequester subject, PlaylistRepository owner, VodMovie detail, CoroutineScope extra, MutableState state, MutableState target) {
        this.action = 4;
        this.subject = subject;
        this.owner = owner;
        this.detail = detail;
        this.extra = extra;
        this.state = state;
        this.target = target;
    }

    /**
     * Fixes action 2, trailer resolution. detail is the scope that launches the fetch coroutine.
     */
    public PlaybackActionLambda(String subject, CoroutineScope detail, MutableState state, MutableState target, PlaylistRepository owner, SeriesItem extra) {
        this.action = 2;
        this.subject = subject;
        this.detail = detail;
        this.state = state;
        this.target = target;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Fixes action 3. Here target holds a String label, not a state; it is appended to the "Film •
     * " subtitle.
     */
    public PlaybackActionLambda(PlaylistRepository owner, VodMovie subject, Pair detail, String target, Function2 extra, MutableState state) {
        this.action = 3;
        this.owner = owner;
        this.subject = subject;
        this.detail = detail;
        this.target = target;
        this.extra = extra;
        this.state = state;
    }

    /**
     * Fixes action 14. owner is the scope, and subject is the LongState that receives the current
     * time.
     */
    public PlaybackActionLambda(CoroutineScope owner, MutableState state, MutableState target, LongState subject, FocusRequester detail, FocusRequester extra) {
        this.action = 14;
        this.owner = owner;
        this.state = state;
        this.target = target;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // Stays 0 in case 8 when no update info is present, so findCachedApk is then called with
        // 0.
        int versionCode = 0;
        MutableState state = this.state;
        Unit unit = Unit.INSTANCE;
        Object subject = this.subject;
        Object extra = this.extra;
        Object detail = this.detail;
        Object target = this.target;
        Object owner = this.owner;
        switch (this.action) {
            case 0: {
                // Case 0 does nothing unless the flag is set; target is cleared before the
                // timeshift URL is built.
                if (!((Boolean) state.getValue()).booleanValue()) {
                    return unit;
                }
                ((MutableState) target).setValue(null);
                ChannelEpgProgram program = (ChannelEpgProgram) detail;
                PlaylistRepository repository = (PlaylistRepository) owner;
                MediaItem item = (MediaItem) subject;
                String url = repository.buildTimeshiftUrl(item, program);
                // Example: a channel "News" with a program "Weather" gives "News • Weather
                // (Replay)".
                String title = item.getName() + " • " + program.getTitle() + " (Replay)";
                // Example: program id "42" with start timestamp 1000 gives the key "42_1000".
                String programKey = program.getId() + "_" + program.getStartTimestamp();
                // The program key and the channel id are stored on the repository before the play
                // callback runs.
                repository.headerCache.setValue(programKey);
                String id = item.getId();
                repository.errorDetailsState.setValue(id);
                ((Function2) extra).invoke(title, url);
                return unit;
            }
            case 1: {
                if (!((Boolean) state.getValue()).booleanValue()) {
                    return unit;
                }
                ((MutableState) target).setValue(null);
                ChannelEpgProgram program = (ChannelEpgProgram) detail;
                PlaylistRepository repository = (PlaylistRepository) owner;
                MediaItem item = (MediaItem) subject;
                String url = repository.buildTimeshiftUrl(item, program);
                // This title has no " (Replay)" suffix; the suffix is added only to the download
                // name below.
                String title = StringFormatter.join(item.getName(), " • ", program.getTitle());
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                boolean premium = ((Boolean) licenseManager.isPremium().getValue()).booleanValue();
                Context context = (Context) extra;
                // Downloading a replay needs premium or the beta flavor; otherwise a short toast
                // (duration 0) is shown and nothing is queued.
                if (premium || licenseManager.isBetaFlavor()) {
                    String replayTitle = StringFormatter.append(title, " (Replay)");
                    String iconUrl = item.getIconUrl();
                    // enqueue returns true on success, which gives a long toast with the title;
                    // false gives the warning text. A null icon URL is passed as an empty string.
                    Toast.makeText(context, VodDownloadManager.enqueue(context, replayTitle, url, iconUrl == null ? "" : iconUrl, false, null, 0, 0, null, null, 992)
                            ? StringFormatter.concat("⬇️ Replay ajouté aux téléchargements : ", title)
                            : "⚠️ Impossible (espace insuffisant ou 1 connexion active)", 1).show();
                } else {
                    Toast.makeText(context, "👑 Enregistrement Replay réservé aux membres Premium", 0).show();
                }
                return unit;
            }
            case 2: {
                String trailer = (String) subject;
                String resolved = TrailerLinks.resolve(trailer);
                MutableState trailerState = this.state;
                // A non-null resolved link goes straight into state. Otherwise target shows a
                // loading text, and FetchTrailerCoroutine receives both states along with the
                // repository and series.
                if (resolved != null) {
                    trailerState.setValue(resolved);
                } else {
                    // The six arguments are one text per language, in the same order as the
                    // message in case 4.
                    String loading = LanguageSupport.localize("Chargement de la bande-annonce...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...");
                    MutableState statusState = (MutableState) target;
                    statusState.setValue(loading);
                    BuildersKt.launch((CoroutineScope) detail, null, null, new FetchTrailerCoroutine((PlaylistRepository) owner, (SeriesItem) extra, trailer, statusState, trailerState, null), 3);
                }
                return unit;
            }
            case 3: {
                state.setValue(Boolean.FALSE);
                VodMovie movie = (VodMovie) subject;
                String streamUrl = movie.getStreamUrl();
                // The position is the second element of the captured Pair, converted from Number
                // to long.
                long position = ((Number) ((Pair) detail).getSecond()).longValue();
                PlaylistRepository repository = (PlaylistRepository) owner;
                repository.recordPlayback(streamUrl, 0L, position);
                PlaylistRepository.saveResumeWatchItem$default(repository, movie.getName(), "Film • " + (String) target, movie.getPosterUrl(), movie.getStreamUrl(), movie, null, 32);
                String name = movie.getName();
                String localFileUrl = VodDownloadManager.getLocalFileUrl(movie.getStreamUrl());
                // A local file URL from VodDownloadManager is preferred; the stream URL is the
                // fallback when none exists.
                String playUrl = localFileUrl == null ? movie.getStreamUrl() : localFileUrl;
                ((Function2) extra).invoke(name, playUrl);
                return unit;
            }
            case 4: {
                FocusRequester focusRequester = (FocusRequester) subject;
                try {
                    // A failed focus request is ignored so that the removal below still happens.
                    focusRequester.requestFocus();
                } catch (Exception ignored) {
                }
                state.setValue(Boolean.TRUE);
                VodMovie movie = (VodMovie) detail;
                String streamUrl = movie.getStreamUrl();
                PlaylistRepository repository = (PlaylistRepository) owner;
                // The resume entry is removed under three keys: stream URL, id and name. Then
                // playback is recorded with both positions at 0.
                repository.removeResumeItem(streamUrl);
                repository.removeResumeItem(movie.getId());
                repository.removeResumeItem(movie.getName());
                repository.recordPlayback(movie.getStreamUrl(), 0L, 0L);
                String message = LanguageSupport.localize("Film retiré de « Reprendre la lecture »", "Movie removed from Continue Watching", "Película eliminada de Seguir viendo", "Film aus Weiterschauen entfernt", "Film rimosso da Continua a guardare", "تمت إزالة الفيلم من متابعة المشاهدة");
                MutableState messageState = (MutableState) target;
                messageState.setValue(message);
                // DelayedStateReset receives the focus requester, the message and its state.
                BuildersKt.launch((CoroutineScope) extra, null, null, new DelayedStateReset(focusRequester, message, messageState, null), 3);
                return unit;
            }
            case 5: {
                state.setValue(Boolean.FALSE);
                VodMovie movie = (VodMovie) detail;
                String streamUrl = movie.getStreamUrl();
                String posterUrl = movie.getPosterUrl();
                // Null poster and rating values become empty strings before enqueueing.
                String poster = posterUrl == null ? "" : posterUrl;
                String rating = movie.getRating();
                String ratingText = rating == null ? "" : rating;
                Boolean toNas = Boolean.TRUE;
                ((MutableState) target).setValue(VodDownloadManager.enqueue((Context) owner, (String) subject, streamUrl, poster, false, null, 0, 0, ratingText, toNas, 240)
                        ? StringFormatter.wrap("🗄️ Téléchargement lancé vers NAS (", ((SmbNasConfig) extra).host, ")")
                        : "⚠️ Erreur NAS SMB");
                return unit;
            }
            case 6:
                // Case 6 only launches HybridSyncTask on the captured ContextScope with the
                // repository, a callback and three states.
                BuildersKt.launch((ContextScope) subject, null, null, new HybridSyncTask((PlaylistRepository) owner, (Function0) detail, state, (MutableState) target, (MutableState) extra, null), 3);
                return unit;
            case 7: {
                // The order matters: state is cleared, target set false and the subject callback
                // run before switchProfile is called with an ActiveProfileLabelAction wrapping the
                // label state.
                state.setValue(null);
                ((MutableState) target).setValue(Boolean.FALSE);
                ((Function0) subject).invoke();
                UserProfile userProfile = (UserProfile) detail;
                MutableState labelState = (MutableState) extra;
                ((PlaylistRepository) owner).switchProfile(userProfile, new ActiveProfileLabelAction(userProfile, labelState, 1));
                return unit;
            }
            case 8: {
                MutableState updateState = this.state;
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) updateState.getValue();
                if (appUpdateInfo != null) {
                    versionCode = appUpdateInfo.latestVersionCode;
                }
                Context context = (Context) owner;
                File cachedApk = UpdateInstaller.findCachedApk(context, versionCode);
                // With a cached APK for the version code, the update state is cleared and
                // installation starts at once. Otherwise the downloading flag is raised and
                // ProfileLoader is launched.
                if (cachedApk != null) {
                    updateState.setValue(null);
                    UpdateInstaller.installApk(context, cachedApk);
                } else {
                    MutableState downloadingState = (MutableState) target;
                    downloadingState.setValue(Boolean.TRUE);
                    BuildersKt.launch((CoroutineScope) subject, null, null, new ProfileLoader(context, updateState, (DataSource) detail, downloadingState, (MutableState) extra, null), 3);
                }
                return unit;
            }
            case 9: {
                // "checkUpdate" is written before either path is taken.
                state.setValue("checkUpdate");
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                Context context = (Context) owner;
                if (licenseManager.isPlayStoreOrDemoMode(context)) {
                    UpdateInstaller.openStore(context);
                } else {
                    MutableState checkingState = (MutableState) target;
                    // The checking flag is raised before the coroutine is launched, so a second
                    // invoke while a check runs does nothing.
                    if (!((Boolean) checkingState.getValue()).booleanValue()) {
                        checkingState.setValue(Boolean.TRUE);
                        MutableState statusState = (MutableState) detail;
                        statusState.setValue("Vérification des mises à jour...");
                        BuildersKt.launch((CoroutineScope) subject, null, null, new UpdateCheckCoroutine(context, checkingState, statusState, (MutableState) extra, null), 3);
                    }
                }
                return unit;
            }
            case 10:
                // Case 10 sets up a PIN prompt: a title, a hint, two flags through
                // OptionComponents, and a PinStateAction with code 19 around subject stored in
                // detail.
                state.setValue("Nouveau Code PIN ou 0000");
                ((MutableState) target).setValue("Tapez votre nouveau code PIN, ou validez pour désactiver.");
                OptionComponents.setBoolValueB((MutableState) owner, true);
                ((MutableState) detail).setValue(new PinStateAction((MutableState) subject, 19));
                OptionComponents.setBoolValueA((MutableState) extra, true);
                return unit;
            case 11: {
                boolean autoVlcEnabled = ((Boolean) state.getValue()).booleanValue();
                boolean watchdogFlag = ((Boolean) ((MutableState) target).getValue()).booleanValue();
                long firstDelay = ((Number) ((MutableState) detail).getValue()).longValue();
                long secondDelay = ((Number) ((MutableState) extra).getValue()).longValue();
                ((PlaylistRepository) owner).saveWatchdogSettings(firstDelay, secondDelay, watchdogFlag, !autoVlcEnabled);
                String message = !autoVlcEnabled ? "Bascule VLC auto activée" : "Bascule VLC auto désactivée";
                ((Function1) subject).invoke(message);
                return unit;
            }
            case 12: {
                FocusRequester focusRequester = (FocusRequester) extra;
                // When the flag is false, only the target callback runs. Otherwise the callback is
                // hidden, the keyboard closed, the flag cleared and focus restored, in that order.
                if (!((Boolean) state.getValue()).booleanValue()) {
                    ((Function0) target).invoke();
                    return unit;
                }
                BackCallback backCallback = (BackCallback) owner;
                if (backCallback != null) {
                    ((BackCallbackImpl) backCallback).hide();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) subject;
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(((View) detail).getWindowToken(), 0);
                }
                state.setValue(Boolean.FALSE);
                try {
                    focusRequester.requestFocus();
                } catch (Exception ignored) {
                }
                return unit;
            }
            case 13: {
                state.setValue(Boolean.FALSE);
                PlaylistRepository repository = (PlaylistRepository) owner;
                MutableState sectionState = (MutableState) target;
                // The current section in target is copied to repository.epgCache before
                // DelayedPlayerFallback is launched with that same state.
                repository.epgCache.setValue((HomeSection) sectionState.getValue());
                BuildersKt.launch((CoroutineScope) subject, null, null, new DelayedPlayerFallback((Map) detail, (FocusRequester) extra, sectionState, null), 3);
                return unit;
            }
            case 14:
                state.setValue(Boolean.FALSE);
                ((MutableState) target).setValue(Boolean.TRUE);
                // subject receives the current time in milliseconds after the two flags are
                // updated.
                MediaHelpers.setPosition((LongState) subject, System.currentTimeMillis());
                BuildersKt.launch((CoroutineScope) owner, null, null, new DelayedCleanupTask((FocusRequester) detail, (FocusRequester) extra, null), 3);
                return unit;
            default: {
                // Runs for action 15 and for any code without a case. It passes 85000L to the
                // owner callback, clears state, then launches ChooseAction with both focus
                // requesters and target.
                Long delay = 85000L;
                ((Function1) owner).invoke(delay);
                state.setValue(Boolean.FALSE);
                BuildersKt.launch((CoroutineScope) subject, null, null, new ChooseAction((FocusRequester) detail, (FocusRequester) extra, (MutableState) target, null), 3);
                return unit;
            }
        }
    }
}
