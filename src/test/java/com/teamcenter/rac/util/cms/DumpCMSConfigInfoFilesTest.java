package com.teamcenter.rac.util.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dump of the configuration-management settings in the running client: the modes asked for each
 * write one CSV file under the given path, with a row for each perspective definition and view that the
 * client's bundle contributes to the extension registry.
 */
public class DumpCMSConfigInfoFilesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void dumpsTheBundlesPerspectivesAndViews() throws Exception
    {
        File out = new File(folder.getRoot(), "dump");
        Object dump = RunningClient.type("com.teamcenter.rac.util.cms.DumpCMSConfigInfo").getConstructor().newInstance();

        dump.getClass().getMethod("start", String[].class).invoke(dump,
                (Object) new String[] { "-path=" + out.getPath(), "-mode=appContext,view" });

        String[] files = out.list();
        Arrays.sort(files);
        assertEquals(Arrays.toString(files), 2, files.length);
        assertTrue(files[0], files[0].matches("appContext\\d+\\.csv"));
        assertTrue(files[1], files[1].matches("views\\d+\\.csv"));
        List<String> perspectives = Files.readAllLines(new File(out, files[0]).toPath());
        assertTrue(perspectives.toString(), perspectives.contains("Getting Started,com.teamcenter.rac.gettingstarted.GettingStartedContext;,com.teamcenter.rac.aifrcp"));
        List<String> views = Files.readAllLines(new File(out, files[1]).toPath());
        assertTrue(views.toString(),
                views.contains("Getting Started,com.teamcenter.rac.gettingstarted.GettingStartedView,com.teamcenter.rac.aifrcp"));
    }
}
