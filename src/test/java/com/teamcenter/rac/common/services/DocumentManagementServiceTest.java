package com.teamcenter.rac.common.services;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Digital Signing as its handler's job runs it: the server writes the launch definition of the
 * selected dataset, and the job goes on to start the outside signing program with it, which is not here:
 * the job answers the launcher's error.
 */
public class DocumentManagementServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void signingReachesTheLaunchOfTheSigningProgram() throws Exception
    {
        Object dataset = call(RunningClient.session(), "stringToComponent", "nav-ds-200");
        Object helper = type("com.teamcenter.rac.common.services.util.AppLauncherServiceHelper").getMethod("getInstance").invoke(null);

        String message = (String) call(helper, "digitalSignWithAppLauncher", (Object) new Object[] { dataset });

        assertTrue(message, message.startsWith("The application launcher returned an error:"));
        assertTrue(message, message.contains("launch definition"));
    }
}
