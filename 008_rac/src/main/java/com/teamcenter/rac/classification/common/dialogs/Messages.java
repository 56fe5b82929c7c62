package com.teamcenter.rac.classification.common.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages_locale bundle beside it. Each public static
 * field gets the text of the key with the same name; a missing key is marked by NLS.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.classification.common.dialogs.messages_locale"; //$NON-NLS-1$

    public static String G4MCreateGraphicsProgessDialog_CancelledGraphicsCreation_TEXT;
    public static String G4MCreateGraphicsProgessDialog_Column_ICOID;
    public static String G4MCreateGraphicsProgessDialog_Column_PFT;
    public static String G4MCreateGraphicsProgessDialog_FinalProgressSummary_TEXT;
    public static String G4MCreateGraphicsProgessDialog_ProgressSummary_TEXT;
    public static String G4MCreateGraphicsProgessDialog_TITLE;
    public static String G4MCreateMultipleGraphicsDialog_Column_ClassName;
    public static String ProgessDialog_CloseButton_LABEL;
    public static String ProgessDialog_Column_Status;
    public static String ProgessDialog_ErrorDetails_TEXT;
    public static String ProgressDataInfoContainer_StatusCompleted_TEXT;
    public static String ProgressDataInfoContainer_StatusFailed_TEXT;
    public static String ProgressDataInfoContainer_StatusStarted_TEXT;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
