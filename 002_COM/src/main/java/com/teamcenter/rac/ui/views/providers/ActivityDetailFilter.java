/*
 * Hides activity details that carry no error strings; activities and every other element always
 * pass.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.activity.IActivityDetail;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ActivityDetailFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IActivityDetail) {
			
			if (((IActivityDetail) element).getErrorStrings().length > 0)
				return true;
			
			return false;
		}
		else {
			return true;
		}
	}

}
