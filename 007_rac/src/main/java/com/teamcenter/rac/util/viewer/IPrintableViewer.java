/*
 * Lets a viewer report whether it can print.
 */
package com.teamcenter.rac.util.viewer;

public interface IPrintableViewer {
	
	public boolean isPrintSupported();
}
