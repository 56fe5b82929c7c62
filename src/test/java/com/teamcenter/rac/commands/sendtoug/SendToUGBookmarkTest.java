/*
 * Starts the client inside the test and wraps revision nav-ir-200-a in a ReferenceComponentNode. A
 * BookmarkGenerator, created through Instancer, writes a bookmark file into the export directory.
 * The file is read back as UTF-8 and must name the revision's location, the paste location and an
 * Instance element.
 */
package com.teamcenter.rac.commands.sendtoug;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Send to UG writes the clipboard's objects into a paste bookmark as SendToUGOperation asks the bookmark
 * generator to: the copied revision becomes a part of the bookmark named by its command line name.
 */
public class SendToUGBookmarkTest
{
    @Test
    public void pasteBookmarkNamesTheCopiedRevision() throws Exception
    {
        // There is no @BeforeClass here, so starting the client is the test's first step.
        RunningClient.start();
        Object revision = call(RunningClient.session(), "stringToComponent", "nav-ir-200-a");
        Class<?> viewable = RunningClient.type("com.teamcenter.rac.common.tcviewer.Viewable");
        Object nodes = Array.newInstance(viewable, 1);
        // The array is created with the client's Viewable type, and its one element is a node
        // built from the revision.
        Array.set(nodes, 0, RunningClient.type("com.teamcenter.rac.pse.common.ReferenceComponentNode")
                .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCComponent")).newInstance(revision));
        // The current time in milliseconds in the file name keeps the files of separate runs
        // apart.
        File file = new File((String) RunningClient.type("com.teamcenter.rac.util.FileUtility").getMethod("getExportDir").invoke(null), "TempUGPaste" + System.currentTimeMillis() + ".bkm");
        // The constructor arguments go in an Object array, where the 3 is autoboxed to an Integer.
        Object generator = RunningClient.type("com.teamcenter.rac.util.Instancer").getMethod("newInstance", String.class, Object[].class).invoke(null,
                "com.teamcenter.rac.pse.common.BookmarkGenerator", new Object[] { nodes, file.getPath(), "@DB/PasteInUG/A", "", 3, "Latest Working" });
        // generateBookmarkFile is called by name with no arguments through Utilities.invokeMethod.
        RunningClient.type("com.teamcenter.rac.util.Utilities").getMethod("invokeMethod", Object.class, String.class, Object[].class).invoke(null, generator, "generateBookmarkFile", new Object[0]);

        String bookmark = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // All three parts must appear, and the whole bookmark text is the failure message.
        assertTrue(bookmark, bookmark.contains("location=\"@DB/nav-200/A\"") && bookmark.contains("location=\"@DB/PasteInUG/A\"")
                && bookmark.contains("<Instance "));
    }
}
