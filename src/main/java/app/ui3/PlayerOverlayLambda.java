/*
 * Captures every argument of MediaCards.PosterCard and forwards them in the same order when
 * invoked with two arguments. The first argument is cast to Q.m_2, and the second is only checked
 * to be an Integer.
 */
package app.ui3;

public final class PlayerOverlayLambda implements c4.f_2 {
    public final int changedFlags;
    public final int changedFlags2;
    public final String description;
    public final int defaultFlags;
    /**
     * Boxed, so it may be null; it is passed to PosterCard as it is, as is rating.
     */
    public final Integer duration;
    public final float height;
    public final boolean isEnabled;
    public final boolean isFavorite;
    public final c0.o_2 modifier;
    public final c4.a_2 onClick;
    public final c4.a_2 onFocus;
    public final c4.a_2 onLongClick;
    public final Float rating;
    public final String subtitle;
    public final String title;
    public final float width;

    public PlayerOverlayLambda(String str, String str2, String str3, Integer num, boolean z, boolean z2, Float f, float f2, float f3, c0.o_2 modifier2, c4.a_2 function0, c4.a_2 function02, c4.a_2 function03, int i, int i2, int i3) {
        this.title = str;
        this.subtitle = str2;
        this.description = str3;
        this.duration = num;
        this.isFavorite = z;
        this.isEnabled = z2;
        this.rating = f;
        this.width = f2;
        this.height = f3;
        this.modifier = modifier2;
        this.onClick = function0;
        this.onLongClick = function02;
        this.onFocus = function03;
        this.changedFlags = i;
        this.changedFlags2 = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).getClass();
        // changedFlags is ORed with 1 before Q.d_2.d0, while changedFlags2 goes through d0
        // unchanged and defaultFlags bypasses it. For example, changedFlags 6 and changedFlags2 6
        // reach d0 as 7 and 6.
        MediaCards.PosterCard(this.title, this.subtitle, this.description, this.duration, this.isFavorite, this.isEnabled, this.rating, this.width, this.height, this.modifier, this.onClick, this.onLongClick, this.onFocus, composer, Q.d_2.d0(this.changedFlags | 1), Q.d_2.d0(this.changedFlags2), this.defaultFlags);
        return N3.F_2.a;
    }
}
