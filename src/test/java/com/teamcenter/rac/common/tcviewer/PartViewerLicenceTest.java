package com.teamcenter.rac.common.tcviewer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer (C16): the part viewer builds the JT view only for a positive module level of the 3D viewer; the
 * licence server refuses the viewer's licence, so the level is 0 and the viewer shows no JT view.
 */
public class PartViewerLicenceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void refusedLicenceGivesNoModuleLevel() throws Exception
    {
        Object viewerService = call(RunningClient.session(), "getPVViewerService");
        assertEquals(0, call(viewerService, "getPVModuleLevel"));
    }
}
