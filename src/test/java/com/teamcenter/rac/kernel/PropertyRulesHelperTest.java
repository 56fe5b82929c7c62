/*
 * Writes a rules file whose Document block has an empty line before its only rule, attaches it to
 * a new "Item Type Custom Data" dataset and checks that a PropertyRulesHelper built over the
 * session still reports the IM form of Document as required. The dataset is deleted in finally
 * whether or not the check passes.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The site's rules for the forms of new items (the "Item Type Custom Data" dataset's ItemAdditionalAttributes.txt),
 * as the new item pages ask them whether a form has required properties.
 */
public class PropertyRulesHelperTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // Enabled once for the test class, before any dataset file is written or read.
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    @Test
    public void blankLineInATypeBlockIsSkipped() throws Exception
    {
        Object session = RunningClient.session();
        File rules = new File(Files.createTempDirectory("prh-rules").toFile(), "ItemAdditionalAttributes.txt");
        // The empty line right after the opening tag is the case under test; the rule after it is
        // for form IM with r=Mandatory.
        Files.write(rules.toPath(), "<Document>\n\nn=object_desc#f=IM#r=Mandatory\n</Document>\n".getBytes("UTF-8"));
        Object dataset = call(call(session, "getTypeComponent", "Dataset"), "create", "Item Type Custom Data", "", "Text");
        try
        {
            // Four parallel arrays, one entry each, for the single text file.
            call(dataset, "setFiles", new String[] { rules.getPath() }, new String[] { "TEXT" }, new String[] { "TEXT" }, new String[] { "Text" });
            Object helper = RunningClient.type("com.teamcenter.rac.kernel.PropertyRulesHelper")
                    .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);

            // True only if the rule that follows the empty line was still read.
            assertTrue((Boolean) call(helper, "isRequired", "Document", "IM"));
        }
        finally
        {
            call(dataset, "delete");
        }
    }
}
