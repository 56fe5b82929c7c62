/*
 * Feeds a virtual TableViewer one row at a time from an array snapshot of the LinkedList given as
 * the viewer input.
 */
package com.teamcenter.rac.imm.views.main;

import java.util.LinkedList;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class IMMLazyContentProvider implements ILazyContentProvider {
	private TableViewer viewer;
	private Object[] elements;

	public IMMLazyContentProvider(TableViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
		@SuppressWarnings("unchecked")
		LinkedList<Object> temp =  (LinkedList<Object>) newInput;
			
		// A null input keeps the previous snapshot.
		if (temp != null)
		{
			elements = temp.toArray(new Object[temp.size()]);
		}
	}

	@Override
	public void updateElement(int index) {
		// index must lie within the last snapshot taken by inputChanged.
		viewer.replace(elements[index], index);
	}

}
