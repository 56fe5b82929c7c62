package com.teamcenter.rac.filetransfer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File upload and download. A file set on a dataset goes to the stand-in server through the file
 * transfer (FileTransferFactory, FileTransferUsingFMS, the file client cache) and comes back by a download.
 */
public class DatasetFileTransferTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // enabled as a login without SKIP_FCC enables it (RunningClient built the native library)
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    @Test
    public void fileSetOnADatasetComesBackByDownload() throws Exception
    {
        File upload = File.createTempFile("ftr-minutes", ".txt");
        Files.write(upload.toPath(), "minutes of the review\n".getBytes("UTF-8"));
        Object dataset = call(RunningClient.session(), "stringToComponent", "nav-ds-202");
        call(dataset, "setFiles", new String[] { upload.getPath() }, new String[] { "TEXT" }, new String[] { "TEXT" },
                new String[] { "Text" });

        File dir = Files.createTempDirectory("ftr-download").toFile();
        File[] files = (File[]) call(dataset, "getFiles", "Text", dir.getPath());
        assertEquals(1, files.length);
        assertEquals("minutes of the review\n", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void overLongNameWithAShortFirstPartIsCutAndUploaded() throws Exception
    {
        // with names cut at 30 characters, the part before the first dot ("v1") is shorter than the 7 too many
        File upload = new File(Files.createTempDirectory("ftr-long").toFile(), "v1.2 minutes of the design review.txt");
        Files.write(upload.toPath(), "minutes of the design review\n".getBytes("UTF-8"));
        Object dataset = call(RunningClient.session(), "stringToComponent", "wf-ds-base");
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        call(preferences, "setStringValue", "TC_truncate_file_name", "TRUE");
        try
        {
            call(dataset, "setFiles", new String[] { upload.getPath() }, new String[] { "TEXT" }, new String[] { "TEXT" },
                    new String[] { "Text" });
        }
        finally
        {
            call(preferences, "setStringValue", "TC_truncate_file_name", "FALSE");
        }

        File[] files = (File[]) call(dataset, "getFiles", "Text", Files.createTempDirectory("ftr-long-download").toString());
        assertEquals(1, files.length);
        assertEquals("minutes of the design review\n", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }
}
