/*
 * Every step reaches the client through RunningClient. Reader and server types are loaded by name
 * with RunningClient.type, so they are used through reflection, and their members are invoked with
 * call. The single test writes a temporary CSV three times and reads it after each write through
 * read. It checks the server's classes through classes(), which returns them keyed by class path.
 * The Metals object fetched after the first read is kept to check the parent of the class added by
 * the second read. The cleanup after all tests deletes whatever classes() still finds.
 */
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
 * Material classes imported from a CSV file, as ClassImportHandler's job reads it: each class path a|b is
 * created level by level on the server, a level that exists is reused as the parent, the class gets its English
 * name, and the server keeps its German and English names as its name's values in those languages; a wrong header is
 * refused with its column.
 */
public class MDSCSVClassReaderTest
{
    /**
     * Runs once before the tests: the client must be started and the test session opened before
     * any type is loaded or any server call is made.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @AfterClass
    public static void deleteClasses() throws Exception
    {
        // Without a display the cleanup returns at once and deletes nothing on the server.
        if (!RunningClient.hasDisplay())
        {
            return;
        }
        // Deletes every class whose path starts with cr-, including the one added by the second
        // read.
        for (Object c : classes().values())
        {
            call(c, "delete");
        }
    }

    @Test
    public void classPathsAreCreatedUnderOneParentAndAWrongHeaderIsRefused() throws Exception
    {
        File csv = File.createTempFile("classes", ".csv");
        // The temporary file is removed when the JVM exits, not after the test.
        csv.deleteOnExit();
        // The separator is ';'. Both rows start with cr-Metals, so the reader must create three
        // classes: cr-Metals once, then cr-Steel and cr-Copper under it.
        Files.writeString(csv.toPath(), "Classes;German;English\ncr-Metals|cr-Steel;Stahl;Steel\ncr-Metals|cr-Copper;Kupfer;Copper\n");

        read(csv);

        Map<String, Object> byPath = classes();
        // The found paths are the failure message, so a wrong count shows which classes exist.
        assertEquals(byPath.keySet().toString(), 3, byPath.size());
        Object steel = byPath.get("cr-Metals|cr-Steel");
        // object_name takes the English column, while mat1RealName, checked next, holds the last
        // segment of the path.
        assertEquals("Steel", call(steel, "getProperty", "object_name"));
        assertEquals("cr-Steel", call(steel, "getProperty", "mat1RealName"));
        Object metals = byPath.get("cr-Metals");
        // Parents are compared by UID: both children pointing at the same cr-Metals object shows
        // that the first level was created once and reused.
        assertEquals(call(metals, "getUid"), call(call(steel, "getReferenceProperty", "mat1ParentClassification"), "getUid"));
        assertEquals(call(metals, "getUid"), call(call(byPath.get("cr-Metals|cr-Copper"), "getReferenceProperty", "mat1ParentClassification"), "getUid"));
        // The German and English columns are read back per locale through localizedName, as the
        // server's localized values of object_name.
        assertEquals("Stahl", localizedName(steel, "de_DE"));
        assertEquals("Steel", localizedName(steel, "en_US"));

        // a level named like the end of the level before it is created under that level
        Files.writeString(csv.toPath(), "Classes;German;English\ncr-Metals|Metals;Metalle;Metals\n");
        // The second read must reuse the cr-Metals object from the first read, so the new class's
        // parent UID must equal that of metals, which was fetched earlier.
        read(csv);
        assertEquals(call(metals, "getUid"), call(call(classes().get("cr-Metals|Metals"), "getReferenceProperty", "mat1ParentClassification"), "getUid"));

        // Class replaces Classes in the first column, and there are no data rows.
        Files.writeString(csv.toPath(), "Class;German;English\n");
        try
        {
            read(csv);
            fail("a header without the Classes column was read");
        }
        catch (InvocationTargetException e)
        {
            // Method.invoke wraps the reader's failure, and the exception checked lies one level
            // below that, so two getCause calls are needed.
            Throwable wrong = e.getCause().getCause();
            assertEquals("WrongWorkbookFormatException", wrong.getClass().getSimpleName());
            // The first column, where Classes is expected, is reported as 1.
            assertEquals(1, call(wrong, "getColumn"));
        }
    }

    private static void read(File csv) throws Exception
    {
        // The reader is loaded through the client's class loader and built with its no-argument
        // constructor.
        Object reader = RunningClient.type(MDSCSVClassReader.class.getName()).getConstructor().newInstance();
        // read takes the file path, the separator, a TCComponent passed here as null, and a
        // progress monitor. Its parameter types must also come from the client's loader for
        // getMethod to find the method.
        reader.getClass().getMethod("read", String.class, char.class, RunningClient.type("com.teamcenter.rac.kernel.TCComponent"),
                RunningClient.type("org.eclipse.core.runtime.IProgressMonitor"))
                .invoke(reader, csv.getPath(), ';', null, RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
    }

    /** The object's name in the locale, as the server gives its localized values. */
    private static Object localizedName(Object object, String locale) throws Exception
    {
        // Asks the server for object_name in one locale. A NameLocaleStruct goes into a
        // one-element array inside a PropertyInfo, which itself goes into a one-element array,
        // because getLocalizedProperties takes PropertyInfo[]. The arrays are built with
        // Array.newInstance since the element types are known only at runtime.
        String dm = "com.teamcenter.services.rac.core._2010_04.DataManagement";
        Object asked = RunningClient.type(dm + "$NameLocaleStruct").getConstructor().newInstance();
        asked.getClass().getField("name").set(asked, "object_name");
        asked.getClass().getField("locales").set(asked, new String[] { locale });
        Object info = RunningClient.type(dm + "$PropertyInfo").getConstructor().newInstance();
        info.getClass().getField("object").set(info, object);
        Object propsToget = java.lang.reflect.Array.newInstance(asked.getClass(), 1);
        java.lang.reflect.Array.set(propsToget, 0, asked);
        info.getClass().getField("propsToget").set(info, propsToget);
        Object infos = java.lang.reflect.Array.newInstance(info.getClass(), 1);
        java.lang.reflect.Array.set(infos, 0, info);
        Object service = RunningClient.type("com.teamcenter.services.rac.core.DataManagementService")
                .getMethod("getService", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        // The answer is read along the same one-element path: the first output, its first property
        // value, then the first string of its values.
        Object list = service.getClass().getMethod("getLocalizedProperties", infos.getClass()).invoke(service, infos);
        Object[] output = (Object[]) list.getClass().getField("output").get(list);
        Object[] values = (Object[]) output[0].getClass().getField("propertyValues").get(output[0]);
        return ((String[]) values[0].getClass().getField("values").get(values[0]))[0];
    }

    /** The material classes of this test (paths starting cr-) by class path. */
    private static Map<String, Object> classes() throws Exception
    {
        // Queries every Mat1MatClassification whose object_name is compared with '*'. A null
        // result is treated as no classes.
        Object[] found = (Object[]) RunningClient.type("com.teamcenter.rac.imm.helper.HDSMdsUtility")
                .getMethod("queryTCObjects", String.class, String.class, String.class, String.class, int.class)
                .invoke(null, "object_name", "==", "*", "Mat1MatClassification", -1);
        Map<String, Object> byPath = new HashMap<String, Object>();
        for (Object c : found == null ? new Object[0] : found)
        {
            String path = (String) call(c, "getProperty", "mat1MatClassPath");
            // Only paths starting with cr- are kept, so other classes on the server are neither
            // counted nor deleted.
            if (path.startsWith("cr-"))
            {
                byPath.put(path, c);
            }
        }
        return byPath;
    }
}
