/*
 * Single-method contract; both shown steps implement setData to copy their fields into the main
 * panel.
 */
package com.teamcenter.rac.aif.appwizard;

public interface InterfaceAppWizardStep {
	public abstract void setData();
}
