/*
 * Serves three click actions picked by a variant number, reusing six Object-typed fields whose
 * meaning depends on the variant. Variants 0 and 1 open a series or a movie from a grid, but only
 * when nothing is selected yet and both the busy and loading flags are false. In that case they
 * first pass a prefix, the item id and the repository's grid focus-key holder to r3.s0_2.q, then
 * call the click callback with the item. Variant 2 asks the keyboard objects to hide, passes the
 * media id to the lastPlayedMediaId holder and calls the play callback with the item's name and
 * stream URL.
 */
package app.series;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.MediaItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.VodMovie;

import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GridItemClickAction implements Function0 {
    // 0: series grid click, 1: movie grid click, 2: play a media item.
    public final int variant;
    /**
     * Holds the SeriesItem or VodMovie for variants 0 and 1, or a possibly null C0.d1_2 for
     * variant 2; the casts in invoke rely on the constructor that was used matching the variant.
     */
    public final Object itemOrKeyboard;
    /**
     * Function1 click callback for variants 0 and 1; possibly null InputMethodManager for variant
     * 2.
     */
    public final Object onClickOrInputManager;
    /**
     * Selection MutableState for variants 0 and 1; the View whose window token is used in variant
     * 2.
     */
    public final Object selectionOrView;
    public final PlaylistRepository repository;
    /**
     * Busy-flag MutableState for variants 0 and 1; the MediaItem for variant 2.
     */
    public final Object busyOrMedia;
    /**
     * Loading-flag MutableState for variants 0 and 1; the Function2 play callback for variant 2.
     */
    public final Object loadingOrOnPlay;

    /**
     * This constructor always sets variant 2; the grid variants come from the second constructor,
     * which takes the variant as a parameter.
     */
    public GridItemClickAction(C0.d1_2 keyboardController, InputMethodManager inputMethodManager, View view,
            PlaylistRepository repository, MediaItem mediaItem, Function2 onPlay) {
        variant = 2;
        this.itemOrKeyboard = keyboardController;
        this.onClickOrInputManager = inputMethodManager;
        this.selectionOrView = view;
        this.repository = repository;
        this.busyOrMedia = mediaItem;
        this.loadingOrOnPlay = onPlay;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // The check only asks whether the selection is empty. A non-null selection or a
                // true flag turns the click into a no-op that still returns Unit.
                if ((SeriesItem) ((MutableState) selectionOrView).getValue() == null
                        && !(Boolean) ((MutableState) this.busyOrMedia).getValue()
                        && !(Boolean) ((MutableState) loadingOrOnPlay).getValue()) {
                    r4.U_2 focusKey = repository.seriesGridFocusKey;
                    SeriesItem series = (SeriesItem) this.itemOrKeyboard;
                    // The focus key is handled before the callback runs; for a series with id 42
                    // the pieces passed are ser_grid_, 42 and the holder.
                    r3.s0_2.q("ser_grid_", series.getId(), focusKey);
                    ((Function1) this.onClickOrInputManager).invoke(series);
                }
                return Unit.INSTANCE;
            case 1:
                if ((VodMovie) ((MutableState) selectionOrView).getValue() == null
                        && !(Boolean) ((MutableState) this.busyOrMedia).getValue()
                        && !(Boolean) ((MutableState) loadingOrOnPlay).getValue()) {
                    r4.U_2 focusKey = repository.vodGridFocusKey;
                    VodMovie movie = (VodMovie) this.itemOrKeyboard;
                    // Same as the series path, with the vod_grid_ prefix and the VOD focus-key
                    // holder.
                    r3.s0_2.q("vod_grid_", movie.getId(), focusKey);
                    ((Function1) this.onClickOrInputManager).invoke(movie);
                }
                return Unit.INSTANCE;
            default:
                {
                    C0.d1_2 keyboardController = (C0.d1_2) this.itemOrKeyboard;
                    // Both keyboard objects are optional; each one is skipped when null, and
                    // playback still goes ahead.
                    if (keyboardController != null) {
                        ((C0.z0_2) keyboardController).a();
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) this.onClickOrInputManager;
                    if (inputMethodManager != null) {
                        // Flag 0 passes no extra hide options to InputMethodManager.
                        inputMethodManager.hideSoftInputFromWindow(((View) selectionOrView).getWindowToken(), 0);
                    }
                    r4.U_2 lastPlayed = repository.lastPlayedMediaId;
                    MediaItem mediaItem = (MediaItem) this.busyOrMedia;
                    // The id is stored before onPlay runs, so it is already set if the callback
                    // throws.
                    lastPlayed.g(mediaItem.getId());
                    String name = mediaItem.getName();
                    String streamUrl = mediaItem.getStreamUrl();
                    ((Function2) loadingOrOnPlay).invoke(name, streamUrl);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Passing a variant other than 0 or 1 here would make invoke cast these values to the variant
     * 2 types.
     */
    public GridItemClickAction(PlaylistRepository repository, Object item, Function1 onClick,
            MutableState selectionState, MutableState busyState, MutableState loadingState, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.itemOrKeyboard = item;
        this.onClickOrInputManager = onClick;
        this.selectionOrView = selectionState;
        this.busyOrMedia = busyState;
        this.loadingOrOnPlay = loadingState;
    }
}
