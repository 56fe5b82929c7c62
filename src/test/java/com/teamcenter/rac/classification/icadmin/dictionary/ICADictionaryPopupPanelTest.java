/*
 * Logs in as an administrator, builds a classification administration application of the test's
 * own and takes its context. On the Swing event thread it builds the dictionary's format popup
 * panel for that context and updates it with a format made from 40000, passing 1 as the second
 * argument. It then reads the panel's first child as a tabbed pane and checks that the selected
 * tab is "Time Range".
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dictionary's format popup shows an attribute's format on the tab of its type.
 */
public class ICADictionaryPopupPanelTest
{
    /**
     * Runs once before the test and drops any earlier session, so the test starts in a fresh
     * administrator session.
     */
    @BeforeClass
    public static void logInAsAdministrator() throws Exception
    {
        RunningClient.start();
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void timeRangeFormatOpensOnItsOwnTab() throws Exception
    {
        // an administration of this login's own, not the perspective's, which keeps the session it was made in
        Object application = RunningClient.type("com.teamcenter.rac.classification.icadmin.ICAdminApplication").getConstructor().newInstance();
        final Object context = call(application, "getG4MContext");
        // A one-slot array lets the anonymous Runnable hand the panel back to the test thread,
        // because a captured local must be final.
        final Object[] panel = new Object[1];
        // invokeAndWait blocks until run has finished on the event thread, so the tab is read from
        // a fully updated panel.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    panel[0] = RunningClient.type("com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPopupPanel")
                            .getConstructor(context.getClass()).newInstance(context);
                    Class<?> formatType = RunningClient.type("com.teamcenter.rac.kernel.ics.ICSFormat");
                    // The lookup needs the exact parameter types, the format class and int.
                    panel[0].getClass().getMethod("updatePanel", formatType, int.class)
                            .invoke(panel[0], formatType.getConstructor(int.class).newInstance(40000), 1);
                }
                catch (Exception e)
                {
                    // run cannot throw checked reflection exceptions, so they are wrapped and come
                    // back out of invokeAndWait, which fails the test.
                    throw new IllegalStateException(e);
                }
            }
        });

        // The cast depends on the tabbed pane being the panel's first child.
        JTabbedPane tabs = (JTabbedPane) ((java.awt.Container) panel[0]).getComponent(0);
        assertEquals("Time Range", tabs.getTitleAt(tabs.getSelectedIndex()));
    }
}
