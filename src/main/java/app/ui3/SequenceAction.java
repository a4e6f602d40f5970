/*
 * Runs two callbacks in sequence: first, then a callback of target picked by mode. Target must
 * actually be the type the mode casts to, or the cast throws ClassCastException. That type is
 * ResumeItem for modes 0 to 3, Favorite for 4 and 5, and MediaItem for 6 and above. The declared
 * type StatusMessage is only the common field type.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequenceAction implements Function0 {
   public final int mode;
   public final Function0 first;
   public final StatusMessage target;

   public SequenceAction(Function0 first, StatusMessage target, int mode) {
      this.mode = mode;
      this.first = first;
      this.target = target;
   }

   /**
    * The two-argument constructor always selects mode 3.
    */
   public SequenceAction(StatusMessage target, Function0 first) {
      this.mode = 3;
      this.target = target;
      this.first = first;
   }

   @Override
   public Object invoke() {
      switch (this.mode) {
         case 0: {
            // If first throws, the target's callback is skipped.
            this.first.invoke();
            ((ResumeItem)this.target).onPlay.invoke();
            return Unit.INSTANCE;
         }
         case 1: {
            this.first.invoke();
            ((ResumeItem)this.target).onRestart.invoke();
            return Unit.INSTANCE;
         }
         case 2: {
            this.first.invoke();
            ((ResumeItem)this.target).onRemove.invoke();
            return Unit.INSTANCE;
         }
         // The only mode that runs the target's callback before first.
         case 3: {
            ((ResumeItem)this.target).onToggleFavorite.invoke();
            this.first.invoke();
            return Unit.INSTANCE;
         }
         case 4: {
            this.first.invoke();
            ((Favorite)this.target).onOpen.invoke();
            return Unit.INSTANCE;
         }
         case 5: {
            this.first.invoke();
            ((Favorite)this.target).onRemoveFavorite.invoke();
            return Unit.INSTANCE;
         }
         case 6: {
            this.first.invoke();
            ((MediaItem)this.target).onOpen.invoke();
            return Unit.INSTANCE;
         }
         case 7: {
            this.first.invoke();
            ((MediaItem)this.target).onToggleWatchlist.invoke();
            return Unit.INSTANCE;
         }
         case 8: {
            this.first.invoke();
            ((MediaItem)this.target).onDownload.invoke();
            return Unit.INSTANCE;
         }
         // Any mode other than 0 to 8, including negative values, ends here and calls
         // onRemoveResume on a MediaItem.
         default: {
            this.first.invoke();
            ((MediaItem)this.target).onRemoveResume.invoke();
            return Unit.INSTANCE;
         }
      }
   }
}
