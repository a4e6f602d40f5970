/*
 * Maps remote-control and keyboard keys to player actions: seeking, play and pause, the on-screen
 * overlay, channel stepping, several side panels and leaving the player. invoke unwraps the native
 * KeyEvent and drops events that fail the hasEventType check. It then passes the time of the key
 * to the last-key-time state and tests the key code against one group after another, and the first
 * group that matches decides the result. Every value it reads or writes lives in state objects or
 * captured values supplied by the caller, and which panels are visible decides what each key does.
 * TRUE means the key was acted on or swallowed, and FALSE means it was left alone.
 */
package app.player2;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.exoplayer.ExoPlayer;

import app.coroutines.CoroutineLauncher;
import app.input.KeyCodes;
import app.input.KeyEventWrapper;
import app.playlist.PlaylistRepository;
import app.replay.ReplayUiUtils;

import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.bouncycastle.jcajce.provider.digest.ComposableHelper;

import java.util.List;
import java.util.Set;

public final class DpadKeyHandler implements Function1 {
    public final Function1 $onSeek;
    public final Function0 $onPlayPause;
    public final CoroutineScope $scope;
    /**
     * Plain booleans captured at construction; unlike the MutableState fields, they cannot change
     * while this handler lives.
     */
    public final boolean $skipAheadShown;
    public final boolean $switchPromptShown;
    public final boolean $channelSwitchLocked;
    public final Function1 $onChannelStep;
    public final FocusRequester $controller;
    /**
     * May be null; Back calls onPlayerClosed on it only when it is not.
     */
    public final PlaylistRepository $onPlayerExit;
    public final Function0 $onFinish;
    public final MutableLongState $lastKeyTime;
    public final MutableState<Boolean> $listPanelVisible;
    public final MutableState<Boolean> $guidePanelVisible;
    public final MutableState<Boolean> $infoVisible;
    public final MutableState<Boolean> $overlayVisible;
    public final MutableState<Boolean> $menuPanelVisible;
    /**
     * Time the overlay was last opened by a select press, read to swallow a second select that
     * comes within 350 ms.
     */
    public final MutableLongState $overlayShownTime;
    public final MutableState<MediaItem> $pendingItem;
    public final ExoPlayer $player;
    public final Set $queue;
    public final FocusRequester $playerFocus;
    public final MutableState<String> $seriesTitle;
    public final MutableState<String> $episodeTitle;
    public final MutableState $isChannelChanging;
    public final MutableState<Boolean> $skipAheadVisible;
    public final MutableState<Pair> $pendingTitles;
    public final MutableState<Boolean> $switchPromptVisible;
    /**
     * Channel keys act only while this holds zero or less.
     */
    public final MutableLongState $channelSwitchTime;
    public final MutableState<List> $items;
    public final MutableState<Boolean> $optionsPanelVisible;
    public final MutableState<Boolean> $detailsPanelVisible;
    public final FocusRequester $detailsFocus;
    public final MutableState<Boolean> $switchPromptDismissed;

