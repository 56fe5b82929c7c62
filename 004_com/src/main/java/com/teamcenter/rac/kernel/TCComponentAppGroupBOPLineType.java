/*
 * Sends an insert-child request to the server stub with the uids of the group line and the child;
 * any failure is rethrown as a TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppGroupBOPLine;

public class TCComponentAppGroupBOPLineType extends TCComponentBOPLineType {

	void insertChild(TCComponentAppGroupBOPLine me, TCComponent childObj) throws TCException 
    {
		try
		{
			ICCTAppGroupBOPLine stub = (ICCTAppGroupBOPLine)getStub();
			stub.insertChild(me.getUid(),childObj.getUid());
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}		
	}
}
