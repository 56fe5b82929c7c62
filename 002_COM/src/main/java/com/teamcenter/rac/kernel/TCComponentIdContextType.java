/*
 * Creates identifier-context components on the server through the ICCTIdContext stub and turns the
 * returned UID and type pair into a TCComponentIdContext. Stub failures are rethrown through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentIdContextType extends TCComponentType {
	
	public TCComponentIdContext create(String nullstring) throws TCException {
		StringHolder idcontextUid = new StringHolder();
		StringHolder idcontextType = new StringHolder();
		try {
			ICCTIdContext icctidcontext = (ICCTIdContext) getStub();
			icctidcontext.create(nullstring, idcontextUid, idcontextType);
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
		return (TCComponentIdContext) getTCComponent(idcontextUid, idcontextType);
	}

}
