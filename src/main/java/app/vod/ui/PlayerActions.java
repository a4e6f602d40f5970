/*
 * One Function0 class bundles nineteen unrelated UI actions: kinds 0 to 17 plus a default. Each
 * action reads the three untyped arguments through its own casts. They launch coroutine tasks on a
 * scope, cycle settings (text scale, catalog sort, user agent, buffer mode), control an ExoPlayer
 * (play or pause, jump to live, scaling format), handle a drag release and reset small states. The
 * sort and buffer cycles update the repository's observable value, write the new index to
 * SharedPreferences under a per-profile key and a global key, then call setReady(false).
 */
package app.vod.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.zenvato.streamtv.data.model.MediaItem;

import java.util.List;
import java.util.Set;

import app.ui.effects.TextScale;

import channels.ChannelListDefaults;
import app.player.ChannelScreenKt;

import app.epg.EpgManager;
import app.epg.ShortcutInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.playlist.PlaylistRepository;

import app.ui3.HomeSection;
import screens.LocalTheme;
import app.ui3.ReloadCacheAction;

import videoplayer.PlayerOverlayKt;

public final class PlayerActions implements Function0 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * This constructor stores state in arg3. The other one stores its second parameter there
     * instead, so callers pick the one that matches their argument order.
     */
    public PlayerActions(Object first, Object second, Q.c0_2 state, int kind) {
        this.kind = kind;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((Q.c0_2) this.arg3).setValue(null);
                h0.o_2 focusRequester = (h0.o_2) this.arg2;
                LoadLiveCategoryTask task = new LoadLiveCategoryTask(focusRequester, null);
                o4.D_2.A((o4.B_2) this.arg1, null, null, task, 3);
                return Unit.INSTANCE;
            }
            case 1:
                // Runs the arg1 callback only when both Boolean states are false. Unboxing throws
                // if either holds null.
                if (!(Boolean) ((Q.c0_2) this.arg3).getValue() && !(Boolean) ((Q.c0_2) this.arg2).getValue()) {
                    ((Function0) this.arg1).invoke();
                }
                return Unit.INSTANCE;
            // Sets arg3 FALSE, then runs arg1 and arg2 in that order.
            case 2:
                ((Q.c0_2) this.arg3).setValue(Boolean.FALSE);
                ((Function0) this.arg1).invoke();
                ((Function0) this.arg2).invoke();
                return Unit.INSTANCE;
            case 3: {
                Q.c0_2 selection = (Q.c0_2) this.arg3;
                // The new set is O3.I_2.g0 applied to the current selection and arg1, then
                // O3.I_2.f0 applied with arg2. The result is written back to the same state.
                selection.setValue(O3.I_2.f0(O3.I_2.g0((Set) selection.getValue(), (Set) this.arg1), (Set) this.arg2));
                return Unit.INSTANCE;
            }
            case 4: {
                TextScale textScale;
                // The next scale comes from the current value's ordinal: 0 maps to NORMAL, 1 to
                // LARGE and 2 to SMALL. Any other ordinal throws D2.b_2, and nothing is saved.
                int ordinal = ((TextScale) this.arg1).ordinal();
                if (ordinal == 0) {
                    textScale = TextScale.NORMAL;
                } else if (ordinal == 1) {
                    textScale = TextScale.LARGE;
                } else {
                    if (ordinal != 2) {
                        throw new D2.b_2(0);
                    }
                    textScale = TextScale.SMALL;
                }
                ((PlaylistRepository) this.arg2).setTextScale(textScale);
                ((Q.c0_2) this.arg3).setValue("🔠 Taille du texte : " + textScale.label);
                return Unit.INSTANCE;
            }
            case 5: {
                PlaylistRepository repository = (PlaylistRepository) this.arg1;
                r4.U_2 sortMode = repository.catalogSortMode;
                int intValue = ((Number) sortMode.getValue()).intValue();
                // The sort mode advances modulo 4, so 3 wraps to 0. The same index selects the
                // label from the arg2 list, so that list needs at least four entries.
                int size = (intValue + 1) % 4;
                // The observable value changes before persisting, so the new mode holds in memory
                // even when prefs is null.
                sortMode.h(null, size);
                String profileId = repository.getProfileId();
                SharedPreferences sharedPreferences = repository.prefs;
                // Each link of the editor chain is null-checked. A null anywhere skips saving but
                // keeps the in-memory change.
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (edit != null) {
                        // The mode is stored twice. For example, profile "p1" with mode 2 writes
                        // catalog_sort_mode_p1=2 and catalog_sort_mode=2.
                        SharedPreferences.Editor putInt = edit.putInt("catalog_sort_mode_".concat(profileId), size);
                        if (putInt != null) {
                            SharedPreferences.Editor putInt2 = putInt.putInt("catalog_sort_mode", size);
                            if (putInt2 != null) {
                                putInt2.apply();
                            }
                        }
                    }
                }
                repository.setReady(false);
                ((Q.c0_2) this.arg3).setValue(B.a_2.j(((List) this.arg2).get(size), "Tri : "));
                return Unit.INSTANCE;
            }
            case 6: {
                Q.g0_2 index = (Q.g0_2) this.arg2;
                int next = index.g() + 1;
                List list = (List) this.arg1;
                // The index advances and wraps at the list size. For example, index 2 of three
                // entries becomes 0. An empty list makes the modulo throw ArithmeticException.
                index.h(next % list.size());
                ((Q.c0_2) this.arg3).setValue("User-Agent : " + list.get(index.g()));
                return Unit.INSTANCE;
            }
            case 7: {
                Q.c0_2 state = (Q.c0_2) this.arg3;
                PlaylistRepository repository = (PlaylistRepository) this.arg2;
                // Launches ReloadCacheAction with the repository and state on the arg1 scope.
                ReloadCacheAction action = new ReloadCacheAction(repository, state, null);
                o4.D_2.A((o4.B_2) this.arg1, null, null, action, 3);
                return Unit.INSTANCE;
            }
            case 8: {
                PlaylistRepository repository = (PlaylistRepository) this.arg1;
                r4.U_2 bufferMode = repository.videoBufferMode;
                int intValue2 = ((Number) bufferMode.getValue()).intValue();
                // Buffer mode cycles through three values, with 2 wrapping to 0. It is persisted
                // under the video_buffer_mode keys just like the sort mode. The message goes to
                // the Function1 in arg3 rather than to a state.
                int size2 = (intValue2 + 1) % 3;
                bufferMode.h(null, size2);
                String profileId2 = repository.getProfileId();
                SharedPreferences sharedPreferences2 = repository.prefs;
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    if (edit2 != null) {
                        SharedPreferences.Editor putInt3 = edit2.putInt("video_buffer_mode_".concat(profileId2), size2);
                        if (putInt3 != null) {
                            SharedPreferences.Editor putInt4 = putInt3.putInt("video_buffer_mode", size2);
                            if (putInt4 != null) {
                                putInt4.apply();
                            }
                        }
                    }
                }
                repository.setReady(false);
                ((Function1) this.arg3).invoke(B.a_2.j(((List) this.arg2).get(size2), "Buffer sauvegardé : "));
                return Unit.INSTANCE;
            }
            case 9: {
                r4.U_2 sourceMode = EpgManager.sourceMode;
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.arg3;
                // Passes the context and ShortcutInfo to EpgManager.setClockFormat, then clears
                // the repository's EPG cache.
                EpgManager.setClockFormat((Context) this.arg1, shortcutInfo);
                ((PlaylistRepository) this.arg2).clearEpgCache();
                return Unit.INSTANCE;
            }
            case 10: {
                HomeSection favorites = HomeSection.FAVORITES;
                // The section callback fires only when the current section is not FAVORITES. The
                // optional arg2 callback runs either way.
                if ((HomeSection) this.arg1 != favorites) {
                    ((Function1) this.arg3).invoke(favorites);
                }
                Function0 onSelected = (Function0) this.arg2;
                if (onSelected != null) {
                    onSelected.invoke();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                // Horizontal drag beyond the threshold triggers the previous/next callback.
                Q.f0_2 dragOffset = (Q.f0_2) this.arg2;
                // Exactly ±55 or anything between does nothing. A null callback is skipped.
                if (dragOffset.g() < -55.0f) {
                    Function0 onPrevious = (Function0) this.arg1;
                    if (onPrevious != null) {
                        onPrevious.invoke();
                    }
                } else if (dragOffset.g() > 55.0f) {
                    Function0 onNext = (Function0) this.arg3;
                    if (onNext != null) {
                        onNext.invoke();
                    }
                }
                // The offset returns to 0 after every release, whether or not a callback fired.
                dragOffset.h(0.0f);
                return Unit.INSTANCE;
            }
            case 12: {
                l4.m_2 textFieldDefaults = LocalTheme.textFieldDefaults;
                ((Q.c0_2) this.arg3).setValue("");
                r4.U_2 searchQuery = ((PlaylistRepository) this.arg1).searchQuery;
                searchQuery.h(null, "");
                ((Function1) this.arg2).invoke("");
                return Unit.INSTANCE;
            }
            case 13:
                ((Function1) this.arg1).invoke((String) this.arg3);
                ((Function0) this.arg2).invoke();
                return Unit.INSTANCE;
            case 14: {
                ((Q.c0_2) this.arg3).setValue(null);
                MediaItem mediaItem = (MediaItem) this.arg2;
                ((Function2) this.arg1).invoke(mediaItem.getName(), mediaItem.getStreamUrl());
                return Unit.INSTANCE;
            }
            case 15: {
                ((PlaylistRepository) this.arg1).toggleFavoriteChannel((MediaItem) this.arg2);
                ChannelListDefaults defaults = ChannelScreenKt.instance;
                ((Q.c0_2) this.arg3).setValue(null);
                return Unit.INSTANCE;
            }
            case 16: {
                // The interaction time is recorded before the player is touched.
                long currentTimeMillis = System.currentTimeMillis();
                PlayerOverlayKt.setLastInteraction((Q.h0_2) this.arg3, currentTimeMillis);
                Player player = (ExoPlayer) this.arg1;
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    ((Q.g0_2) this.arg2).h(0);
                    if (player.getPlaybackState() == Player.STATE_IDLE) {
                        player.prepare();
                    }
                    player.play();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                long currentTimeMillis = System.currentTimeMillis();
                PlayerOverlayKt.setLastInteraction((Q.h0_2) this.arg2, currentTimeMillis);
                ((ExoPlayer) this.arg1).seekToDefaultPosition();
                ((Q.c0_2) this.arg3).setValue("🔴 EN DIRECT");
                return Unit.INSTANCE;
            }
            default: {
                l4.m_2 pattern = PlayerOverlayKt.pattern;
                Q.c0_2 formatState = (Q.c0_2) this.arg3;
                int current = ((Number) formatState.getValue()).intValue();
                // Cycles 0 (original) -> 3 (16:9) -> 4 (zoom) -> 0.
                int next = 0;
                if (current != 0) {
                    if (current == 3) {
                        next = 4;
                    }
                } else {
                    next = 3;
                }
                formatState.setValue(next);
                // Only 4 crops. Both 0 and 3 use SCALE_TO_FIT. For example, from 3 the next value
                // is 4 and scaling switches to cropping.
                int scalingMode = next != 4 ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT : C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
                ((ExoPlayer) this.arg1).setVideoScalingMode(scalingMode);
                String label = next != 0 ? next != 3 ? "Format : Zoom Cinéma" : "Format : 16:9 Plein écran"
                        : "Format : Original (Ajusté)";
                ((Q.c0_2) this.arg2).setValue(label);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Same fields as the first constructor, but here the second parameter fills arg3 and the third
     * fills arg2.
     */
    public PlayerActions(Object first, Object state, Object second, int kind) {
        this.kind = kind;
        this.arg1 = first;
        this.arg3 = state;
        this.arg2 = second;
    }
}
