/*
 * Checks, against the started client and its logged-in session, that the architecture modeler's
 * perspective definition yields an application of the modeler's interface, and that the
 * Architecture type creates an architecture with the given name, shared named variant expressions
 * and top-level standing. The definition is found by its legacy application id, the application is
 * polled for, then one architecture is created, checked and removed again.
 */
package com.teamcenter.rac.architecturemodeler;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Architectures: the architecture modeler is the application of its perspective, and the
 * architecture type creates the new architecture its wizard asks for, a top-level one with shared
 * named variant expressions.
 */
public class ArchitectureModelerApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void modelerIsItsPerspectivesApplicationAndCreatesArchitectures() throws Exception
    {
        // The session is also needed for the Architecture type lookup further down.
        Object session = RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            // Polls at most 50 times, sleeping 100 ms after each try, so about five seconds; if
            // nothing appears, application stays null and isInstance below returns false, failing
            // the test.
            application = call(definitions, "getLegacyApplication", definition);
        }
        assertTrue(RunningClient.type("com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication").isInstance(application));

        Object type = call(session, "getTypeComponent", "Architecture");
        // Created before the try, so a failed creation leaves nothing for the finally block; its
        // latest revision is fetched right away so cleanup can reach it.
        Object architecture = call(type, "createArchitectureWithStructInfo", "misc-arch-1", "A", "Architecture", "Vehicle", "", "Top breakdown",
                false, false, false, true);
        Object revision = call(architecture, "getLatestItemRevision");
        try
        {
            assertEquals("com.teamcenter.rac.kernel.TCComponentArchitecture", architecture.getClass().getName());
            assertEquals("Vehicle", call(architecture, "getProperty", "object_name"));
            assertEquals(true, call(architecture, "hasSharedNVEEnabled"));
            assertEquals(true, call(type, "isTopLevel", architecture));
        }
        finally
        {
            // The revision is deleted before the architecture it was taken from.
            call(revision, "delete");
            call(architecture, "delete");
        }
    }
}
