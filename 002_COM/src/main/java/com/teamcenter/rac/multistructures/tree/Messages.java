/*
 * Holds the localized strings used by the lines-per-row dialog and its command handler. The static
 * block has NLS fill each public static String field, matched by name, from the bundle named by
 * BUNDLE_NAME.
 */
package com.teamcenter.rac.multistructures.tree;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle, resolved per locale by NLS.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.multistructures.tree.messages_locale"; //$NON-NLS-1$

    public static String MultiLinesTreeDialog_Error;
    public static String MultiLinesTreeDialog_Information;
    public static String MultiLinesTreeDialog_MaxLinesPerRowError;
    public static String MultiLinesTreeDialog_NothingIsLoaded;
    public static String MultiLinesTreeDialog_NoTreeIsLoaded;
    public static String MultiLinesTreeDialog_Title;

    public static String MultiLinesTreeDialog_NoOfRowsPerLine;
    public static String MultiLinesTreeDialog_NoOfRowsPerLine_Tip;

    public static String MultiLinesTreeDialog_Preview;

    public static String MultiLinesTreeDialog_Preview_Tip;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * No instances; the class is only a holder for static fields.
     */
    private Messages() {
    }
}
