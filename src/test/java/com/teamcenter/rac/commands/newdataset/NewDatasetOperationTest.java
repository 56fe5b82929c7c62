/*
 * The first test checks that the Text dataset type's first named-reference context is Text, Text,
 * *.txt, then writes a temporary file. NewDatasetOperation creates the dataset with that file in
 * folder nav-f-docs, the folder's contents must include the new dataset, and a download must
 * return the same bytes. The second test attaches a log4j WriterAppender to the dialog class's
 * logger, builds the dialog, expects bDatasetId false, and expects nothing logged. The third test
 * has DatasetInfoContainer resolve a file without an extension, inside a folder whose name holds a
 * dot, to the Text definition. The file cache proxy is enabled first, since upload and download
 * use it.
 */
package com.teamcenter.rac.commands.newdataset;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;
import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File > New > Dataset... with a file: the dialog's choice of a named reference comes from the dataset type's
 * definition; its operation creates the dataset in the selected folder and uploads the file, which a download
 * brings back. The dialog reads the site's preference AE_dataset_id_usage (false: a dataset is only named) without
 * an error.
 */
public class NewDatasetOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    @Test
    public void createsTheDatasetInTheFolderWithTheFile() throws Exception
    {
        Object session = RunningClient.session();
        Object definition = call(call(session, "getTypeComponent", "DatasetType"), "find", "Text");
        // Only the first context is checked; its reference, format and template are compared as
        // one list.
        Object reference = ((Object[]) call(definition, "getNamedReferenceContexts"))[0];
        assertEquals(Arrays.asList("Text", "Text", "*.txt"),
                Arrays.asList(call(reference, "getNamedReference"), call(reference, "getFileFormat"), call(reference, "getFileTemplate")));

        // The trailing newline is part of the content and is compared byte for byte after the
        // download.
        File upload = File.createTempFile("nds-loads", ".txt");
        Files.write(upload.toPath(), "4 kN at the fixing hole\n".getBytes("UTF-8"));
        Object folder = call(session, "stringToComponent", "nav-f-docs");
        Class<?> components = RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object targets = Array.newInstance(components, 1);
        Array.set(targets, 0, folder);
        // The fourteen constructor parameters are matched exactly; the desktop and two string
        // arguments are null, and the targets array is typed InterfaceAIFComponent[] to match.
        Object operation = RunningClient.type("com.teamcenter.rac.commands.newdataset.NewDatasetOperation")
                .getConstructor(session.getClass(), RunningClient.type("com.teamcenter.rac.aif.AIFDesktop"), String.class, String.class, String.class,
                        String.class, String.class, String.class, boolean.class, String.class, String.class, String.class, boolean.class, targets.getClass())
                .newInstance(session, null, "Load case", "", null, null, "Text", "TextEditor", false, upload.getPath(), "Text", "Text", false, targets);
        call(operation, "executeOperation");

        Object dataset = call(operation, "getNewDataset");
        // The folder is refreshed before its contents relation is read, so the new dataset can
        // appear in it.
        call(folder, "refresh");
        assertTrue(Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")).contains(dataset));
        // Downloads the Text reference into a fresh directory, and the first returned file must
        // equal the upload exactly.
        File[] files = (File[]) call(dataset, "getFiles", "Text", Files.createTempDirectory("nds-download").toString());
        assertEquals("4 kN at the fixing hole\n", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void dialogAsksOnlyForTheNameAsThePreferenceSays() throws Exception
    {
        Class<?> dialogType = RunningClient.type("com.teamcenter.rac.commands.newdataset.NewDatasetDialog");
        Class<?> loggers = RunningClient.type("org.apache.log4j.Logger");
        // The appender is attached to the logger named after the dialog's class, so anything
        // logged under that logger while the dialog is built ends up in logged.
        Object logger = loggers.getMethod("getLogger", Class.class).invoke(null, dialogType);
        StringWriter logged = new StringWriter();
        Object appender = RunningClient.type("org.apache.log4j.WriterAppender")
                .getConstructor(RunningClient.type("org.apache.log4j.Layout"), Writer.class)
                .newInstance(RunningClient.type("org.apache.log4j.SimpleLayout").getConstructor().newInstance(), logged);
        call(logger, "addAppender", appender);
        try
        {
            Object dialog = dialogType.getConstructor(Frame.class, RunningClient.type("com.teamcenter.rac.kernel.TCSession"))
                    .newInstance(null, RunningClient.session());
            assertFalse((Boolean) dialogType.getField("bDatasetId").get(dialog));
            call(dialog, "dispose");
        }
        finally
        {
            // Removed in finally, so the appender cannot catch output from later tests even if
            // construction fails.
            call(logger, "removeAppender", appender);
        }
        // Checked after removal: any message logged during construction, an error included, makes
        // this string non-empty.
        assertEquals("", logged.toString());
    }

    @Test
    public void droppedFileWithoutExtensionInAFolderWithADotIsText() throws Exception
    {
        // The folder name loads.v2 holds a dot and the file NOTES has none, so the only dot in the
        // path belongs to the folder.
        File folder = new File(Files.createTempDirectory("nds-drop").toFile(), "loads.v2");
        folder.mkdir();
        File notes = new File(folder, "NOTES");
        Files.write(notes.toPath(), "check the fixing hole\n".getBytes("UTF-8"));
        Object session = RunningClient.session();
        Object container = RunningClient.type("com.teamcenter.rac.commands.newdataset.DatasetInfoContainer")
                .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCSession"), File.class, boolean.class,
                        RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), String.class)
                .newInstance(session, notes, false, call(session, "stringToComponent", "nav-f-docs"), "contents");
        // getDefination is the container's method name as it stands, and it must return the Text
        // dataset type.
        assertEquals(call(call(session, "getTypeComponent", "DatasetType"), "find", "Text"), call(container, "getDefination"));
    }
}
