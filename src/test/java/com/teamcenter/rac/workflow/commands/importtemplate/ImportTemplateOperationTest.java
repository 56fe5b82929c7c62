package com.teamcenter.rac.workflow.commands.importtemplate;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Process templates as the workflow designer exports and imports them: the export writes a template to a PLM
 * XML file in the template transfer mode; imported back with its replace option, the file's values (here a
 * description added to it) replace the template's. A file that is no template export (not PLM XML, or XML without a
 * template) is refused with the server's reason, which the operation hands on to be shown.
 */
public class ImportTemplateOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // a failure is shown in a message box; the time limit keeps a failing run from waiting on it
    @Test(timeout = 60000)
    public void exportedTemplateIsImportedBack() throws Exception
    {
        Object session = RunningClient.session();
        type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
        Object template = call(session, "stringToComponent", "tt-draft");
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, template);
        File dir = Files.createTempDirectory("templates").toFile();
        File file = new File(dir, "draft.xml");
        Object export = type("com.teamcenter.rac.commands.exportobjects.ExportObjectsOperation").getConstructor(targets.getClass(), int.class,
                String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, String[].class)
                .newInstance(targets, 3, dir.getPath(), file.getName(), null, "export", "workflow_template_mode", "", true, false, new String[0]);
        run(export);
        String exported = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), exported.replace("<Property name=\"object_name\"", "<Property name=\"object_desc\" value=\"Imported back\"/><Property name=\"object_name\"").getBytes(StandardCharsets.UTF_8));

        run(type(ImportTemplateOperationTest.class.getName().replace("Test", "")).getConstructor(type("com.teamcenter.rac.kernel.TCSession"),
                String.class, int.class, String.class, boolean.class, String.class, String.class)
                .newInstance(session, file.getPath(), 0, "workflow_template_mode", true, "import", "overwrite"));

        call(template, "refresh");
        assertEquals("Imported back", call(template, "getProperty", "object_desc"));
    }

    @Test(timeout = 60000)
    public void fileThatIsNoExportIsRefused() throws Exception
    {
        type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
        assertTrue(refusal("Exported Review").contains("no PLM XML file"));
        // well formed, but a file of another kind
        assertTrue(refusal("<classification><class id=\"cls-X\" name=\"X\" parent=\"ICM\"/></classification>").contains("no workflow template"));
    }

    /** @return the message of the server's refusal to import a file of the content */
    private static String refusal(String content) throws Exception
    {
        File file = File.createTempFile("templates", ".xml");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Object operation = type(ImportTemplateOperationTest.class.getName().replace("Test", "")).getConstructor(type("com.teamcenter.rac.kernel.TCSession"),
                String.class, int.class, String.class, boolean.class, String.class, String.class)
                .newInstance(RunningClient.session(), file.getPath(), 0, "workflow_template_mode", false, "import", "ignore");
        // the import itself: executeOperation shows the exception it throws in a message box
        Method importObjects = operation.getClass().getDeclaredMethod("importObjectsFromPLMXML");
        importObjects.setAccessible(true);
        try
        {
            importObjects.invoke(operation);
            fail("a file that is no template export was imported");
        }
        catch (InvocationTargetException refused)
        {
            assertEquals("TCException", refused.getCause().getClass().getSimpleName());
            return refused.getCause().getMessage();
        }
        return null;
    }

    private static void run(Object operation) throws Exception
    {
        try
        {
            call(operation, "executeOperation");
        }
        catch (InvocationTargetException noDesktop)
        {
            // done: the message that ends it is posted on the workbench's desktop, which a test has none of
        }
    }
}
