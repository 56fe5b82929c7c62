/*
 * Feeds a viewer from an activity service. The top-level elements are the service's activities,
 * and each activity's children are its details, fetched by index. The provider registers as a
 * change listener on whichever service becomes the viewer's input and unregisters from the old
 * one. On any change it refreshes the whole viewer.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.activity.ActivityChangeEvent;
import com.teamcenter.rac.activity.IActivity;
import com.teamcenter.rac.activity.IActivityChangeListener;
import com.teamcenter.rac.activity.IActivityService;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class ActivityTreeContentProvider implements ITreeContentProvider, IActivityChangeListener {

	private Viewer m_viewer;
	
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IActivity) {
			IActivity activity = (IActivity) parentElement;
			int count = activity.getNumActivityDetails();
			// A count of zero yields an empty array.
			Object objs[] = new Object[count];
			for (int i=0; i < count; i++) {
				objs[i] = activity.getActivityDetailAt(i);
			}
			return objs;
		}
		return new Object[0];
	}

	/**
	 * Always null, so the viewer cannot walk from a detail up to its activity.
	 */
	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof IActivity)
			if (((IActivity)element).getNumActivityDetails() > 0)
				return true;
		return false;
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof IActivityService) {
			return ((IActivityService)inputElement).getActivities();
		}
		return new Object[0];
	}

	public void dispose() {
		m_viewer = null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_viewer = viewer;
		
		// The instanceof checks already reject null, so a null old or new input is simply skipped.
		if (oldInput != null && oldInput instanceof IActivityService)
			((IActivityService) oldInput).removeActivityChangeListener(this);
		
		if (newInput != null && newInput instanceof IActivityService)
			((IActivityService) newInput).addActivityChangeListener(this);
	}

	/**
	 * The refresh runs at once when called on a UI thread and is posted asynchronously to the
	 * viewer's display otherwise. The runnable reads m_viewer again when it runs, so a dispose in
	 * between turns it into a no-op.
	 */
	public void activityChanged(ActivityChangeEvent activityChange) {
		if (m_viewer != null) {
			Runnable runnable = new Runnable() {
				public void run() {
					Viewer viewer = m_viewer;
					if (viewer != null)
						viewer.refresh();
					
				}
			};
			if (Display.getCurrent() == null) {
				m_viewer.getControl().getDisplay().asyncExec(runnable);
			}
			else {
				runnable.run();
			}
				
		}
	}

}
