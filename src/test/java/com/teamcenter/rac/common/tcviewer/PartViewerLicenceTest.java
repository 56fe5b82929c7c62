package com.teamcenter.rac.common.tcviewer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer: the part viewer builds the JT view only for a positive module level of the 3D viewer; the
 * licence server refuses the viewer's licence, so the level is 0 and the viewer shows no JT view. The properties
 * panel's third button takes its label and mnemonic from the viewer's registry, and the view's texts (NLS) are there.
 */
public class PartViewerLicenceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void refusedLicenceGivesNoModuleLevel() throws Exception
    {
        Object viewerService = call(RunningClient.session(), "getPVViewerService");
        assertEquals(0, call(viewerService, "getPVModuleLevel"));
    }

    @Test
    public void viewersButtonAndTextsAreThere() throws Exception
    {
        Object registry = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", Class.class)
                .invoke(null, RunningClient.type("com.teamcenter.rac.common.tcviewer.GenericViewer"));
        assertEquals("Reset", call(registry, "getString", "clear"));
        assertEquals("R", call(registry, "getString", "clear.MNEMONIC"));
        for (Field f : RunningClient.type("com.teamcenter.rac.viewer.Messages").getFields())
        {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class)
            {
                assertFalse(f.getName(), ((String) f.get(null)).startsWith("NLS missing message"));
            }
        }
    }
}
