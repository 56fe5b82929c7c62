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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generate a report as the generate-report wizard's Finish does: the item report definition picked for the
 * selected item is generated on the server and downloaded; the report holds the item's properties. A summary report
 * holds what its saved query finds.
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

    /**
     * A summary report: the new report definition wizard's information step offers the saved queries as its Query
     * Source; a summary report holds what its saved query finds with the criteria entered when it is generated.
     */
    @Test(timeout = 60000)
    public void summaryReportHoldsWhatItsSavedQueryFinds() throws Exception
    {
        Object info = type(CRFReportWizardInfoPanel.class.getName())
                .getConstructor(Frame.class, type("com.teamcenter.rac.kernel.TCSession"), type(CRFReportWizardPanel.class.getName()))
                .newInstance(null, RunningClient.session(), null);
        Object queries = info.getClass().getField("queryComboBox").get(info);
        assertTrue(Arrays.toString((Object[]) call(queries, "getItems")).contains("Item Revision"));

        Object dialog = wizard("Summary of items", "0");
        Field panel = dialog.getClass().getDeclaredField("wizardPanel");
        panel.setAccessible(true);
        Object wizard = panel.get(dialog);
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                wizard.getClass().getMethod("afterSetPanel", int.class).invoke(wizard, 1);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        Object criteria = call(dialog, "getCriteriaPanel");
        List<Object> entered = new ArrayList<Object>();
        // the criteria panel builds its fields a moment later
        for (int i = 0; i < 100 && entered.isEmpty(); i++, Thread.sleep(100))
        {
            SwingUtilities.invokeAndWait(() -> {
                try
                {
                    criteria.getClass().getMethod("setCriteriaValues", String[].class, String[].class).invoke(criteria, new String[] { "Item ID" },
                            new String[] { "i18-1*" });
                    // read on the event thread too: the fields are added there
                    criteria.getClass().getMethod("getEntryValues", List.class, List.class).invoke(criteria, entered, new ArrayList<Object>());
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            });
        }
        File report = new File((String) type("com.teamcenter.rac.util.FileUtility").getMethod("getExportDir").invoke(null), "Summary_of_items.xml");
        report.delete();

        call(operation(dialog), "executeOperation");

        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(text, text.contains("name=\"i18-100-Gearbox\"") && text.contains("name=\"i18-132-Pressure\"") && !text.contains("nav-201"));
    }

    /** The generate-report wizard on nav-i-201 with the report definition of the name selected. */
    private static Object wizard(String design) throws Exception
    {
        return wizard(design, "1");
    }

    /** The generate-report wizard for the report type on nav-i-201 with the report definition of the name selected. */
    private static Object wizard(String design, String reportType) throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, call(session, "stringToComponent", "nav-i-201"));
        Object dialog = type(CRFGenerateReportWizardDialog.class.getName())
                .getConstructor(Frame.class, type("com.teamcenter.rac.kernel.TCSession"), String.class, targets.getClass())
                .newInstance(null, session, reportType, targets);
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
