/*
 * Moves one category a single step up or down in a stored order of category ids when invoked. The
 * neighbour is taken from the displayed categories list at index minus one (mode 0) or plus one
 * (any other mode). Both the neighbour and the moved category are then located in ids, so the
 * shift is measured in ids positions rather than display positions. When the move is allowed, the
 * moved id is written to selectedState first, and CategoryOverrides.moveCategory then receives the
 * signed offset.
 */
package app.ui3;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.playlist.CategoryOverrides;

import com.zenvato.streamtv.data.model.Category;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CategoryMoveAction implements Function0 {
   public final int mode;
   public final List categories;
   public final int index;
   /**
    * Offsets are computed from positions in this list, not from index, so the displayed list and
    * this list need not line up.
    */
   public final ArrayList ids;
   public final Category category;
   public final Context context;
   public final MutableState selectedState;

   public CategoryMoveAction(List categories, int index, ArrayList ids, Category category, Context context, MutableState selectedState, int mode) {
      this.mode = mode;
      this.categories = categories;
      this.index = index;
      this.ids = ids;
      this.category = category;
      this.context = context;
      this.selectedState = selectedState;
   }

   @Override
   public Object invoke() {
      switch (this.mode) {
         case 0: {
            Category previous = (Category)O3.n_2.I0(this.index - 1, this.categories);
            int currentIndex = this.ids.indexOf(this.category.getId());
            String previousId;
            // A null neighbour leaves previousId null and targetIndex at -1, which blocks the move
            // below.
            if (previous != null) {
               previousId = previous.getId();
            } else {
               previousId = null;
            }

            int targetIndex;
            if (previousId != null) {
               targetIndex = this.ids.indexOf(previousId);
            } else {
               targetIndex = -1;
            }

            // Example: the category at ids position 5 with its displayed predecessor at position 3
            // gives an offset of -2. A neighbour missing from ids, or one lying after the current
            // entry, does nothing.
            if (currentIndex >= 0 && targetIndex >= 0 && targetIndex < currentIndex) {
               this.selectedState.setValue(this.category.getId());
               r4.U_2 stateFlow = CategoryOverrides.stateFlow;
               CategoryOverrides.moveCategory(this.context, this.ids, this.category.getId(), targetIndex - currentIndex);
            }

            return Unit.INSTANCE;
         }
         default: {
            Category next = (Category)O3.n_2.I0(this.index + 1, this.categories);
            int currentIndex = this.ids.indexOf(this.category.getId());
            String nextId;
            if (next != null) {
               nextId = next.getId();
            } else {
               nextId = null;
            }

            int targetIndex;
            if (nextId != null) {
               targetIndex = this.ids.indexOf(nextId);
            } else {
               targetIndex = -1;
            }

            // Example: current at 2 and next at 6 give +4. Because targetIndex must exceed
            // currentIndex, a missing neighbour (-1) never moves anything.
            if (currentIndex >= 0) {
               if (targetIndex > currentIndex) {
                  this.selectedState.setValue(this.category.getId());
                  r4.U_2 stateFlow = CategoryOverrides.stateFlow;
                  CategoryOverrides.moveCategory(this.context, this.ids, this.category.getId(), targetIndex - currentIndex);
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
