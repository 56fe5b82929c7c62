/*
 * Lists the values of a variant option revision within a BOM window by calling the server stub
 * with both UIDs. Any failure is converted through TCComponent.handleException into a TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantOptionRevision;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentVariantOptionRevisionType extends TCComponentType
{

	public TCComponentVariantOptionRevisionType()
	{
	}

	String[] listValues(TCComponentVariantOptionRevision optionRevision, TCComponentBOMWindow bomWindow) throws TCException
	{
		try
		{
			// The stub fills this holder as an output parameter, and its value is read only after
			// the call returns.
			stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
			((ICCTVariantOptionRevision)getStub()).listValues(optionRevision.getUid(), bomWindow.getUid(), valuesHolder);
			return valuesHolder.value.seqValue();
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

}
