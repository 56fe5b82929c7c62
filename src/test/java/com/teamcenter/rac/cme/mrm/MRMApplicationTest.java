package com.teamcenter.rac.cme.mrm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource manager's commands: the resource manager is the application of its perspective and its context
 * builds the command each toolbar button names; the operations they run on the instances they hand over put the
 * holder data, the setup sheet or the 3D model beside the classified tool and refuse an instance without one, and
 * Map ICO classifies a new item in the class the instance's class maps into.
 */
public class MRMApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** The resource manager's context, once its plug-in has registered the application. */
    private static Object context() throws Exception
    {
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.cme.mrm.MRMApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        return call(application, "getG4MContext");
    }

    /** The command the context's registry names for the toolbar button, built as the context builds it. */
    private static Object command(Object context, String button) throws Exception
    {
        return call(call(context, "getRegistry"), "newInstanceFor", button + ".COMMAND", context);
    }

    private static Object service(Object session) throws Exception
    {
        return RunningClient.type("com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService")
                .getMethod("getService", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
    }

    /** The names of the objects related to the object by the relation. */
    private static String related(Object session, String uid, String relation) throws Exception
    {
        Object object = call(call(session, "getComponentManager"), "getTCComponent", uid);
        return java.util.Arrays.toString((Object[]) call(object, "getRelatedComponents", relation));
    }

    @Test
    public void contextBuildsTheCommandAndHolderDataIsExtracted() throws Exception
    {
        Object session = RunningClient.session();
        Object context = context();
        assertEquals("com.teamcenter.rac.cme.mrm.commands.MRMG4MExtractHolderDataCommand", command(context, "g4mExtractHolderData").getClass().getName());

        Object data = call(service(session), "extractHolderData", (Object) new String[] { "hld-0001", "hld-0003" });
        assertEquals(1, call(data, "sizeOfPartialErrors"));
        assertTrue(related(session, "hld-ir-0001-a", "IMAN_specification").contains("hld-0001 holder data"));
    }

    /** The resource manager's dialogs, and the classification progress dialogs they share, find every text they declare. */
    @Test
    public void dialogsFindTheirTexts() throws Exception
    {
        for (String messages : new String[] { "com.teamcenter.rac.cme.mrm.dialogs.Messages", "com.teamcenter.rac.classification.common.dialogs.Messages" })
        {
            for (java.lang.reflect.Field text : RunningClient.type(messages).getFields())
            {
                assertFalse(text.getName(), ((String) text.get(null)).startsWith("NLS missing message"));
            }
        }
    }

    @Test
    public void setupSheetsAreCreated() throws Exception
    {
        Object session = RunningClient.session();
        assertEquals("com.teamcenter.rac.cme.mrm.commands.MRMG4MCreateSetupSheetsCommand", command(context(), "g4mCreateSetupSheets").getClass().getName());
        Object data = call(service(session), "createSetupSheets", (Object) new String[] { "hld-0002", "hld-0003" });
        assertEquals(1, call(data, "sizeOfPartialErrors"));
        assertTrue(related(session, "hld-ir-0002-a", "IMAN_specification").contains("hld-0002 setup sheet"));
    }

    @Test
    public void stepModelIsImportedToTheInstance() throws Exception
    {
        Object session = RunningClient.session();
        assertEquals("com.teamcenter.rac.cme.mrm.commands.MRMG4MImport3DToICOCommand", command(context(), "g4mImport3DToICO").getClass().getName());
        // hld-0002's vendor product has no STEP model
        Object data = call(service(session), "importStep3DModels", (Object) new String[] { "hld-0001", "hld-0002" });
        assertEquals(1, call(data, "sizeOfPartialErrors"));
        assertTrue(related(session, "hld-ir-0001-a", "IMAN_specification").contains("hld-0001 3D model"));
    }

    @Test
    public void instanceIsMappedIntoItsTargetClass() throws Exception
    {
        Object context = context();
        assertEquals("com.teamcenter.rac.cme.mrm.commands.MRMG4MMapICOCommand", command(context, "g4mMapICO").getClass().getName());
        Object ics = call(RunningClient.session(), "getClassificationService");
        String[][] targets = (String[][]) ics.getClass().getMethod("askClassMappingTargets", String.class, int.class).invoke(ics, "cls-HOLDERS", 0);
        assertEquals("TOOL_COMP", targets[0][0]);
        Object app = call(context, "getICSApplicationObject");
        java.lang.reflect.Method read = app.getClass().getMethod("read", String.class, int.class);
        read.invoke(app, "hld-ico-0002", 16384);
        String uid = (String) app.getClass().getMethod("mapICO", String.class, String.class, String.class, String.class, String.class, String.class, boolean.class)
                .invoke(app, "TOOL_COMP", "tc-0002", "A", "Collet chuck tool", "Item", "", false);
        read.invoke(app, uid, 16384);
        assertEquals("tc-0002", call(app, "getInstanceId"));
        assertEquals("TOOL_COMP", call(app, "getClassId"));

        // several rows (Map ICOs): the new instance classifies the new item's revision, and the Table names it by both
        Object service = service(RunningClient.session());
        Object mapped = service.getClass().getMethod("mapClassificationObject", String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, int.class).invoke(service, "hld-0001", "", "hld-0001", "Item", "", "", "TOOL_COMP", 0);
        Object[] rows = (Object[]) ics.getClass().getMethod("loadICOs", String[].class, String.class).invoke(ics,
                new String[] { (String) mapped.getClass().getField("targetIcoUid").get(mapped) }, "TOOL_COMP");
        assertTrue(((String) call(rows[0], "getClassifiedCompDisplayId")).endsWith("/A"));
    }
}
