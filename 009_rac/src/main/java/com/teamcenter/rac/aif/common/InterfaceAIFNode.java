/*
 * Contract for a node that exposes named properties singly, by a names array, as an array, as a
 * Map or as a name list. It also gives its component, that component's parent, a context, and its
 * child contexts with their count.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.Map;

public interface InterfaceAIFNode {
	public abstract Object getProperty(String name);

	public abstract Object[] getPropertiesArray();

	public abstract Object[] getProperties(String names[]);

	public abstract String[] getPropertyNames();

	public abstract Map getProperties();

	public abstract Object getContext();

	public abstract AIFComponentContext getContextComponent();

	public abstract InterfaceAIFComponent getComponent();

	public abstract InterfaceAIFComponent getComponentParent();

	public abstract int getChildCount();

	public abstract AIFComponentContext[] getChildren();
}
