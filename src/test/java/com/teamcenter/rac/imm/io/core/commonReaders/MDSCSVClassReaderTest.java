package com.teamcenter.rac.imm.io.core.commonReaders;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * M7: material classes imported from a CSV file, as ClassImportHandler's job reads it: each class path a|b is
 * created level by level on the server, a level that exists is reused as the parent, the class gets its English
 * name; a wrong header is refused with its column.
 */
public class MDSCSVClassReaderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @AfterClass
    public static void deleteClasses() throws Exception
    {
        if (!RunningClient.hasDisplay())
        {
            return;
        }
        for (Object c : classes().values())
        {
            call(c, "delete");
        }
    }

    @Test
    public void classPathsAreCreatedUnderOneParentAndAWrongHeaderIsRefused() throws Exception
    {
        File csv = File.createTempFile("classes", ".csv");
        csv.deleteOnExit();
        Files.writeString(csv.toPath(), "Classes;German;English\ncr-Metals|cr-Steel;Stahl;Steel\ncr-Metals|cr-Copper;Kupfer;Copper\n");

        read(csv);

        Map<String, Object> byPath = classes();
        assertEquals(byPath.keySet().toString(), 3, byPath.size());
        Object steel = byPath.get("cr-Metals|cr-Steel");
        assertEquals("Steel", call(steel, "getProperty", "object_name"));
        assertEquals("cr-Steel", call(steel, "getProperty", "mat1RealName"));
        Object metals = byPath.get("cr-Metals");
        assertEquals(call(metals, "getUid"), call(call(steel, "getReferenceProperty", "mat1ParentClassification"), "getUid"));
        assertEquals(call(metals, "getUid"), call(call(byPath.get("cr-Metals|cr-Copper"), "getReferenceProperty", "mat1ParentClassification"), "getUid"));

        Files.writeString(csv.toPath(), "Class;German;English\n");
        try
        {
            read(csv);
            fail("a header without the Classes column was read");
        }
        catch (InvocationTargetException e)
        {
            Throwable wrong = e.getCause().getCause();
            assertEquals("WrongWorkbookFormatException", wrong.getClass().getSimpleName());
            assertEquals(1, call(wrong, "getColumn"));
        }
    }

    private static void read(File csv) throws Exception
    {
        Object reader = RunningClient.type(MDSCSVClassReader.class.getName()).getConstructor().newInstance();
        reader.getClass().getMethod("read", String.class, char.class, RunningClient.type("com.teamcenter.rac.kernel.TCComponent"),
                RunningClient.type("org.eclipse.core.runtime.IProgressMonitor"))
                .invoke(reader, csv.getPath(), ';', null, RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
    }

    /** The material classes of this test (paths starting cr-) by class path. */
    private static Map<String, Object> classes() throws Exception
    {
        Object[] found = (Object[]) RunningClient.type("com.teamcenter.rac.imm.helper.HDSMdsUtility")
                .getMethod("queryTCObjects", String.class, String.class, String.class, String.class, int.class)
                .invoke(null, "object_name", "==", "*", "Mat1MatClassification", -1);
        Map<String, Object> byPath = new HashMap<String, Object>();
        for (Object c : found == null ? new Object[0] : found)
        {
            String path = (String) call(c, "getProperty", "mat1MatClassPath");
            if (path.startsWith("cr-"))
            {
                byPath.put(path, c);
            }
        }
        return byPath;
    }
}
