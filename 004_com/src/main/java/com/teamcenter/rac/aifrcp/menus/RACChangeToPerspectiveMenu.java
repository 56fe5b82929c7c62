/*
 * A perspective menu that marks the active perspective and, when an entry is chosen, switches to
 * that perspective according to the OPEN_PERSPECTIVE_MODE preference. It relies on internal
 * workbench classes, so the window and workbench passed in must be their internal implementations.
 */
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

public class RACChangeToPerspectiveMenu extends RACPerspectiveMenu {
    public RACChangeToPerspectiveMenu(IWorkbenchWindow window, String id)
    {
        super(window, id);
        ((WorkbenchWindow)window).addSubmenu(2);
        showActive(true);
    }

    protected void run(IPerspectiveDescriptor desc)
    {
        int openPerspMode = PrefUtil.getInternalPreferenceStore().getInt("OPEN_PERSPECTIVE_MODE");
        IWorkbenchPage page = getWindow().getActivePage();
        IPerspectiveDescriptor actDesc = null;
        if(page != null)
            actDesc = page.getPerspective();
        // When the preference equals 2 and a perspective is already showing, the chosen
        // perspective opens in a new workbench window with the default page input. Otherwise the
        // active page switches perspective, or, with no page, a new page is opened.
        if(2 == openPerspMode && actDesc != null)
        {
            try
            {
                IWorkbench workbench = getWindow().getWorkbench();
                IAdaptable input = ((Workbench)workbench).getDefaultPageInput();
                workbench.openWorkbenchWindow(desc.getId(), input);
            }
            catch(WorkbenchException e)
            {
                // Failures are only printed to standard error; the menu action otherwise completes
                // silently.
                e.printStackTrace();
            }
        } else
        if(page != null)
            page.setPerspective(desc);
        else
            try
            {
                IAdaptable input = ((Workbench)getWindow().getWorkbench()).getDefaultPageInput();
                getWindow().openPage(desc.getId(), input);
            }
            catch(WorkbenchException e)
            {
                e.printStackTrace();
            }
    }
}
