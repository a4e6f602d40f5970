/*
 * Builds three Y.b_2 objects once, at class initialization, from SetupFormContent instances 11, 12
 * and 13: the close icon and the two feedback texts.
 */
package app.ui3;

public abstract class FeedbackComposables {
    public static final Y.b_2 bugDescriptionLabel;
    public static final Y.b_2 bugExampleLabel;
    public static final Y.b_2 feedbackLabel;

    static {
        feedbackLabel = new Y.b_2(1260045309, SetupFormContent.dimCloseIcon, false);
        bugDescriptionLabel = new Y.b_2(-2049536124, SetupFormContent.feedbackHintLabel, false);
        bugExampleLabel = new Y.b_2(-1873207867, SetupFormContent.feedbackExampleLabel, false);
    }
}
