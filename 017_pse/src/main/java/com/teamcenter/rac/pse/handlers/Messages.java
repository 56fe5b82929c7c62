package com.teamcenter.rac.pse.handlers;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages_locale bundle beside it. Each public static
 * field gets the text of the key with the same name; a missing key is marked by NLS.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.pse.handlers.messages_locale"; //$NON-NLS-1$

    public static String OnDemandValidateHandler_closeMessage;
    public static String OnDemandValidateHandler_failMessage;
    public static String OnDemandValidateHandler_invalidSelectionMessage;
    public static String OnDemandValidateHandler_invalidSelectionTitle;
    public static String OnDemandValidateHandler_noErrorMessage;
    public static String OnDemandValidateHandler_saveMessage;
    public static String OnDemandValidateHandler_savedMessage;
    public static String OnDemandValidateHandler_title;
    public static String OnDemandValidateHandler_validatingMessage;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
