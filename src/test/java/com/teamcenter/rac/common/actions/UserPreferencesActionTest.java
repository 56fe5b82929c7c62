package com.teamcenter.rac.common.actions;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.Test;

/**
 * C19: Edit > Options... runs the preferences action with the current application's registry; each application
 * whose Edit menu offers it names the action's command there.
 */
public class UserPreferencesActionTest
{
    @Test
    public void everyApplicationsRegistryNamesTheOptionsCommand() throws Exception
    {
        RunningClient.start();
        for (String name : new String[] { "com.teamcenter.rac.project.project", "com.teamcenter.rac.schedule.schedule",
                "com.teamcenter.rac.cme.mrm.mrm",
                "com.teamcenter.rac.aif.registryeditor.registryeditor", "com.teamcenter.rac.aif.appwizard.appwizard",
                "com.teamcenter.rac.classification.icm.icm", "com.teamcenter.rac.classification.icadmin.icadmin",
                "com.teamcenter.rac.workflow.processdesigner.processdesigner" })
        {
            Object registry = type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, name);
            Object action = type("com.teamcenter.rac.common.actions.UserPreferencesAction").getConstructor(registry.getClass(), String.class)
                    .newInstance(registry, "preferencesAction");
            assertEquals(name, "com.teamcenter.rac.commands.userpreferences.UserPreferencesCommand", call(registry, "getString", call(action, "getCommandKey")));
        }
    }
}
