package com.teamcenter.rac.common.userdisplayabletypes;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of this package (the messages bundle of the package), one field per key.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.common.userdisplayabletypes.messages";

    public static String UserDisplayableTypesComboBox_ErrorOnRetrieve;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
