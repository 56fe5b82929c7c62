package com.teamcenter.rac.services;

import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Once the client has logged in, the services the parts look up by their interfaces are there (the create
 * wizard's style sheet rendering, dataset launch and digital signing, printing, the post-login dialog), and the user
 * interface part has started with the navigator's perspective listener.
 */
public class SharedServicesTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void partsFindTheirServicesAfterLogin() throws Exception
    {
        RunningClient.session();

        for (String name : new String[] { "com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService",
                "com.teamcenter.rac.services.IDocumentManagementService", "com.teamcenter.rac.services.IPrintService",
                "com.teamcenter.rac.dialogs.login.IPostLoginService" })
        {
            assertNotNull(name, RunningClient.service(name));
        }
        assertNotNull("RACUIPlugin did not start", RunningClient.type("com.teamcenter.rac.ui.RACUIPlugin").getMethod("getDefault").invoke(null));
    }
}
