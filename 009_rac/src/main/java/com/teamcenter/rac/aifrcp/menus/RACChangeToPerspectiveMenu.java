package com.teamcenter.rac.aifrcp.menus;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.util.PrefUtil;

/**
 * This extends the RACPerspectiveMenu so that we can change the
 * run behavior.
 * 
 */
public class RACChangeToPerspectiveMenu extends RACPerspectiveMenu {

	/**
	 * The window must be the workbench's internal WorkbenchWindow class, because the constructor
	 * casts to it.
	 */
	public RACChangeToPerspectiveMenu(IWorkbenchWindow window, String id) {
		super(window, id);

	    ((WorkbenchWindow) window).addSubmenu(2);
	    showActive(true);
	}

	/**
	 * Mode 2 with an active perspective opens a new window. Any other case switches the current
	 * page, or opens a page when the window has none. Failures are printed and the menu keeps
	 * working.
	 */
	protected void run(IPerspectiveDescriptor desc) {
		int openMode = PrefUtil.getInternalPreferenceStore().getInt("OPEN_PERSPECTIVE_MODE"); //$NON-NLS-1$
		IWorkbenchPage page = getWindow().getActivePage();
		IPerspectiveDescriptor descActive = page != null ? page.getPerspective() : null;
		// Open mode 2 opens the perspective in a new window when a perspective is already active
		if (2 == openMode && !(descActive == null)) {
			try { 
				IWorkbench wb = getWindow().getWorkbench(); //Need input for openWorkbenchWindow
				IAdaptable input = ((Workbench) wb).getDefaultPageInput();
				wb.openWorkbenchWindow(desc.getId(), input);
			} catch(WorkbenchException ex) {
				ex.printStackTrace();
			}
		} else 
		{
			if (page != null) {
				//Set the perspective in the current page
				page.setPerspective(desc);
			} else {
				//Open a new page if there is no page
				try {
					IAdaptable input = ((Workbench) getWindow().getWorkbench()).getDefaultPageInput(); //Need input for openPage
					getWindow().openPage(desc.getId(), input);
				} catch(WorkbenchException ex) {
						// this is safe to continue
					ex.printStackTrace();
				}
			}
		}
	}
}
