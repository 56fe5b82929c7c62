/*
 * Loads the localized texts for the color service's log messages from a properties bundle into
 * these static fields when the class is first used. Each field is filled from the bundle key with
 * the same name.
 */
package com.teamcenter.rac.siemens.lookandfeel.services;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{

    private static final String BUNDLE_NAME = "com.teamcenter.rac.siemens.lookandfeel.services.messages_locale";

    public static String ColorService_UnableToGetCachesColor;

    public static String ColorService_UnableToGetColor;

    public static String ColorService_UnableToGetIntegerArray;

    public static String ColorService_UnableToGetInteger;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }

}
