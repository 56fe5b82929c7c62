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
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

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
        Object dialog = wizard("Object Properties");
        File report = new File((String) type("com.teamcenter.rac.util.FileUtility").getMethod("getExportDir").invoke(null), "Object_Properties.xml");
        report.delete();

        call(operation(dialog), "executeOperation");

        assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("<property name=\"item_id\">nav-201</property>"));
    }

    /**
     * An Office Template report with Office Live ticked and the locale preselected as the wizard does with the
     * session's (here the site's language, en_US) comes back macro-enabled, the workbook that is opened live.
     */
    @Test(timeout = 60000)
    public void officeLiveReportInTheSessionLocaleIsMacroEnabled() throws Exception
    {
        Object dialog = wizard("Object Sheet");
        Field panel = dialog.getClass().getDeclaredField("wizardPanel");
        panel.setAccessible(true);
        Object wizard = panel.get(dialog);
        Field criteria = wizard.getClass().getDeclaredField("criteriaPanel");
        criteria.setAccessible(true);
        Object options = criteria.get(wizard);
        Field locales = options.getClass().getDeclaredField("reportLocaleListBox");
        locales.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                wizard.getClass().getMethod("afterSetPanel", int.class).invoke(wizard, 1);
                call(locales.get(options), "setSelectedItem", "en_US");
                ((JCheckBox) options.getClass().getField("officeLiveCheckBox").get(options)).setSelected(true);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        File report = new File((String) type("com.teamcenter.rac.util.FileUtility").getMethod("getExportDir").invoke(null), "Object_Sheet.xlsm");
        report.delete();

        call(operation(dialog), "executeOperation");

        assertTrue(report.isFile());
    }

    /** The generate-report wizard on nav-i-201 with the report definition of the name selected. */
    private static Object wizard(String design) throws Exception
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
            if (designs.getModel().getElementAt(i).toString().equals(design))
            {
                designs.setSelectedIndex(i);
            }
        }
        return dialog;
    }

    private static Object operation(Object dialog) throws Exception
    {
        return type(CRFGenerateReportOperation.class.getName())
                .getConstructor(type(CRFGenerateReportDialog.class.getName()), type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance(dialog, RunningClient.session());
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
