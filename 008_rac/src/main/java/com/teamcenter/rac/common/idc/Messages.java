package com.teamcenter.rac.common.idc;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of this package (the messages bundle of the package), one field per key.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.common.idc.messages";

    public static String IDCBOMTreeTable_EmptyLinesList;

    public static String IDCBOMTreeTable_LoadingProductView;

    public static String IDCBOMTreeTable_WrongLineType;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
