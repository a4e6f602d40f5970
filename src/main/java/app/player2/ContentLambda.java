/*
 * Zero-argument callback that ends a loading phase on the player screen. It always clears the
 * loading flag. When isAuto is false, it also sets a quality label from the series name and
 * launches EpisodeQualitySwitchTask with the repository, the player, the saved position and the
 * buffering, error and label states. Either way it then sets ready, records the current time in
 * lastUpdate and launches DelayedFlushTask with the focus requester. All results go through the
 * Compose state holders passed in, so the caller owns that state.
 */
package app.player2;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.exoplayer.ExoPlayer;

import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.SeriesItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ContentLambda implements Function0 {
    public final boolean isAuto;
    public final SeriesItem series;
    public final CoroutineScope scope;
    public final MutableState loading;
    public final MutableState qualityLabel;
    public final PlaylistRepository source;
    public final ExoPlayer player;
    public final long position;
    public final MutableState bufferingState;
    public final MutableState errorState;
    public final MutableState ready;
    public final MutableLongState lastUpdate;
    public final FocusRequester callback;

    public ContentLambda(boolean isAuto, SeriesItem series, CoroutineScope scope, MutableState loading, MutableState qualityLabel, PlaylistRepository source, ExoPlayer player, long position, MutableState bufferingState, MutableState errorState, MutableState ready, MutableLongState lastUpdate, FocusRequester callback) {
        this.isAuto = isAuto;
        this.series = series;
        this.scope = scope;
        this.loading = loading;
        this.qualityLabel = qualityLabel;
        this.source = source;
        this.player = player;
        this.position = position;
        this.bufferingState = bufferingState;
        this.errorState = errorState;
        this.ready = ready;
        this.lastUpdate = lastUpdate;
        this.callback = callback;
    }
    
    @Override
    public Object invoke() {
        if (this.isAuto) {
            this.loading.setValue(false);
        } else {
            this.loading.setValue(false);
            // The label is set before the task is launched, so it is already visible while the
            // task runs.
            this.qualityLabel.setValue("⚡ Qualité : " + this.series.getName() + "...");
            BuildersKt.launch$default(this.scope, null, null, new EpisodeQualitySwitchTask(
                this.source, this.series, this.player, this.position,
                this.bufferingState, this.errorState, this.qualityLabel, null
            ), 3);
        }

        this.ready.setValue(true);
        // Wall-clock milliseconds, written after ready is set.
        MediaHelpers.setPosition(this.lastUpdate, System.currentTimeMillis());
        // Launched last, after ready and lastUpdate are written.
        BuildersKt.launch$default(this.scope, null, null, new DelayedFlushTask(this.callback, null), 3);
        return Unit.INSTANCE;
    }
}
