package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the login and the parts' start read from the server: the display strings of the text service (in
 * bulk and one by one; an id the server cannot translate comes back as itself) and the global constants.
 */
public class TCTextServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void displayStringsComeFromTheServer() throws Exception
    {
        Object texts = call(RunningClient.session(), "getTextService");

        assertArrayEquals(new String[] { "Description", "Newstuff Folder", "no_such_text" },
                (String[]) call(texts, "getTextValues", (Object) new String[] { "object_desc", "Newstuff_Folder", "no_such_text" }));
        assertEquals("Release Status", call(texts, "getTextValue", "release_status_list"));
    }

    @Test
    public void globalConstantsComeFromTheServer() throws Exception
    {
        Object helper = RunningClient.type("com.teamcenter.rac.common.GlobalConstantsHelper").getMethod("getInstance").invoke(null);

        assertEquals("false", call(helper, "getGlobalConstantValue", RunningClient.session(), "Fnd0EnableMultiUnitConfiguration"));
        assertNull(call(helper, "getGlobalConstantValue", RunningClient.session(), "NoSuchConstant"));
    }
}
