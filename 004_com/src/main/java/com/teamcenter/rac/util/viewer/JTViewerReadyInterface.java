/*
 * Declares one callback, fireJTViewerReady, for signalling that a JT viewer is ready.
 */
package com.teamcenter.rac.util.viewer;

public interface JTViewerReadyInterface 
{
	public void fireJTViewerReady();
}
