package com.teamcenter.rac.pse.incrementalchange;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the incremental change views. Each field is filled from the key of the
 * same name in the messages bundle of this package.
 */
public final class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.pse.incrementalchange.messages";

    public static String ICIconsRadioHandler_settingPreference;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
