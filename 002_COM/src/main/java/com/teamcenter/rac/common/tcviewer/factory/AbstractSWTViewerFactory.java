/*
 * Base for SWT viewer factories that records the Composite a viewer should be built in, for
 * subclasses to read through getParent.
 */
package com.teamcenter.rac.common.tcviewer.factory;

import com.teamcenter.rac.util.viewer.IViewerFactory;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.widgets.Composite;

public  abstract class AbstractSWTViewerFactory implements IViewerFactory {
	private Composite m_parent;
	
	/**
	 * Other argument types, including null, leave the previously stored parent unchanged.
	 */
	public void setParent(Object parent) {
		if (parent instanceof Composite) {
			m_parent = (Composite)parent;
		} else if (parent instanceof ContentViewer) {
			m_parent = (Composite)((ContentViewer)parent).getControl();
		}
	}

	public void setViewPanelClassName(String viewPanelClassName) {
		
	}

	protected Composite getParent() {
		return m_parent;
	}
}
