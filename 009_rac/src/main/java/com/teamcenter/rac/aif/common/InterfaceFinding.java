/*
 * Used by FindingPanel: finding returns matches for text, and objectFound receives each selected
 * match.
 */
package com.teamcenter.rac.aif.common;

public interface InterfaceFinding {
	public abstract FindingList finding(String text);

	public abstract void objectFound(Object object);
}
