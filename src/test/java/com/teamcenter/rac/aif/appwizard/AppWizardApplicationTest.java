/*
 * Drives the new-application wizard of a running client. It first waits for the legacy application
 * behind the wizard's perspective definition. On the Swing event thread it types a title, steps
 * forward and reads the suggested class name. It then points the finishing step at a temporary
 * folder. Outside that thread it asks the step to write the package and class files, and checks
 * their text.
 */
package com.teamcenter.rac.aif.appwizard;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The new-application wizard: the application of its perspective; from a title its steps suggest the
 * package and class names, and its last step writes the application's skeleton into the chosen folder.
 */
public class AppWizardApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void wizardWritesTheSkeletonOfTheApplicationItsTitleNames() throws Exception
    {
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", AppWizardApplication.class.getName());
        Object application = null;
        // Asks up to 50 times, sleeping 100 ms after each miss (about 5 seconds in all), until the
        // service returns the legacy application.
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Class<?> type = RunningClient.type(AppWizardApplication.class.getName());
        assertTrue(type.isInstance(application));
        File root = Files.createTempDirectory("appwizard").toFile();
        // A one-slot array lets the lambda hand the finishing step back out, since a lambda can
        // only read effectively final locals.
        Object[] finish = new Object[1];
        // application is reassigned in the polling loop, so the lambda needs this effectively
        // final copy.
        Object app = application;
        // invokeAndWait blocks until the wizard is built and driven on the event dispatch thread.
        // An exception thrown in the lambda reaches the test wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                JPanel wizard = (JPanel) RunningClient.type(AppWizardApplicationMainPanel.class.getName()).getConstructor(type).newInstance(app);
                field(step(wizard), "appTitleTextField", JTextField.class).setText("Parts Viewer");
                // Three calls to next move from the title step to the step showing the class-name
                // field.
                for (int i = 0; i < 3; i++)
                {
                    call(wizard, "next");
                }
                // The title "Parts Viewer" loses its space and gains the suffix, giving
                // PartsViewerApplication.
                assertEquals("PartsViewerApplication", field(step(wizard), "appClassTextField", JTextField.class).getText());
                call(wizard, "next");
                // The target folder is set before the finishing step is captured and used below.
                wizard.getClass().getField("appPackageLocation").set(wizard, root.getPath());
                finish[0] = step(wizard);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        call(finish[0], "createPackage");
        call(finish[0], "createClassFiles");
        // The package folder comes from the title lowercased without its space, under com.
        File pkg = new File(root, "com/partsviewer");
        assertTrue(new String(Files.readAllBytes(new File(pkg, "PartsViewerApplication.java").toPath()))
                .contains("public class PartsViewerApplication extends AbstractAIFUIApplication"));
        assertTrue(new String(Files.readAllBytes(new File(pkg, "PartsViewerApplicationPanel.java").toPath()))
                .contains("public PartsViewerApplicationPanel( AbstractAIFUIApplication app )"));
    }

    private static Component step(JPanel wizard)
    {
        // The wizard shows its current step as the component in the CENTER of its BorderLayout.
        return ((BorderLayout) wizard.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    private static <T> T field(Object target, String name, Class<T> type) throws Exception
    {
        // getField only finds public fields, so the named field must be public on the step's class
        // or a superclass.
        return type.cast(target.getClass().getField(name).get(target));
    }
}
