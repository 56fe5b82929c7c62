/*
 * Reads the application names listed in the aif registry's appHyperlinks. For each name, the app +
 * ".LINK" value is looked up as a legacy application id in the perspective definition service.
 * Every definition found is recorded under the app + ".TEXT" label. The test then checks the
 * perspective ID of four labels.
 */
package com.teamcenter.rac.gettingstarted;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Getting Started page (WelcomeComposite) links each application of its registry's appHyperlinks whose
 * legacy application id a perspective definition names, and a link opens that definition's perspective.
 */
public class WelcomeLinksTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void theApplicationsLinkToTheirPerspectives() throws Exception
    {
        Object registry = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class)
                .invoke(null, "com.teamcenter.rac.aif.aif");
        Object service = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Map<String, Object> linked = new LinkedHashMap<>();
        for (String app : (String[]) call(registry, "getStringArray", "appHyperlinks"))
        {
            // findByLegacyAppId returns null for an id that no definition names.
            Object definition = call(service, "findByLegacyAppId", call(registry, "getString", app + ".LINK"));
            // Applications without a matching definition are skipped and get no entry.
            if (definition != null)
            {
                // Keyed by display label, so a later application with the same label replaces an
                // earlier one.
                linked.put((String) call(registry, "getString", app + ".TEXT"), call(definition, "getId"));
            }
        }
        // A label that got no link gives null here, and the assertion fails.
        assertEquals("com.teamcenter.rac.ui.perspectives.navigatorPerspective", linked.get("Navigator"));
        assertEquals("com.teamcenter.rac.schedule.ScheduleManagerPerspective", linked.get("Schedule Manager"));
        assertEquals("com.teamcenter.rac.imm.perspective.MDSPerspective", linked.get("Material Management"));
        assertEquals("com.teamcenter.rac.aif.registryeditor.RegistryPerspective", linked.get("Registry Editor"));
    }
}
