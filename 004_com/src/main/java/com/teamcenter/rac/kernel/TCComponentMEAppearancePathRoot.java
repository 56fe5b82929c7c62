/*
 * Client-side component class for a path root; it adds nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentMEAppearancePathRoot extends TCComponent {

	public TCComponentMEAppearancePathRoot() {
	}
}
