package com.teamcenter.rac.classification.icadmin;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classification administration (P17) as an administrator uses it: the application of its perspective works in
 * the administration context, whose hierarchy loads a class with its attributes, whose dictionary finds an
 * attribute and whose key-LOV part loads a key-LOV's entries; the XML import makes the classes of a file.
 */
public class ICAdminApplicationTest
{
    @BeforeClass
    public static void logInAsAdministrator() throws Exception
    {
        RunningClient.start();
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
        // enabled as a login without SKIP_FCC enables it: the import hands its file over through it
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void hierarchyDictionaryKeyLovsAndImport() throws Exception
    {
        Object session = RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.classification.icadmin.ClassificationAdminPerspective");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Object context = call(application, "getG4MContext");

        Object hierarchy = call(context, "getHierarchyContext");
        call(hierarchy, "setActiveObject", "Class", "cls-BOLTS", false);
        assertEquals("Bolts", call(call(hierarchy, "getICSAdminClass"), "getName"));
        assertEquals(2, Array.getLength(call(call(hierarchy, "getICSAdminClass"), "getAttributes")));

        Object attribute = call(call(context, "getDictionaryContext"), "getICSAdminAttribute");
        Class<?> property = RunningClient.type("com.teamcenter.rac.kernel.ics.ICSProperty");
        Object criteria = Array.newInstance(property, 1);
        Array.set(criteria, 0, property.getConstructor(int.class, String.class).newInstance(-401, "Len*"));
        assertEquals(1, attribute.getClass().getMethod("search", criteria.getClass()).invoke(attribute, criteria));
        attribute.getClass().getMethod("read", int.class).invoke(attribute, 1);
        assertEquals("Length", call(attribute, "getName"));

        Object keyLov = call(call(context, "getKeyLOVContext"), "getICSAdminKeyLOV");
        call(keyLov, "load", "-30001");
        assertEquals(4, Array.getLength(call(keyLov, "getEntries", true)));

        File file = File.createTempFile("icadmin", ".xml");
        Files.write(file.toPath(), ("<classification><attribute id=\"1091\" name=\"Pitch\" shortName=\"P\" format=\"10005\" unit=\"mm\"/>"
                + "<class id=\"cls-TEST-IMPORT\" name=\"Threads\" parent=\"cls-STD\" attributes=\"1091\"/></classification>").getBytes("UTF-8"));
        Object ics = call(session, "getClassificationService");
        ics.getClass().getMethod("xmlImport", String.class, int.class, boolean.class, boolean.class, String.class).invoke(ics, file.getPath(), 0, false, false, null);
        assertTrue((Boolean) call(ics, "classExists", "cls-TEST-IMPORT"));
    }
}
