package com.teamcenter.rac.aif.impl;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;
import java.util.Collection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The perspective definitions that the perspective menu and the navigation pane list, as the running
 * client's IPerspectiveDefService reads them from the bundle's extension points: each definition of a
 * perspective Eclipse knows, with its label and the legacy application it stands for.
 */
public class PerspectiveDefServiceTest
{
    private static final String PROJECT = "com.teamcenter.rac.project.ProjectPerspective";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void listsTheBundlesPerspectivesWithTheirLegacyApplications() throws Exception
    {
        Object service = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");

        Collection<?> ids = (Collection<?>) call(service, "getAllPerspectiveIds");
        assertTrue(ids.toString(), ids.contains("com.teamcenter.rac.gettingstarted.GettingStartedPerspective"));
        assertTrue(ids.toString(), ids.contains("com.teamcenter.rac.schedule.ScheduleManagerPerspective"));
        assertEquals("Getting Started", call(call(service, "findByPerspectiveId", "com.teamcenter.rac.gettingstarted.GettingStartedPerspective"), "getLabel"));
        String tip = (String) call(call(service, "findByPerspectiveId", "com.teamcenter.rac.schedule.ScheduleManagerPerspective"), "getTooltip");
        assertTrue(tip, tip.contains("Plan and track schedules and their tasks"));

        Object registryEditor = call(service, "findByLegacyAppId", "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication");
        assertEquals("com.teamcenter.rac.aif.registryeditor.RegistryPerspective", call(registryEditor, "getId"));
        assertEquals("Registry Editor", call(registryEditor, "getLabel"));
        assertEquals(registryEditor, call(service, "findByPerspectiveId", "com.teamcenter.rac.aif.registryeditor.RegistryPerspective"));
        assertEquals(true, call(service, "isTypeOfLegacyApp", "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication",
                "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication"));
        assertNull(call(service, "findByPerspectiveId", "no.such.Perspective"));
    }

    /**
     * The Registry Editor's panel, as its perspective opens, makes a definition from its registry; that
     * definition names no perspective, so the navigation pane's options still find a definition for every id listed,
     * and the definitions are still saved (as at exit).
     */
    @Test
    public void definitionFromARegistryLeavesThePerspectiveIdsWholeAndSaved() throws Exception
    {
        Object service = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Class<?> panel = RunningClient.type("com.teamcenter.rac.aif.registryeditor.RegistryEditorApplicationPanel");
        Object registry = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", Class.class).invoke(null, panel);
        Object def = call(service, "createPerspectiveDefFromRegistry", registry, "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication.TITLE");
        assertNull(call(def, "getId"));

        for (Object id : (Collection<?>) call(service, "getAllPerspectiveIds"))
        {
            assertNotNull(call(service, "getAllPerspectiveIds").toString(), id);
            assertEquals(id, call(call(service, "findByPerspectiveId", id), "getId"));
        }
        Method persist = service.getClass().getDeclaredMethod("persist");
        persist.setAccessible(true);
        persist.invoke(service);
    }

    /**
     * An application's changed title and tool tip and the display mode the navigation pane shows it in are saved
     * in the workspace (at exit, as here), and the next start's definition service reads them back from there.
     */
    @Test
    public void theNextStartReadsTheSavedTitleTipAndDisplayMode() throws Exception
    {
        Object service = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object project = call(service, "findByPerspectiveId", PROJECT);
        Object label = call(project, "getLabel");
        Object tip = call(project, "getTooltip");
        Object mode = call(project, "getDisplayMode");
        Method setMode = project.getClass().getMethod("setDisplayMode", int.class);
        Method persist = service.getClass().getDeclaredMethod("persist");
        persist.setAccessible(true);
        try
        {
            call(project, "setLabel", "Team projects");
            call(project, "setTooltip", "Projects of the team");
            setMode.invoke(project, 1);
            persist.invoke(service);

            Object next = service.getClass().getConstructor().newInstance();
            call(next, "activate");
            Object kept = call(next, "findByPerspectiveId", PROJECT);
            assertEquals("Team projects", call(kept, "getLabel"));
            assertEquals("<html><body>Projects of the team</body></html>", call(kept, "getTooltip"));
            assertEquals(1, call(kept, "getDisplayMode"));
        }
        finally
        {
            call(project, "setLabel", label);
            call(project, "setTooltip", tip);
            setMode.invoke(project, mode);
            persist.invoke(service);
        }
    }
}
