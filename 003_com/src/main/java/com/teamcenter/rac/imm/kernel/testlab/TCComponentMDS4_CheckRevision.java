/*
 * Check revision whose single-context paste prints an empty line to standard output and then
 * returns the default item-revision paste result.
 */
package com.teamcenter.rac.imm.kernel.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class TCComponentMDS4_CheckRevision extends TCComponentItemRevision {

	public TCComponentMDS4_CheckRevision() {
		super();
	}
	
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException {

		System.out.println();
		return super.pasteOperation(context);
	}
}
