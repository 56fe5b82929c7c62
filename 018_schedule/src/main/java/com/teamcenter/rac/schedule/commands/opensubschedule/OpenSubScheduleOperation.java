/*
 * Gets the active desktop's workbench window and, only when it is not null, shows the view with
 * the fixed id in its active page; the message goes to standard output in every case.
 */
package com.teamcenter.rac.schedule.commands.opensubschedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;

import org.eclipse.ui.IWorkbenchWindow;

public class OpenSubScheduleOperation extends AbstractAIFOperation {

    @Override
    public void executeOperation() throws Exception {
        IWorkbenchWindow win = AIFUtility.getActiveDesktop().getDesktopWindow();
        if (win != null) {
            win.getActivePage().showView("com.teamcenter.rac.schedule.SubScheduleView");
        }
        System.out.println("Open Sub Schedule in a view");
    }
}
