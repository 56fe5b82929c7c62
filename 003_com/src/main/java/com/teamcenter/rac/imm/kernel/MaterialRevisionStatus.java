/*
 * Reads a revision's last release status once, in the constructor, and answers all later questions
 * from that stored text.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class MaterialRevisionStatus {

	private String lastReleaseStatus = null;

	public MaterialRevisionStatus(final TCComponentItemRevision materialRevision) {

		try {
			lastReleaseStatus = materialRevision.getProperty("last_release_status"); //$NON-NLS-1$
		} catch(TCException tcEx) {
			tcEx.printStackTrace();
		}
	}

	public boolean isReleased() {
		// A null or empty status counts as not released, including one left null by a failed read.
		// Any other status containing "released" in any case matches, e.g. "Released".
		if(lastReleaseStatus!=null&&lastReleaseStatus.length()>0)
			return lastReleaseStatus.toUpperCase().contains("RELEASED");
		return false;
	}

	public String getLastReleaseStatus() {
		return lastReleaseStatus;
	}


}
