package com.teamcenter.rac.common.cme;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages bundle beside it. Each public static field gets
 * the text of the key with the same name; NLS marks a missing key in the text.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.common.cme.messages"; //$NON-NLS-1$

    public static String BOMLineViewer_Confirm_Frame_Deletion_Message;
    public static String BOMLineViewer_Confirm_Frame_Deletion_Title;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
