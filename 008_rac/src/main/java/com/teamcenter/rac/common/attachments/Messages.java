package com.teamcenter.rac.common.attachments;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of this package (the messages bundle of the package), one field per key.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.common.attachments.messages";

    public static String AttachmentTreeTableModel_DuplicateKey;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
