/*
 * Forwards a component's UID to the server to recover it through a stub built on the session's SOA
 * connection, and wraps server failures as TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTArchiveRestoreService;

public class TCArchiveRestoreService extends AbstractTCService
{
	@Override
	protected ICCTArchiveRestoreService fetchStub()
	{
		return new ICCTArchiveRestoreService(getSession ().getSoaConnection ());
	}
	@Override
	protected ICCTArchiveRestoreService getStub()
	{
		return (ICCTArchiveRestoreService)super .getStub ();
	}
	
	public void recover(TCComponent comp)
		throws TCException
	{
		// A null component returns at once without a server call.
		if(comp == null) return;

		try
		{
		    getStub ().recover (comp.getUid ());
		}
		catch (Exception e)
		{
		    throw handleException(e);
		}

	}

}
