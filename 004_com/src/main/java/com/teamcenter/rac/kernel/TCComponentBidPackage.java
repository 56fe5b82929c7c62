/*
 * An item subtype that adds no members beyond TCComponentItem.
 */
package com.teamcenter.rac.kernel;

public class TCComponentBidPackage extends TCComponentItem {

	public TCComponentBidPackage() {
	}

}
