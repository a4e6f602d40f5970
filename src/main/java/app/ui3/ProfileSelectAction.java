/*
 * Callback with two modes that share one set of loosely typed fields. Mode 0 hands a UserProfile
 * to a Function1 held in arg. Unless replace is set, it does so only when state holds no profile,
 * and it records the profile first. Any other mode clears state, builds a playback URL for a
 * VodDownloadItem, and passes the title and URL to a Function2 held in handler.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import app.download.VodDownloadItem;
import app.download.VodDownloadManager;

import com.zenvato.streamtv.data.model.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.json.Json;

public final class ProfileSelectAction implements Function0 {
   public final int mode;
   public final Object handler;
   public final MutableState state;
   public final boolean replace;
   public final Object arg;

   public ProfileSelectAction(boolean replace, Object arg, Object handler, MutableState state, int mode) {
      this.mode = mode;
      this.replace = replace;
      this.arg = arg;
      this.handler = handler;
      this.state = state;
   }

   @Override
   public Object invoke() {
      switch (this.mode) {
         case 0: {
            UserProfile profile = (UserProfile)this.handler;
            if (this.replace) {
               ((Function1)this.arg).invoke(profile);
            } else if ((UserProfile)this.state.getValue() == null) {
               this.state.setValue(profile);
               ((Function1)this.arg).invoke(profile);
            }

            return Unit.INSTANCE;
         }
         default: {
            this.state.setValue(null);
            VodDownloadItem item = (VodDownloadItem)this.arg;
            String url;
            if (this.replace) {
               url = VodDownloadManager.INSTANCE.getPlaybackUrl(item);
            } else {
               url = "file://" + item.getFilePath();
            }

            ((Function2)this.handler).invoke(item.getTitle(), url);
            return Unit.INSTANCE;
         }
      }
   }
}
