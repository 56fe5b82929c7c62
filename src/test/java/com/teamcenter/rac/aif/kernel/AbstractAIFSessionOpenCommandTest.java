package com.teamcenter.rac.aif.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * S8: a command line from another program (AIFClient to the AIFServer) opens a component: the portal turns the
 * -open string into the session's component and runs the session's open command on it. The TCSession's registry
 * names that command (OPEN_COMMAND), built for the portal and the component.
 */
public class AbstractAIFSessionOpenCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void openStringGivesTheSessionsOpenCommand() throws Exception
    {
        Object session = RunningClient.session();
        Object component = call(session, "stringToComponent", "i-0001");
        Object portal = RunningClient.service("com.teamcenter.rac.services.IPortalService");

        Object command = call(session, "getOpenCommand", (Object) new Object[] { portal, component });

        assertEquals("com.teamcenter.rac.commands.open.OpenCommand", command.getClass().getName());
        assertEquals("000001", call(component, "getProperty", "item_id"));
    }
}
