/*
 * Asks the active desktop for its workbench window and, when one exists, shows the view with the
 * fixed id in that window's active page; the console message prints whether or not a window was
 * found.
 */
package com.teamcenter.rac.schedule.commands.opensubschedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;

import org.eclipse.ui.IWorkbenchWindow;

public class OpenSubScheduleDefaultOperation extends AbstractAIFOperation {

    @Override
    public void executeOperation() throws Exception {
        IWorkbenchWindow win = AIFUtility.getActiveDesktop().getDesktopWindow();
        if (win != null) {
            win.getActivePage().showView("com.teamcenter.rac.schedule.SubScheduleView");
        }

        System.out.println("Open Sub Schedule in a view");
    }
}
