/*
 * Creates a work-area item through the ICCTMEWorkarea stub from five strings, resolves the UID and
 * type the server returns into a component, and fires a change event before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEWorkarea;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEWorkareaType extends TCComponentItemType
{
	
	public TCComponentMEWorkareaType()
	{
	}
	
	public TCComponentMEWorkarea createWorkarea(String s, String s1, String s2, String s3, String s4)
	throws TCException
	{
		StringHolder uid = new StringHolder();
		StringHolder type = new StringHolder();

		try
		{
			ICCTMEWorkarea icctmeworkarea = (ICCTMEWorkarea)getStub();
			icctmeworkarea.createMEWorkarea(s, s1, s2, s3, s4, uid, type);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Outside the try, so failures in resolving or casting the result are thrown unwrapped.
		TCComponentMEWorkarea tccomponentmeworkarea = (TCComponentMEWorkarea)getTCComponent(uid, type);
		tccomponentmeworkarea.fireComponentChangeEvent();
		return tccomponentmeworkarea;
	}
}
