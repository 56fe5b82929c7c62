/*
 * A single test exports the first named reference of dataset nav-ds-200 into a new temporary
 * directory with ExportFilesOperation. It then checks that the file lands there as
 * housing-notes.txt and holds the expected text. The file cache proxy is enabled in @BeforeClass,
 * before the export runs, because the file is fetched through it.
 */
package com.teamcenter.rac.commands.namedreferences;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Download: the Named References dialog exports a dataset's file into a directory (ExportFilesOperation,
 * the server's secured file lookup, the file client cache).
 */
public class ExportFilesOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // Enabled once for the class, before any export asks for a file.
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    // a failed export shows its message box and waits
    @Test(timeout = 120000)
    public void namedReferenceIsExportedUnderItsOriginalName() throws Exception
    {
        Object dataset = call(RunningClient.session(), "stringToComponent", "nav-ds-200");
        Object[] references = (Object[]) call(dataset, "getNamedReferences");
        Class<?> fileType = RunningClient.type("com.teamcenter.rac.kernel.TCComponentTcFile");
        // The operation's constructor expects a TcFile array, so the array is created with that
        // element type and holds only the first reference.
        Object files = Array.newInstance(fileType, 1);
        Array.set(files, 0, references[0]);
        File dir = Files.createTempDirectory("named-references").toFile();

        // The first public constructor is taken as the four-argument one: dataset, files, target
        // directory path and a null last argument.
        Object operation = RunningClient.type("com.teamcenter.rac.commands.namedreferences.ExportFilesOperation")
                .getConstructors()[0].newInstance(dataset, files, dir.getPath(), null);
        call(operation, "executeOperation");

        // trim removes trailing whitespace, such as a final newline, before the text is compared.
        assertEquals("Housing: cast aluminium, four fixing points.",
                new String(Files.readAllBytes(new File(dir, "housing-notes.txt").toPath()), "UTF-8").trim());
    }
}
