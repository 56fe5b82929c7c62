/*
 * Holds the localized strings for schedule verification: the static block has NLS fill each public
 * static String field from the messages_locale bundle by matching field names to keys, and the
 * private constructor prevents instances.
 */
package com.teamcenter.rac.schedule.commands.verifyschedule;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.verifyschedule.messages_locale";//$NON-NLS-1$

    public static String VerifySchedule_SUCCESS;

    public static String VerifySchedule_SUCCESS_TITLE;

    public static String VerifySchedule_FAIL;

    public static String VerifySchedule_FAIL_TITLE;

    

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
