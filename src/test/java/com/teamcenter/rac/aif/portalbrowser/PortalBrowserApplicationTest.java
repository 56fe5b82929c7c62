package com.teamcenter.rac.aif.portalbrowser;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Portal Browser perspective. Its definition names the portal browser as its legacy application, which the
 * portal browser's plug-in hands out as the perspective's UI service; the application's registry names the panel
 * that the perspective's view shows, the browser in it and the page it starts on, and icons of the usual size for
 * the panel's buttons.
 */
public class PortalBrowserApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void perspectiveFindsItsApplicationAndItsBrowserPanel() throws Exception
    {
        RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByPerspectiveId", "com.teamcenter.rac.aif.portalbrowser.PortalBrowserPerspective");
        Object application = definitions.getClass().getMethod("getLegacyApplication", RunningClient.type("com.teamcenter.rac.aif.IPerspectiveDef"))
                .invoke(definitions, definition);
        assertEquals("com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplication", application.getClass().getName());

        Object registry = call(application, "getRegistry");
        assertEquals("com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplicationPanel",
                call(registry, "getString", "com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplication.PANEL"));
        assertEquals("com.teamcenter.rac.sample.portalbrowser.ie.NevaWebBrowser", call(registry, "getString", "PortalWebBrowser"));
        assertEquals("about:blank", call(registry, "getString", "PortalBrowser.HOME"));
        for (String button : new String[] { "copy", "paste", "home", "back", "forward", "reload", "print" })
        {
            assertEquals(button, 16, call(call(registry, "getImageIcon", button + ".ICON"), "getIconWidth"));
        }
    }
}
