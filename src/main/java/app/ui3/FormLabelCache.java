/*
 * Builds eighteen Y.b_2 constants once, in the static initializer. Each one pairs a fixed integer
 * with one lambda from FormSectionContent or SetupFormContent and the flag false, and callers read
 * them as shared values.
 */
package app.ui3;

// Composable lambda singletons used by the setup form screens.
public abstract class FormLabelCache {

    /**
     * All fields are final and assigned only in the static block, so they are set before any code
     * reads them through this class.
     */
    public static final Y.b_2 lambda1;
    public static final Y.b_2 lambda2;
    public static final Y.b_2 lambda3;
    public static final Y.b_2 lambda4;
    public static final Y.b_2 lambda5;
    public static final Y.b_2 lambda6;
    public static final Y.b_2 lambda7;
    public static final Y.b_2 lambda8;
    public static final Y.b_2 lambda9;
    public static final Y.b_2 lambda10;
    public static final Y.b_2 lambda11;
    public static final Y.b_2 lambda12;
    public static final Y.b_2 lambda13;
    public static final Y.b_2 lambda14;
    public static final Y.b_2 lambda15;
    public static final Y.b_2 lambda16;
    public static final Y.b_2 lambda17;
    public static final Y.b_2 lambda18;

    static {
        // The eighteen integers are all different. Each is tied to its lambda only by sitting in
        // the same call, so keep them together when moving lines.
        lambda1 = new Y.b_2(-1562648168, FormSectionContent.lambda1, false);
        lambda2 = new Y.b_2(-984410865, FormSectionContent.lambda2, false);
        lambda3 = new Y.b_2(389972019, FormSectionContent.lambda3, false);
        lambda4 = new Y.b_2(545220502, FormSectionContent.lambda4, false);
        lambda5 = new Y.b_2(492641379, FormSectionContent.lambda5, false);
        lambda6 = new Y.b_2(268175689, FormSectionContent.lambda6, false);
        lambda7 = new Y.b_2(-563904, FormSectionContent.lambda7, false);
        // lambda8 to lambda17 wrap SetupFormContent lambdas. lambda1 to lambda7 and lambda18 wrap
        // FormSectionContent ones.
        lambda8 = new Y.b_2(291741451, SetupFormContent.lambda8, false);
        lambda9 = new Y.b_2(-1362196054, SetupFormContent.lambda9, false);
        lambda10 = new Y.b_2(-650468926, SetupFormContent.lambda10, false);
        lambda11 = new Y.b_2(-946511711, SetupFormContent.lambda11, false);
        lambda12 = new Y.b_2(-1128432125, SetupFormContent.lambda12, false);
        lambda13 = new Y.b_2(-1424474910, SetupFormContent.lambda13, false);
        lambda14 = new Y.b_2(553743325, SetupFormContent.lambda14, false);
        lambda15 = new Y.b_2(-692164612, SetupFormContent.lambda15, false);
        lambda16 = new Y.b_2(1205574392, SetupFormContent.lambda16, false);
        lambda17 = new Y.b_2(-1207899969, SetupFormContent.lambda17, false);
        lambda18 = new Y.b_2(-1165016914, FormSectionContent.lambda18, false);
    }
}
