package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEWorkareaRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEWorkareaRevisionType extends TCComponentItemRevisionType
{

	public TCComponentMEWorkareaRevisionType()
	{
	}

	/**
	 * Creates the workarea revision on the server. It is resolved from the returned uid and type,
	 * then a change event is fired before it is returned. Stub failures become TCException.
	 */
	public TCComponentMEWorkareaRevision create(String s, String s1)
	throws TCException
{
	StringHolder uid = new StringHolder();
	StringHolder type = new StringHolder();
	try
		{
			ICCTMEWorkareaRevision icctmeworkarearevision = (ICCTMEWorkareaRevision)getStub();
			icctmeworkarearevision.create(s, s1, uid, type);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponentMEWorkareaRevision tccomponentmeworkarearevision = (TCComponentMEWorkareaRevision)getTCComponent(uid, type);
		tccomponentmeworkarearevision.fireComponentChangeEvent();
		return tccomponentmeworkarearevision;
	}
}
