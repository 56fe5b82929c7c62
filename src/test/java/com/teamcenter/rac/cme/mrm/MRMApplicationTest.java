package com.teamcenter.rac.cme.mrm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extract Holder Data (P18): the resource manager is the application of its perspective and its context builds
 * the extraction command; the extraction of the instances the command hands over puts the holder data beside the
 * classified tool's revision and refuses an instance that classifies no object.
 */
public class MRMApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void contextBuildsTheCommandAndHolderDataIsExtracted() throws Exception
    {
        Object session = RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.cme.mrm.MRMApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Object context = call(application, "getG4MContext");
        Object command = call(call(context, "getRegistry"), "newInstanceFor", "g4mExtractHolderData.COMMAND", context);
        assertEquals("com.teamcenter.rac.cme.mrm.commands.MRMG4MExtractHolderDataCommand", command.getClass().getName());

        Object service = RunningClient.type("com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService")
                .getMethod("getService", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
        Object data = call(service, "extractHolderData", (Object) new String[] { "hld-0001", "hld-0003" });
        assertEquals(1, call(data, "sizeOfPartialErrors"));
        Object revision = call(call(session, "getComponentManager"), "getTCComponent", "hld-ir-0001-a");
        assertTrue(java.util.Arrays.toString((Object[]) call(revision, "getRelatedComponents", "IMAN_specification")).contains("hld-0001 holder data"));
    }
}
