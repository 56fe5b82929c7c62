/*
 * Creates a work-area revision through the ICCTMEWorkareaRevision stub from two strings, resolves
 * the returned UID and type into a component, and fires a change event before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEWorkareaRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEWorkareaRevisionType extends TCComponentItemRevisionType
{

	public TCComponentMEWorkareaRevisionType()
	{
	}

	public TCComponentMEWorkareaRevision create(String s, String s1)
	throws TCException
{
	StringHolder uid = new StringHolder();
	StringHolder type = new StringHolder();
	try
		{
			ICCTMEWorkareaRevision stub = (ICCTMEWorkareaRevision)getStub();
			stub.create(s, s1, uid, type);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Runs after the try, so a lookup or cast failure propagates without handleException.
		TCComponentMEWorkareaRevision workareaRevision = (TCComponentMEWorkareaRevision)getTCComponent(uid, type);
		workareaRevision.fireComponentChangeEvent();
		return workareaRevision;
	}
}
