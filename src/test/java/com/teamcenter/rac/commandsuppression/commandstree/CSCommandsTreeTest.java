package com.teamcenter.rac.commandsuppression.commandstree;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands an application hides for a group and role (the menus of every view ask before they show a command):
 * where no hidden-commands preference names the group, its parent groups or the role, nothing is hidden.
 */
public class CSCommandsTreeTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void groupWithoutHiddenCommandsHidesNothing() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> tree = RunningClient.type(CSCommandsTree.class.getName());
        Object hidden = tree.getMethod("isActionSuppressed", RunningClient.type("com.teamcenter.rac.kernel.TCSession"), String.class, String.class,
                String.class, String.class).invoke(null, session, "com.teamcenter.rac.pse.PSEApplication", "Design.Engineering", "Designer", "saveAs");
        assertEquals(Boolean.FALSE, hidden);
    }
}
