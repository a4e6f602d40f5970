/*
 * Holds one shared Y.b_2 instance built with NoExtraTrackItem.INSTANCE.
 */
package app.player2;

public abstract class PlayerStyles {
    public static final Y.b_2 playerLocal = new Y.b_2(158898853, NoExtraTrackItem.INSTANCE, false);
}
