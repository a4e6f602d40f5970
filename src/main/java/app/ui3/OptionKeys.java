/*
 * Holds a fixed table of Y.b_2 constants, each built once when the class is initialised. Each one
 * takes an integer, a content member of ButtonKeys, SettingsLazyContent, SetupFormContent or
 * FormFieldLabelContent, and false. Each field name mirrors the name of its content member, with
 * the first letter lowercased for SettingsLazyContent names. The class is abstract and has no
 * instance members, so it only holds static fields.
 */
package app.ui3;

public abstract class OptionKeys {
    /**
     * Every entry passes false as its third argument and its own integer as the first, and
     * renaming a field leaves that integer unchanged.
     */
    public static final Y.b_2 kidsModeItem = new Y.b_2((-1406942486), ButtonKeys.kidsModeItem, false);
    public static final Y.b_2 appVersionItem = new Y.b_2(1649679306, ButtonKeys.appVersionItem, false);
    public static final Y.b_2 profilesHeader = new Y.b_2(1295200078, ButtonKeys.profilesHeader, false);
    public static final Y.b_2 shapeStyleHeader = new Y.b_2((-1122281147), ButtonKeys.shapeStyleHeader, false);
    /**
     * These five appearance and display entries take their content from SettingsLazyContent rather
     * than ButtonKeys.
     */
    public static final Y.b_2 colorIntensityItem = new Y.b_2(1403221230, SettingsLazyContent.ColorIntensityItem, false);
    public static final Y.b_2 origamiPaletteItem = new Y.b_2(218146061, SettingsLazyContent.OrigamiPaletteItem, false);
    public static final Y.b_2 minimalStyleItem = new Y.b_2((-966929108), SettingsLazyContent.MinimalStyleItem, false);
    public static final Y.b_2 displayCinemaItem = new Y.b_2(957887850, SettingsLazyContent.DisplayCinemaItem, false);
    public static final Y.b_2 languageItem = new Y.b_2(1107606086, SettingsLazyContent.LanguageItem, false);
    /**
     * The section headers for the library, video engine and account groups come from ButtonKeys.
     */
    public static final Y.b_2 libraryHeader = new Y.b_2((-957473977), ButtonKeys.libraryHeader, false);
    public static final Y.b_2 videoEngineHeader = new Y.b_2(1272413256, ButtonKeys.videoEngineHeader, false);
    public static final Y.b_2 accountHeader = new Y.b_2((-792666807), ButtonKeys.accountHeader, false);
    /**
     * Dialog controls mix ButtonKeys buttons with SetupFormContent titles, and the B, C and D
     * suffixes follow the names of the referenced ButtonKeys members.
     */
    public static final Y.b_2 closeTextButton = new Y.b_2(124454493, ButtonKeys.closeTextButton, false);
    public static final Y.b_2 vodCategoryTitle = new Y.b_2((-1132642826), SetupFormContent.vodCategoryTitle, false);
    public static final Y.b_2 closeTextButtonB = new Y.b_2((-181180036), ButtonKeys.closeTextButtonB, false);
    public static final Y.b_2 deleteSubscriptionTitle = new Y.b_2((-1438277355), SetupFormContent.deleteSubscriptionTitle, false);
    public static final Y.b_2 deleteButtonA = new Y.b_2((-1498952689), ButtonKeys.deleteButtonA, false);
    public static final Y.b_2 cancelTextButtonB = new Y.b_2((-307291296), ButtonKeys.cancelTextButtonB, false);
    /**
     * The titles for source name, link, server URL and NAS path come from SetupFormContent.
     */
    public static final Y.b_2 sourceNameTitle = new Y.b_2(1210381947, SetupFormContent.sourceNameTitle, false);
    public static final Y.b_2 m3uLinkTitle = new Y.b_2(1597062801, SetupFormContent.m3uLinkTitle, false);
    public static final Y.b_2 serverUrlTitle = new Y.b_2(1249646742, SetupFormContent.serverUrlTitle, false);
    public static final Y.b_2 nasPathTitle = new Y.b_2((-840468883), SetupFormContent.nasPathTitle, false);
    /**
     * Username, password and profile-name labels and fields come from FormFieldLabelContent, with
     * the cancel and save buttons placed between them.
     */
    public static final Y.b_2 usernameLabel = new Y.b_2((-1461062890), FormFieldLabelContent.usernameLabel, false);
    public static final Y.b_2 passwordLabel = new Y.b_2(831593077, FormFieldLabelContent.passwordLabel, false);
    public static final Y.b_2 cancelButtonB = new Y.b_2(564131264, ButtonKeys.cancelButtonB, false);
    public static final Y.b_2 saveChangesButton = new Y.b_2(7062249, ButtonKeys.saveChangesButton, false);
    public static final Y.b_2 profileNameLabel = new Y.b_2((-1588811320), FormFieldLabelContent.profileNameLabel, false);
    public static final Y.b_2 serverUrlLabel = new Y.b_2((-907520027), FormFieldLabelContent.serverUrlLabel, false);
    public static final Y.b_2 usernameField = new Y.b_2(350207900, FormFieldLabelContent.usernameField, false);
    public static final Y.b_2 passwordField = new Y.b_2((-1781457187), FormFieldLabelContent.passwordField, false);
    /**
     * The address, token and user labels for the remaining media-server sources also come from
     * FormFieldLabelContent.
     */
    public static final Y.b_2 m3uUrlLabel = new Y.b_2((-157785138), FormFieldLabelContent.m3uUrlLabel, false);
    public static final Y.b_2 plexUrlLabel = new Y.b_2((-1761789011), FormFieldLabelContent.plexUrlLabel, false);
    public static final Y.b_2 plexTokenLabel = new Y.b_2(28938660, FormFieldLabelContent.plexTokenLabel, false);
    public static final Y.b_2 jellyfinUrlLabel = new Y.b_2(929174412, FormFieldLabelContent.jellyfinUrlLabel, false);
    public static final Y.b_2 jellyfinApiKeyLabel = new Y.b_2((-1575065213), FormFieldLabelContent.jellyfinApiKeyLabel, false);
    public static final Y.b_2 jellyfinUserLabel = new Y.b_2((-1405813628), FormFieldLabelContent.jellyfinUserLabel, false);
    /**
     * The network share and USB path labels follow the same FormFieldLabelContent pattern.
     */
    public static final Y.b_2 nasHostLabel = new Y.b_2((-674829461), FormFieldLabelContent.nasHostLabel, false);
    public static final Y.b_2 sharePathLabel = new Y.b_2(1115898210, FormFieldLabelContent.sharePathLabel, false);
    public static final Y.b_2 smbUserLabel = new Y.b_2(1285149795, FormFieldLabelContent.smbUserLabel, false);
    public static final Y.b_2 smbPasswordLabel = new Y.b_2(1454401380, FormFieldLabelContent.smbPasswordLabel, false);
    public static final Y.b_2 usbPathLabel = new Y.b_2(2016133962, FormFieldLabelContent.usbPathLabel, false);
    public static final Y.b_2 logoutButton = new Y.b_2((-1148561805), ButtonKeys.logoutButton, false);
    /**
     * The profile-name title and hint come from FormFieldLabelContent, interleaved with the
     * ButtonKeys delete, cancel and save entries.
     */
    public static final Y.b_2 profileNameTitle = new Y.b_2((-1516643157), FormFieldLabelContent.profileNameTitle, false);
    public static final Y.b_2 deleteButtonB = new Y.b_2(44438777, ButtonKeys.deleteButtonB, false);
    public static final Y.b_2 cancelButtonC = new Y.b_2((-453586814), ButtonKeys.cancelButtonC, false);
    public static final Y.b_2 saveButtonB = new Y.b_2(1641573113, ButtonKeys.saveButtonB, false);
    public static final Y.b_2 profileNameHint = new Y.b_2((-1344693996), FormFieldLabelContent.profileNameHint, false);
    public static final Y.b_2 cancelButtonD = new Y.b_2((-178340031), ButtonKeys.cancelButtonD, false);
    /**
     * The header item is the only SettingsLazyContent entry that comes after the form groups.
     */
    public static final Y.b_2 headerItem = new Y.b_2((-1773923926), SettingsLazyContent.HeaderItem, false);
}
