/*
 * Holds localized strings; NLS fills each public static String field from the bundle entry with
 * the same key when the class loads.
 */
package com.teamcenter.rac.bom.services;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.bom.services.messages_locale"; //$NON-NLS-1$
	public static String AutoSaveBOMWindowsService_savingBomWindow;
	static
	{
		// initialize resource bundle

		NLS.initializeMessages( BUNDLE_NAME, Messages.class );
	}

	private Messages()
	{
	}
}
