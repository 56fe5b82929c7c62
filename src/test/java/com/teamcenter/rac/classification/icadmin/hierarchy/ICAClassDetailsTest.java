/*
 * Logs in as an administrator, builds a classification administration of the test's own, loads
 * class cls-BOLTS into its hierarchy context and takes that class's first attribute. On the event
 * thread it builds the class details for that hierarchy and reflectively shows the attribute in
 * them. It then types text into the private user-data field and fires the details' action handler
 * with that field as the event source. Afterwards the attribute must hold the typed text as its
 * user data and keep its earlier annotation.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The class details of the administration's hierarchy write what a user enters for the selected attribute.
 */
public class ICAClassDetailsTest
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
    public void userDataEnteredIsTheAttributesUserDataNotItsAnnotation() throws Exception
    {
        // an administration of this login's own, not the perspective's, which keeps the session it was made in
        Object application = RunningClient.type("com.teamcenter.rac.classification.icadmin.ICAdminApplication").getConstructor().newInstance();
        final Object hierarchy = call(call(application, "getG4MContext"), "getHierarchyContext");
        // Loading the class is what fills getICSAdminClass; the test needs the class to have at
        // least one attribute for index 0.
        call(hierarchy, "setActiveObject", "Class", "cls-BOLTS", false);
        final Object attribute = Array.get(call(call(hierarchy, "getICSAdminClass"), "getAttributes"), 0);
        // The annotation is read before the edit, so the last assertion can show that the entry
        // did not also overwrite it.
        final String annotation = (String) call(attribute, "getAnnotation");
        // A one-slot array lets the Runnable store what it builds, because a captured local must
        // be final.
        final Object[] details = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    details[0] = RunningClient.type("com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails")
                            .getConstructor(hierarchy.getClass()).newInstance(hierarchy);
                    // the attribute shown as a selection in the attribute list shows it
                    Method display = details[0].getClass().getDeclaredMethod("displayAttributeDetails", attribute.getClass());
                    // getDeclaredMethod also finds non-public methods, and setAccessible lets
                    // invoke call them.
                    display.setAccessible(true);
                    display.invoke(details[0], attribute);
                    // The field is found by its exact name; if it is renamed, getDeclaredField
                    // throws NoSuchFieldException and the test fails.
                    Field field = details[0].getClass().getDeclaredField("m_attrUser1");
                    field.setAccessible(true);
                    JTextField user1 = (JTextField) field.get(details[0]);
                    // The text must be set before the event fires, because the handler reads the
                    // field's text when it runs.
                    user1.setText("Torque class A");
                    ((ActionListener) details[0]).actionPerformed(new ActionEvent(user1, ActionEvent.ACTION_PERFORMED, ""));
                }
                catch (Exception e)
                {
                    // Checked reflection exceptions cannot leave run, so they are wrapped and come
                    // back out of invokeAndWait, which fails the test.
                    throw new IllegalStateException(e);
                }
            }
        });

        // The details were given this same attribute object, so their write shows up here
        // directly.
        assertEquals("Torque class A", call(attribute, "getUser1"));
        assertEquals(annotation, call(attribute, "getAnnotation"));
    }
}
