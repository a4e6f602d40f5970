/*
 * Holds two shared Y.b_2 values built once at class load, each from a TextButtonContent field, a
 * fixed integer and false.
 */
package app.player;

public abstract class ComposeKeys {
   public static final Y.b_2 recordingKey;
   public static final Y.b_2 liveKey;

   static {
      TextButtonContent textButtonContent = TextButtonContent.recordingContent;
      recordingKey = new Y.b_2(1005050510, textButtonContent, false);
      TextButtonContent textButtonContent2 = TextButtonContent.liveContent;
      liveKey = new Y.b_2(-402675440, textButtonContent2, false);
   }
}
