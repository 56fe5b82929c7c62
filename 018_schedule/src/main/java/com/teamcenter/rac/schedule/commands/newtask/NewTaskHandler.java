/*
 * Opens the generic task wizard through the inherited business-object handler and keeps one static
 * TaskPageModel for its pages. Each execution drops that model, so the next getTaskPageModel call
 * builds a fresh one; resetPageModel also releases the privilege user cache.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.schedule.commands.assigntotask.UIPrivilegeUserCache;
import com.teamcenter.rac.schedule.wizardpages.TaskPageModel;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewTaskHandler extends NewBOHandler {

    /**
     * Static, so every handler instance and caller shares one model; null means it is not yet
     * built.
     */
    private static TaskPageModel pageModel = null;
    
    public NewTaskHandler() {
    }

    // lazily creates the shared page model
    static public TaskPageModel getTaskPageModel() {
        if (pageModel == null)
            pageModel = new TaskPageModel();
        return pageModel;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // reset the pagemodel each time we execute this command
        pageModel = null;
        // Assigned before super.execute, which then runs with this wizard id.
        wizardId = "com.teamcenter.rac.schedule.commands.newtask.GenericTaskWizard";

        return super.execute(event);
    }

    public String getWizardTitle() {
        return Registry.getRegistry(this).getString("dialog.TITLE");
    }

    public static void resetPageModel()
    {
        NewTaskHandler.pageModel = null;
        UIPrivilegeUserCache.releaseSingleton();
    }
}
