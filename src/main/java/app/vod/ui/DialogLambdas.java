package app.vod.ui;

import composable.ComposableBlock;

/**
 * Builds, once at class load, the composable blocks that the dialogs reuse. Each block wraps one
 * ActionButtonContent or DialogActionLambda instance under a fixed integer key, with false as the
 * third argument. Because they are static finals, every caller shares the same block objects.
 */
public abstract class DialogLambdas {
    public static final ComposableBlock mainButtonLambda;
    public static final ComposableBlock secondaryButtonLambda;
    public static final ComposableBlock deleteDownloadLambda;
    public static final ComposableBlock tertiaryButtonLambda;
    public static final ComposableBlock quaternaryButtonLambda;
    public static final ComposableBlock chooseDestinationLambda;
    public static final ComposableBlock saveOptionsLambda;
    public static final ComposableBlock closeLambda;

    static {
        ActionButtonContent deleteButton = ActionButtonContent.DELETE_BUTTON;
        // The main button wraps the delete content, and the secondary button wraps the cancel
        // content.
        mainButtonLambda = new ComposableBlock(-1565917575, deleteButton, false);
        ActionButtonContent actionButtonContent = ActionButtonContent.CANCEL_BUTTON;
        secondaryButtonLambda = new ComposableBlock(307513595, actionButtonContent, false);
        DialogActionLambda deleteDownloadDialog = DialogActionLambda.deleteDownloadDialog;
        // Reading this field first runs DialogActionLambda's static block, so the instance is
        // already built when it is wrapped.
        deleteDownloadLambda = new ComposableBlock(-1780543552, deleteDownloadDialog, false);
        ActionButtonContent actionButtonContent2 = ActionButtonContent.NAS_BUTTON;
        // The tertiary and quaternary blocks wrap the NAS and internal storage buttons.
        tertiaryButtonLambda = new ComposableBlock(-1347701690, actionButtonContent2, false);
        ActionButtonContent actionButtonContent3 = ActionButtonContent.INTERNAL_STORAGE_BUTTON;
        quaternaryButtonLambda = new ComposableBlock(-289387576, actionButtonContent3, false);
        DialogActionLambda chooseDestinationDialog = DialogActionLambda.chooseDestinationDialog;
        chooseDestinationLambda = new ComposableBlock(1428558605, chooseDestinationDialog, false);
        DialogActionLambda saveOptionsDialog = DialogActionLambda.saveOptionsDialog;
        saveOptionsLambda = new ComposableBlock(-189767986, saveOptionsDialog, false);
        DialogActionLambda closeDialog = DialogActionLambda.closeDialog;
        closeLambda = new ComposableBlock(1866643056, closeDialog, false);
    }
}
