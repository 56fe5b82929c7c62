package com.teamcenter.rac.explorer.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The name a search is saved under in My Saved Searches: a system defined query's name is taken, a free name is
 * accepted (the query type finds no query of that name).
 */
public class SearchServiceManagerTest
{
    private static Object s_manager;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        s_manager = RunningClient.type("com.teamcenter.rac.explorer.common.SearchServiceManager")
                .getMethod("getInstance", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
    }

    @Test
    public void aQuerysNameIsTakenAFreeNameIsNot() throws Exception
    {
        assertFalse((Boolean) call(s_manager, "validateSearchName", "Item Revision"));
        assertTrue((Boolean) call(s_manager, "validateSearchName", "Bolts of the frame"));
    }
}
