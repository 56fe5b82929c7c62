/*
 * Contract for a command's UI: callbacks for the ok, apply, cancel, stop and close buttons, a
 * performable flag with its setter, UI setup and the owning application.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFApplication;

public interface InterfaceCommandUI {
	public abstract void okPressed();

	public abstract void applyPressed();

	public abstract void cancelPressed();

	public abstract void stopPressed();

	public abstract void closePressed();

	public abstract boolean isPerformable();

	public abstract void setPerformable(boolean performable);

	public abstract void initUI();

	public abstract AbstractAIFApplication getApplication();
}
