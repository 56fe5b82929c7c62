/*
 * Callback used to announce that a JT viewer is ready.
 */
package com.teamcenter.rac.util.viewer;

public interface JTViewerReadyInterface {
	
	void fireJTViewerReady();

}
