package com.teamcenter.rac.classification.icadmin;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Classification administration, the dictionary's configuration level of a key-LOV attribute: the level a
 * user chose stays chosen when the levels of the format's key-LOV are offered again.
 */
public class ICAConfigLevelComboTest
{
    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void chosenLevelStaysWhenTheLevelsAreOfferedAgain() throws Exception
    {
        RunningClient.start();
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
        // the administration's context, whose start readies the classification service the key-LOVs are read by
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.classification.icadmin.ClassificationAdminPerspective");
        Object application = null;
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        call(application, "getG4MContext");
        JPanel levels = (JPanel) RunningClient.type("com.teamcenter.rac.classification.icadmin.ICAConfigLevelCombo").getConstructor().newInstance();
        levels.getClass().getMethod("updateKeyLOVID", int.class).invoke(levels, -30001);
        ((JComboBox<?>) levels.getComponent(0)).setSelectedIndex(1);
        levels.getClass().getMethod("updateKeyLOVID", int.class).invoke(levels, -30001);
        assertEquals("(1)", call(levels, "getDependencyConfiguration"));
    }
}
