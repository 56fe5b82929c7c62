package com.teamcenter.rac.common.actions;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.Test;

/**
 * Edit > Options... runs the preferences action with the current application's registry; each application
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

    /**
     * The Item panel of the options shows a stored revision display rule with an empty relation, "3::*:5", with
     * the limit 5 in the limit cell, from which the panel stores the rule again.
     */
    @Test
    public void aRuleWithAnEmptyRelationKeepsItsLimit() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        Object preferences = call(session, "getPreferenceService");
        String[] saved = (String[]) call(preferences, "getStringValues", "Item_rev_display_rule");
        call(preferences, "setStringValues", "Item_rev_display_rule", new String[] { "3::*:5" });
        try
        {
            java.awt.Container panel = (java.awt.Container) type("com.teamcenter.rac.commands.userpreferences.GeneralItemPanel")
                    .getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);
            javax.swing.table.TableModel model = (javax.swing.table.TableModel) call(panel.getComponent(0), "getTableModel");
            assertEquals("", model.getValueAt(0, 1));
            assertEquals("5", model.getValueAt(0, 3));
        }
        finally
        {
            call(preferences, "setStringValues", "Item_rev_display_rule", saved == null ? new String[0] : saved);
        }
    }

    /**
     * Cancel in the multi-site sync dialog's preferences reads the stored preferences into the same options
     * panel again; its revision rule list keeps one entry a rule.
     */
    @Test
    public void cancelledSyncPreferencesListEachRevisionRuleOnce() throws Exception
    {
        RunningClient.start();
        Class<?> panelType = type("com.teamcenter.rac.commands.userpreferences.SyncOptionsPanel");
        Object panel = panelType.getConstructor(type("com.teamcenter.rac.kernel.TCSession"), int.class).newInstance(RunningClient.session(),
                com.teamcenter.rac.commands.userpreferences.SyncOptionsPanel.SyncType.COMPONENT);
        java.lang.reflect.Field field = panelType.getDeclaredField("revRuleComboBox");
        field.setAccessible(true);
        javax.swing.JComboBox<?> rules = (javax.swing.JComboBox<?>) field.get(panel);
        int count = rules.getItemCount();

        call(panel, "readPreferences");

        assertEquals(count, rules.getItemCount());
    }
}
