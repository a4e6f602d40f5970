/*
 * Holds four shared Y.b_2 values, each created once in the static initializer from a fixed
 * integer, a content object and false.
 */
package app.player;

public abstract class ComposeKeyDefs {
   public static final Y.b_2 recordKey;
   public static final Y.b_2 upKey;
   public static final Y.b_2 downKey;
   public static final Y.b_2 backKey;

   static {
      TextButtonContent textButtonContent = TextButtonContent.recordContent;
      recordKey = new Y.b_2(515709918, textButtonContent, false);
      TextButtonContent textButtonContent2 = TextButtonContent.upContent;
      upKey = new Y.b_2(1632529799, textButtonContent2, false);
      TextButtonContent textButtonContent3 = TextButtonContent.downContent;
      downKey = new Y.b_2(-335275127, textButtonContent3, false);
      // backKey is the only one built from RecordingBanner.INSTANCE rather than from a
      // TextButtonContent field.
      RecordingBanner recordingBanner = RecordingBanner.INSTANCE;
      backKey = new Y.b_2(88161038, recordingBanner, false);
   }
}
