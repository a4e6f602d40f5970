/*
 * Handles the DVR record button. When invoked, it either calls DvrManager.stopRecording or hands a
 * PlayChannelCoroutine or PlayerStopper, built from the context, item, program and player, to
 * o4.D_2.A. The two constructors differ only in argument order, and that order picks the variant.
 * Variant 0 gates the action behind the license check and a click debounce; variant 1 does neither
 * and clears the shared state afterwards.
 */
package app.player;

import android.content.Context;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenvato.streamtv.data.license.LicenseManager;
import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import app.dvr.DvrManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DvrRecordAction implements Function0 {
   public final int variant;
   public final Context context;
   public final boolean isRecording;
   public final CoroutineScope scope;
   /**
    * Under variant 0 this holds the last accepted click time in milliseconds as a Number, and it
    * is read with no null check. Variant 1 writes null into it.
    */
   public final MutableState state;
   public final MediaItem item;
   public final ChannelEpgProgram program;
   public final ExoPlayer player;

   /**
    * Putting the Context first selects variant 0.
    */
   public DvrRecordAction(Context context, boolean z, CoroutineScope coroutineScope, MutableState mutableState, MediaItem mediaItem, ChannelEpgProgram channelEpgProgram, ExoPlayer exoPlayer) {
      this.variant = 0;
      this.context = context;
      this.isRecording = z;
      this.scope = coroutineScope;
      this.state = mutableState;
      this.item = mediaItem;
      this.program = channelEpgProgram;
      this.player = exoPlayer;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState mutableState = this.state;
      CoroutineScope coroutineScope = this.scope;
      boolean z = this.isRecording;
      switch (this.variant) {
         case 0:
            LicenseManager licenseManager = LicenseManager.INSTANCE;
            boolean isPremium = ((Boolean) licenseManager.isPremium().getValue()).booleanValue();
            // Only a true isPremium value or a beta flavor gets past this check. Everyone else
            // sees a short toast (duration 0), and no state changes.
            if (!isPremium && !licenseManager.isBetaFlavor()) {
               Toast.makeText(this.context, "👑 Enregistrement DVR réservé aux membres Premium", 0).show();
            } else {
               long currentTimeMillis = System.currentTimeMillis();
               // ignore repeated clicks within 1.5 s
               if (currentTimeMillis - ((Number) mutableState.getValue()).longValue() >= 1500) {
                  mutableState.setValue(Long.valueOf(currentTimeMillis));
                  // isRecording was captured when this action was built, so it reflects the
                  // recording state at that moment, not at click time.
                  if (z) {
                     DvrManager.INSTANCE.getClass();
                     DvrManager.stopRecording(this.context);
                  } else {
                     o4.D_2.A(coroutineScope, null, null, new PlayChannelCoroutine(this.context, this.item, this.program, this.player, null), 3);
                  }
               }
            }
            return unit;
         default:
            // Unlike variant 0, this path runs on every call, with no license or time check.
            if (z) {
               DvrManager.INSTANCE.getClass();
               DvrManager.stopRecording(this.context);
            } else {
               o4.D_2.A(coroutineScope, null, null, new PlayerStopper(this.context, this.item, this.program, this.player, null), 3);
            }
            ChannelScreenKt.instance.getClass();
            // The state is cleared after either branch, so the stop or start request is made
            // before it changes.
            mutableState.setValue(null);
            return unit;
      }
   }

   /**
    * Putting the boolean first selects variant 1.
    */
   public DvrRecordAction(boolean z, Context context, CoroutineScope coroutineScope, MediaItem mediaItem, ChannelEpgProgram channelEpgProgram, ExoPlayer exoPlayer, MutableState mutableState) {
      this.variant = 1;
      this.isRecording = z;
      this.context = context;
      this.scope = coroutineScope;
      this.item = mediaItem;
      this.program = channelEpgProgram;
      this.player = exoPlayer;
      this.state = mutableState;
   }
}
