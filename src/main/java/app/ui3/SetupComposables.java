/*
 * Builds fifteen Y.b_2 objects once, at class initialization. Each comes from an integer key, a
 * SetupFormContent or SetupFormLambdas instance, and false as the third argument. Together they
 * cover the server-login, M3U-playlist and Jellyfin setup labels.
 */
package app.ui3;

public abstract class SetupComposables {
    public static final Y.b_2 accountNoteLabel;
    public static final Y.b_2 emailLabel;
    public static final Y.b_2 jellyfinUserLabel;
    public static final Y.b_2 listNameLabel;
    public static final Y.b_2 m3uUrlLabel;
    public static final Y.b_2 passwordLabel;
    public static final Y.b_2 premiumNoteLabel;
    public static final Y.b_2 profileNameEditLabel;
    public static final Y.b_2 profileNameLabel;
    public static final Y.b_2 profileTitleLabel;
    public static final Y.b_2 serverNameLabel;
    public static final Y.b_2 serverUrlLabel;
    public static final Y.b_2 sourceNameLabel;
    public static final Y.b_2 sourceNameTitleLabel;
    public static final Y.b_2 usernameLabel;

    static {
        // Reading SetupFormContent's static fields here makes the JVM initialize that class first,
        // so its instances exist before any Y.b_2 is built.
        serverNameLabel = new Y.b_2(-2043400111, SetupFormContent.serverSourceNameLabel, false);
        profileNameEditLabel = new Y.b_2(-902783722, SetupFormContent.serverProfileLabel, false);
        serverUrlLabel = new Y.b_2(22519738, SetupFormContent.serverUrlLabel, false);
        usernameLabel = new Y.b_2(-1026852263, SetupFormContent.serverUsernameLabel, false);
        passwordLabel = new Y.b_2(-2076224264, SetupFormContent.serverPasswordLabel, false);
        // SetupFormLambdas supplies four of the fifteen contents, and what they show is decided
        // there.
        sourceNameTitleLabel = new Y.b_2(1741805504, SetupFormLambdas.sourceNameTitle, false);
        listNameLabel = new Y.b_2(795154130, SetupFormContent.playlistNameLabel, false);
        profileNameLabel = new Y.b_2(1935770519, SetupFormContent.playlistProfileLabel, false);
        m3uUrlLabel = new Y.b_2(-1433893317, SetupFormContent.playlistUrlLabel, false);
        sourceNameLabel = new Y.b_2(-1460037544, SetupFormLambdas.sourceName, false);
        profileTitleLabel = new Y.b_2(-2017106559, SetupFormLambdas.profileTitle, false);
        // Despite the field name, this wraps id 1, which passes the text "Nom de la source".
        emailLabel = new Y.b_2(-661258925, SetupFormContent.jellyfinSourceNameLabel, false);
        // Despite the field name, this wraps id 2, the dedicated-profile text.
        premiumNoteLabel = new Y.b_2(479357464, SetupFormContent.jellyfinProfileLabel, false);
        jellyfinUserLabel = new Y.b_2(1270978272, SetupFormContent.jellyfinUserLabel, false);
        accountNoteLabel = new Y.b_2(1378516697, SetupFormLambdas.accountNote, false);
    }
}
