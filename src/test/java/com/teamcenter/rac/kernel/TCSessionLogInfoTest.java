package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help > About shows the server's information (BasicAboutModel hands the session a six-entry array): the labels
 * from the session's registry beside the host, log and journal file that the server tells of itself.
 */
public class TCSessionLogInfoTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void aboutRowsHoldTheServersInformation() throws Exception
    {
        String[] info = new String[6];
        call(RunningClient.session(), "getLogInfo", (Object) info);

        assertEquals("Server host:", info[0]);
        assertEquals("localhost", info[1]);
        assertEquals("Server log file:", info[2]);
        assertEquals("Server journal file:", info[4]);
    }
}
