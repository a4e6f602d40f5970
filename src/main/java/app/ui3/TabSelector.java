/*
 * Builds a callback that hands a section to onSelect. Variant 0 is the only one made by the
 * two-argument constructor: it switches to FAVORITES, and does nothing when the captured section
 * is already FAVORITES. Variant 1, and any other value, passes the captured section through
 * unchanged.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Tab selection adapter.
 *
 * Dispatches a home section to a callback; the first variant switches to
 * favorites unless the captured section already is favorites.
 */
public final class TabSelector implements Function0 {
    public final int variant;
    public final Function1 onSelect;
    public final com.zenvato.streamtv.ui.components.AppleTvSection section;

    public TabSelector(com.zenvato.streamtv.ui.components.AppleTvSection homeSection, Function1 onSelect) {
        this.variant = 0;
        this.section = homeSection;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                com.zenvato.streamtv.ui.components.AppleTvSection homeSection = com.zenvato.streamtv.ui.components.AppleTvSection.FAVORITES;
                com.zenvato.streamtv.ui.components.AppleTvSection homeSection2 = this.section;
                // An identity check is enough for enum constants, and it stops a press on the
                // favorites tab from selecting it again.
                if (homeSection2 != homeSection) {
                    this.onSelect.invoke(homeSection);
                }
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(this.section);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.section);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor takes the variant explicitly, and its argument order differs from the
     * two-argument constructor.
     */
    public TabSelector(Function1 onSelect, com.zenvato.streamtv.ui.components.AppleTvSection homeSection, int variant) {
        this.variant = variant;
        this.onSelect = onSelect;
        this.section = homeSection;
    }
}
