package com.teamcenter.rac.vns.dialogs.colors;

import org.eclipse.osgi.util.NLS;

/**
 * Message bundle for the Networked Views dialog package.
 *
 *
 */
public class Messages
    extends NLS
{
	/**
	 * NLS fills these fields from the same-named keys in the bundle when the class loads, so field
	 * names and keys must match.
	 */
	static public String ColorsDialog_FormattedSetPrefix;
	static public String ColorsDialog_ShellTitle;
	static public String ColorsDialog_Title;
	static public String ColorsDialog_ApplyButton;
	private static final String BUNDLE_NAME = "com.teamcenter.rac.vns.dialogs.colors.messages_locale"; //$NON-NLS-1$
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Cannot create an instance.
     */
    private Messages()
    {
    }
}
