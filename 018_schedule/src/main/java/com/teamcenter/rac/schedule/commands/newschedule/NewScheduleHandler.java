package com.teamcenter.rac.schedule.commands.newschedule;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SchMgrLicenseCheck;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.wizardpages.SchedulePageModel;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Opens the new schedule wizard for a user with a schedule manager licence. The wizard pages share
 * one page model, made afresh for every run.
 */
public class NewScheduleHandler extends NewBOHandler {

    private static SchedulePageModel pageModel = null;

    static public SchedulePageModel getScheduleModel() {
        if (pageModel == null)
            pageModel = new SchedulePageModel();
        return pageModel;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Without a licence the check posts its message and no wizard opens.
        try {
            if (!SchMgrLicenseCheck.checkLicense((TCSession) Activator.getDefault().getSession()))
                return null;
        } catch (Exception e) {
            throw new ExecutionException(e.getMessage(), e);
        }
        pageModel = null;
        wizardId = "com.teamcenter.rac.schedule.commands.newschedule.GenericScheduleWizard";
        return super.execute(event);
    }

    public String getWizardTitle() {
        return Registry.getRegistry(this).getString("dialog.TITLE");
    }

    public static void resetPageModel() {
        pageModel = null;
    }
}
