/*
 * Contract for an add-on that adds itself to a container for an application and lists the actions
 * allowed in restricted mode.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import java.awt.Container;

public interface InterfaceUIAddon {
	public abstract void addOn(Container container, AbstractAIFUIApplication application);

	public abstract String[] getActionsInRestrictedMode();
}
