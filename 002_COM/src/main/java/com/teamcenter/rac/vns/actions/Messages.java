package com.teamcenter.rac.vns.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Message bundle for the Networked Views actions package.
 *
 *
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.vns.actions.messages_locale"; //$NON-NLS-1$

    /**
     * Each public static String field gets the bundle value stored under the key of the same name,
     * so renaming a field means renaming its key too.
     */
    static public String RACViewSystemMenu_RevealRelatedViews;

    static public String SystemMenuRevealRelated_UnableToShowViewPrefix;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class);
    }

    /**
     * Cannot create an instance.
     */
    private Messages()
    {
    }
}