    public DpadKeyHandler(Function1 onSeek, Function0 onPlayPause, CoroutineScope scope, boolean skipAheadShown,
                          boolean switchPromptShown, boolean channelSwitchLocked, Function1 onChannelStep,
                          FocusRequester controller, PlaylistRepository onPlayerExit, Function0 onFinish,
                          MutableLongState lastKeyTime, MutableState<Boolean> listPanelVisible,
                          MutableState<Boolean> guidePanelVisible, MutableState<Boolean> infoVisible,
                          MutableState<Boolean> overlayVisible, MutableState<Boolean> menuPanelVisible,
                          MutableLongState overlayShownTime, MutableState<MediaItem> pendingItem, ExoPlayer player,
                          Set queue, FocusRequester playerFocus, MutableState<String> seriesTitle,
                          MutableState<String> episodeTitle, MutableState isChannelChanging,
                          MutableState<Boolean> skipAheadVisible, MutableState<Pair> pendingTitles,
                          MutableState<Boolean> switchPromptVisible, MutableLongState channelSwitchTime,
                          MutableState<List> items, MutableState<Boolean> optionsPanelVisible,
                          MutableState<Boolean> detailsPanelVisible, FocusRequester detailsFocus,
                          MutableState<Boolean> switchPromptDismissed) {
        this.$onSeek = onSeek;
        this.$onPlayPause = onPlayPause;
        this.$scope = scope;
        this.$skipAheadShown = skipAheadShown;
        this.$switchPromptShown = switchPromptShown;
        this.$channelSwitchLocked = channelSwitchLocked;
        this.$onChannelStep = onChannelStep;
        this.$controller = controller;
        this.$onPlayerExit = onPlayerExit;
        this.$onFinish = onFinish;
        this.$lastKeyTime = lastKeyTime;
        this.$listPanelVisible = listPanelVisible;
        this.$guidePanelVisible = guidePanelVisible;
        this.$infoVisible = infoVisible;
        this.$overlayVisible = overlayVisible;
        this.$menuPanelVisible = menuPanelVisible;
        this.$overlayShownTime = overlayShownTime;
        this.$pendingItem = pendingItem;
        this.$player = player;
        this.$queue = queue;
        this.$playerFocus = playerFocus;
        this.$seriesTitle = seriesTitle;
        this.$episodeTitle = episodeTitle;
        this.$isChannelChanging = isChannelChanging;
        this.$skipAheadVisible = skipAheadVisible;
        this.$pendingTitles = pendingTitles;
        this.$switchPromptVisible = switchPromptVisible;
        this.$channelSwitchTime = channelSwitchTime;
        this.$items = items;
        this.$optionsPanelVisible = optionsPanelVisible;
        this.$detailsPanelVisible = detailsPanelVisible;
        this.$detailsFocus = detailsFocus;
        this.$switchPromptDismissed = switchPromptDismissed;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast assumes every argument is a KeyEventWrapper; anything else throws
        // ClassCastException.
        KeyEvent keyEvent = ((KeyEventWrapper) obj).nativeEvent;
        // Events that fail this check return FALSE before the last-key time is touched, so they
        // neither act nor count as activity.
        if (!ComposableHelper.hasEventType(keyEvent, "event", keyEvent, 2)) {
            return Boolean.FALSE;
        }
        // Runs for every event that passes, including keys no branch handles, before any branch
        // decides.
        MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
        // The key code is packed into the long value that each KeyCodes.matches call compares.
        long packIntToLong = ReplayUiUtils.packIntToLong(keyEvent.getKeyCode());
        if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_LEFT)) {
            if (!MediaHelpers.isListPanelVisible(this.$listPanelVisible)
                    && !MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)
                    && !this.$infoVisible.getValue().booleanValue()
                    && !this.$overlayVisible.getValue().booleanValue()) {
                // Seek step grows while the key is held down
                int repeatCount = keyEvent.getRepeatCount();
                // Repeat counts 0 to 3 step back 10000 ms, 4 to 11 step back 30000 ms, and 12 or
                // more step back 70000 ms. So the fifth auto-repeat (count 4) jumps back 30
                // seconds. Left is declined while the list or guide panel, the info view or the
                // overlay is showing.
                this.$onSeek.invoke(-(repeatCount < 4 ? 10000L : repeatCount < 12 ? 30000L : 70000L));
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_RIGHT)) {
            // Right first closes the info view if it is open, and seeks forward only when no list
            // or guide panel, info view or overlay is showing; the step table matches the left
            // key, with positive values.
            if (MediaHelpers.isListPanelVisible(this.$listPanelVisible)
                    || MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)) {
                return Boolean.FALSE;
            }
            if (this.$infoVisible.getValue().booleanValue()) {
                this.$infoVisible.setValue(Boolean.FALSE);
                return Boolean.TRUE;
            }
            if (!this.$overlayVisible.getValue().booleanValue()) {
                int repeatCount = keyEvent.getRepeatCount();
                this.$onSeek.invoke(repeatCount < 4 ? 10000L : repeatCount < 12 ? 30000L : 70000L);
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.MEDIA_PLAY_PAUSE)
                || KeyCodes.matches(packIntToLong, KeyCodes.MEDIA_PLAY)
                || KeyCodes.matches(packIntToLong, KeyCodes.MEDIA_PAUSE)) {
            // All three media keys call the same play/pause callback and then show the overlay,
            // whatever panel is open.
            this.$onPlayPause.invoke();
            this.$overlayVisible.setValue(Boolean.TRUE);
            return Boolean.TRUE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_CENTER)
                || KeyCodes.matches(packIntToLong, KeyCodes.ENTER)
                || KeyCodes.matches(packIntToLong, KeyCodes.NUMPAD_ENTER)) {
            // Select is declined while the list, guide or menu panel or the info view is open.
            if (MediaHelpers.isListPanelVisible(this.$listPanelVisible)
                    || MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)
                    || MediaHelpers.isMenuPanelVisible(this.$menuPanelVisible)
                    || this.$infoVisible.getValue().booleanValue()) {
                return Boolean.FALSE;
            }
            // With the overlay already open, select is never acted on here, only swallowed.
            // Example: overlay shown at time T and select at T+200 ms gives 200 < 350, so TRUE; at
            // T+400 ms it gives FALSE and the key passes on.
            if (this.$overlayVisible.getValue().booleanValue()) {
                // Swallow a select that comes right after the overlay was opened
                return System.currentTimeMillis() - this.$overlayShownTime.getLongValue() < 350L;
            }
            // Among the remaining cases the first that holds wins: a pending item plays, then a
            // shown skip-ahead seeks, then a shown switch prompt applies its titles, and otherwise
            // the overlay opens.
            MediaItem item = this.$pendingItem.getValue();
            if (item != null) {
                MediaItem pending = this.$pendingItem.getValue();
                if (pending == null) {
                    return Boolean.FALSE;
                }
                // The pending item is cleared before the play task is launched, so a following
                // select no longer finds it.
                this.$pendingItem.setValue(null);
                CoroutineLauncher.launch(this.$scope, null, null, new PlayPendingItemTask(this.$player, this.$queue, pending,
                        this.$playerFocus, this.$seriesTitle, this.$episodeTitle, this.$isChannelChanging, null), 3);
                return Boolean.TRUE;
            } else if (this.$skipAheadShown) {
                // Skip-ahead jumps forward a fixed 85000 ms and hides its button.
                this.$onSeek.invoke(85000L);
                this.$skipAheadVisible.setValue(Boolean.FALSE);
                return Boolean.TRUE;
            } else if (this.$switchPromptShown) {
                // A shown prompt with no pending titles declines the key and leaves the prompt
                // visible.
                Pair titles = this.$pendingTitles.getValue();
                if (titles == null) {
                    return Boolean.FALSE;
                }
                // The pair's first element becomes the series title and its second the episode
                // title; both are cast to String.
                this.$seriesTitle.setValue((String) titles.getFirst());
                this.$episodeTitle.setValue((String) titles.getSecond());
                this.$switchPromptVisible.setValue(Boolean.FALSE);
                return Boolean.TRUE;
            } else {
                // The shown time is written before the overlay becomes visible, so the 350 ms
                // guard above measures from this press.
                this.$overlayShownTime.setLongValue(System.currentTimeMillis());
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                CoroutineLauncher.launch(this.$scope, null, null, new OverlayFocusTask(this.$controller, null), 3);
                return Boolean.TRUE;
            }
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.CHANNEL_UP)
                || KeyCodes.matches(packIntToLong, KeyCodes.PAGE_UP)) {
            // Channel up and down share one guard: not locked by the captured flag, a switch time
            // of zero or less, and a non-empty item list. The step callback then gets +1 for up or
            // -1 for down.
            if (!this.$channelSwitchLocked && this.$channelSwitchTime.getLongValue() <= 0L
                    && !this.$items.getValue().isEmpty()) {
                this.$onChannelStep.invoke(1);
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.CHANNEL_DOWN)
                || KeyCodes.matches(packIntToLong, KeyCodes.PAGE_DOWN)) {
            if (!this.$channelSwitchLocked && this.$channelSwitchTime.getLongValue() <= 0L
                    && !this.$items.getValue().isEmpty()) {
                this.$onChannelStep.invoke(-1);
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_UP)) {
            // Up opens the overlay only from the bare player view; with any panel, the info view
            // or the overlay already showing, it is declined.
            if (!MediaHelpers.isListPanelVisible(this.$listPanelVisible)
                    && !MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)
                    && !MediaHelpers.isMenuPanelVisible(this.$menuPanelVisible)
                    && !this.$overlayVisible.getValue().booleanValue()
                    && !this.$infoVisible.getValue().booleanValue()) {
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                // The overlay state is set before focus is requested, so the overlay stays shown
                // even if requestFocus throws.
                try {
                    this.$controller.requestFocus();
                } catch (Exception ignored) {
                    // Focus request failures are ignored
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_DOWN)) {
            if (MediaHelpers.isListPanelVisible(this.$listPanelVisible)
                    || MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)
                    || MediaHelpers.isMenuPanelVisible(this.$menuPanelVisible)) {
                return Boolean.FALSE;
            }
            // A shown skip-ahead makes Down open and focus the overlay even over an open info
            // view, and unlike the general case below, it makes no second last-key-time write.
            if (this.$skipAheadShown) {
                this.$overlayVisible.setValue(Boolean.TRUE);
                try {
                    this.$controller.requestFocus();
                } catch (Exception ignored) {
                    // Focus request failures are ignored
                }
                return Boolean.TRUE;
            }
            // Otherwise Down behaves like Up once no overlay or info view is showing.
            if (!this.$overlayVisible.getValue().booleanValue() && !this.$infoVisible.getValue().booleanValue()) {
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                try {
                    this.$controller.requestFocus();
                } catch (Exception ignored) {
                    // Focus request failures are ignored
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.BACK) || KeyCodes.matches(packIntToLong, KeyCodes.ESCAPE)) {
            // Back closes the topmost panel first and leaves the player last
            if (MediaHelpers.isListPanelVisible(this.$listPanelVisible)) {
                // Order of checks: list, guide, options, menu, info, details, switch prompt,
                // overlay, then exit. The four panels and the details panel each reopen the
                // overlay and launch their own focus task, while info, the switch prompt and the
                // overlay each change one flag only.
                this.$listPanelVisible.setValue(Boolean.FALSE);
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                CoroutineLauncher.launch(this.$scope, null, null, new ListPanelFocusTask(this.$controller, null), 3);
            } else if (MediaHelpers.isGuidePanelVisible(this.$guidePanelVisible)) {
                this.$guidePanelVisible.setValue(Boolean.FALSE);
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                CoroutineLauncher.launch(this.$scope, null, null, new GuidePanelFocusTask(this.$controller, null), 3);
            } else if (this.$optionsPanelVisible.getValue().booleanValue()) {
                this.$optionsPanelVisible.setValue(Boolean.FALSE);
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                CoroutineLauncher.launch(this.$scope, null, null, new OptionsPanelFocusTask(this.$controller, null), 3);
            } else if (MediaHelpers.isMenuPanelVisible(this.$menuPanelVisible)) {
                this.$menuPanelVisible.setValue(Boolean.FALSE);
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                CoroutineLauncher.launch(this.$scope, null, null, new MenuPanelFocusTask(this.$controller, null), 3);
            } else if (this.$infoVisible.getValue().booleanValue()) {
                this.$infoVisible.setValue(Boolean.FALSE);
            } else if (this.$detailsPanelVisible.getValue().booleanValue()) {
                this.$detailsPanelVisible.setValue(Boolean.FALSE);
                this.$overlayVisible.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(this.$lastKeyTime, System.currentTimeMillis());
                // Details is the only panel whose focus task also receives a second requester.
                CoroutineLauncher.launch(this.$scope, null, null, new DetailsPanelFocusTask(this.$detailsFocus, this.$controller, null), 3);
            } else if (this.$switchPromptShown) {
                // The prompt is marked dismissed instead of having a visibility flag cleared,
                // because switchPromptShown is a captured value this handler cannot change.
                this.$switchPromptDismissed.setValue(Boolean.TRUE);
            } else if (this.$overlayVisible.getValue().booleanValue()) {
                this.$overlayVisible.setValue(Boolean.FALSE);
            } else {
                // Exit path: the repository, if one was given, is told the player closed before
                // the finish callback runs.
                PlaylistRepository onPlayerExit = this.$onPlayerExit;
                if (onPlayerExit != null) {
                    onPlayerExit.onPlayerClosed();
                }
                this.$onFinish.invoke();
            }
            // Every Back or Escape press returns TRUE, whichever case ran.
            return Boolean.TRUE;
        }
        // Keys outside all groups fall through and return FALSE.
        return Boolean.FALSE;
    }
}
