package com.teamcenter.rac.crf.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generate a report (P22) as the generate-report wizard's Finish does: the item report definition picked for the
 * selected item is generated on the server and downloaded; the report holds the item's properties.
 */
public class CRFGenerateReportOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // a failure is shown in a message box; the time limit keeps a failing run from waiting on it
    @Test(timeout = 60000)
    public void reportOfTheSelectedItemIsDownloaded() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, call(session, "stringToComponent", "nav-i-201"));
        Object dialog = type(CRFGenerateReportWizardDialog.class.getName())
                .getConstructor(Frame.class, type("com.teamcenter.rac.kernel.TCSession"), String.class, targets.getClass())
                .newInstance(null, session, "1", targets);
        JList<?> designs = designList((Container) dialog);
        for (int i = 0; i < designs.getModel().getSize(); i++)
        {
            if (designs.getModel().getElementAt(i).toString().equals("Object Properties"))
            {
                designs.setSelectedIndex(i);
            }
        }
        Object operation = type(CRFGenerateReportOperation.class.getName())
                .getConstructor(type(CRFGenerateReportDialog.class.getName()), type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance(dialog, session);

        File report = new File((String) type("com.teamcenter.rac.util.FileUtility").getMethod("getExportDir").invoke(null), "Object_Properties.xml");
        report.delete();

        call(operation, "executeOperation");

        assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("<property name=\"item_id\">nav-201</property>"));
    }

    private static JList<?> designList(Container container)
    {
        for (Component c : container.getComponents())
        {
            JList<?> list = c instanceof JList ? (JList<?>) c : c instanceof Container ? designList((Container) c) : null;
            if (list != null)
            {
                return list;
            }
        }
        return null;
    }
}
