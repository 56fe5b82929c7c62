package com.teamcenter.rac.classification.icadmin;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classification administration as an administrator uses it: the application of its perspective works in
 * the administration context, whose hierarchy loads a class with its attributes, whose dictionary finds an
 * attribute and whose key-LOV part loads a key-LOV's entries; the XML import makes the classes of a file, with
 * their own attributes. The hierarchy tree's popup Refresh reads a shown node's children again.
 */
public class ICAdminApplicationTest
{
    @BeforeClass
    public static void logInAsAdministrator() throws Exception
    {
        RunningClient.start();
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
        // enabled as a login without SKIP_FCC enables it: the import hands its file over through it
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    /** The administration context, once its plug-in has registered the application. */
    private static Object context() throws Exception
    {
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.classification.icadmin.ClassificationAdminPerspective");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        return call(application, "getG4MContext");
    }

    @Test
    public void hierarchyDictionaryKeyLovsAndImport() throws Exception
    {
        Object session = RunningClient.session();
        Object context = context();

        Object hierarchy = call(context, "getHierarchyContext");
        call(hierarchy, "setActiveObject", "Class", "cls-BOLTS", false);
        assertEquals("Bolts", call(call(hierarchy, "getICSAdminClass"), "getName"));
        assertEquals(2, Array.getLength(call(call(hierarchy, "getICSAdminClass"), "getAttributes")));

        Object attribute = call(call(context, "getDictionaryContext"), "getICSAdminAttribute");
        Class<?> property = RunningClient.type("com.teamcenter.rac.kernel.ics.ICSProperty");
        Object criteria = Array.newInstance(property, 1);
        Array.set(criteria, 0, property.getConstructor(int.class, String.class).newInstance(-401, "Len*"));
        assertEquals(1, attribute.getClass().getMethod("search", criteria.getClass()).invoke(attribute, criteria));
        attribute.getClass().getMethod("read", int.class).invoke(attribute, 1);
        assertEquals("Length", call(attribute, "getName"));

        Object keyLov = call(call(context, "getKeyLOVContext"), "getICSAdminKeyLOV");
        call(keyLov, "load", "-30001");
        assertEquals(4, Array.getLength(call(keyLov, "getEntries", true)));

        File file = File.createTempFile("icadmin", ".xml");
        Files.write(file.toPath(), ("<classification><attribute id=\"1091\" name=\"Pitch\" shortName=\"P\" format=\"10005\" unit=\"mm\"/>"
                + "<class id=\"cls-TEST-IMPORT\" name=\"Threads\" parent=\"cls-STD\" attributes=\"1091\"/></classification>").getBytes("UTF-8"));
        Object ics = call(session, "getClassificationService");
        ics.getClass().getMethod("xmlImport", String.class, int.class, boolean.class, boolean.class, String.class).invoke(ics, file.getPath(), 0, false, false, null);
        assertTrue((Boolean) call(ics, "classExists", "cls-TEST-IMPORT"));
        Object imported = call(context(), "getHierarchyContext");
        call(imported, "setActiveObject", "Class", "cls-TEST-IMPORT", false);
        assertFalse((Boolean) call(Array.get(call(call(imported, "getICSAdminClass"), "getAttributes"), 0), "isInherited"));
    }

    /**
     * What the hierarchy's panels read back: Find Classes by class id, List Values of a class attribute, the GCS CPDs
     * of a class; the tree popup's Add Class is a command of the administration, and a class made as it makes one
     * is stored under its parent, once; the parent stays a class, whose attributes the new one inherits, in the
     * classification form too.
     */
    @Test
    public void classesFoundValuesListedConnectionPointsAndClassAdded() throws Exception
    {
        Object session = RunningClient.session();
        Object ics = call(session, "getClassificationService");
        assertEquals("cls-BOLTS;Bolts", ((String[]) ics.getClass().getMethod("searchHeaderObject", String.class, int.class).invoke(ics, "-600 = cls-B*", 18))[0]);
        String[][] values = (String[][]) ics.getClass().getMethod("findValues", int[].class, String[].class, int.class, int.class).invoke(ics,
                new int[] { -600 }, new String[] { "cls-BOLTS" }, 0, 1001);
        assertEquals("M8", values[0][0]);
        // the seeded Hex_Bolt, and any instance another test of this run saved with M8
        assertTrue(Integer.parseInt(values[0][1]) >= 1);

        Object gcs = RunningClient.type("com.teamcenter.rac.kernel.ics.GCSService").getConstructor(String.class, RunningClient.type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance("ICA", session);
        String[] cpds = (String[]) call(gcs, "askCPDsOfClass", "cls-c-bolts");
        assertEquals(1, cpds.length);
        assertEquals("2", call(call(gcs, "askCPD", cpds[0]), "getCPQuantity"));

        Object context = context();
        Object registry = call(context, "getRegistry");
        // named by its parameters: newInstanceFor(String, Object) takes the same two arguments
        Object command = registry.getClass().getMethod("newInstanceFor", String.class, Object[].class).invoke(registry, "g4maddClass.COMMAND",
                new Object[] { context, "ICM" });
        assertEquals("ICAHierarchyAddClassCommand", command.getClass().getSimpleName());
        Object adminClass = call(call(context, "getHierarchyContext"), "getICSAdminClass");
        call(adminClass, "create", "cls-TEST-ADD", "cls-BOLTS", false);
        call(adminClass, "save");
        assertTrue((Boolean) call(ics, "classExists", "cls-TEST-ADD"));
        // Bolts stays a class with its own attributes, in the tree too; the subclass inherits them
        assertFalse((Boolean) call(ics.getClass().getMethod("describeNode", String.class, int.class).invoke(ics, "cls-BOLTS", 0), "isGroup"));
        call(adminClass, "load", "cls-BOLTS");
        assertFalse((Boolean) call(adminClass, "isaGroup"));
        assertFalse((Boolean) call(Array.get(call(adminClass, "getAttributes"), 1), "isInherited"));
        call(adminClass, "load", "cls-TEST-ADD");
        Object inherited = call(adminClass, "getAttributes");
        assertEquals(2, Array.getLength(inherited));
        assertEquals("cls-BOLTS", call(Array.get(inherited, 0), "getCid"));
        // the form of an object classified in it shows them too
        Object app = call(ics, "newICSApplicationObject", "ICM");
        call(app, "create", "cls-TEST-ADD-1", "");
        call(app, "setView", "cls-TEST-ADD");
        assertEquals(2, Array.getLength(call(call(app, "getView", "Form"), "getPropertyDescriptions")));
        try
        {
            call(adminClass, "create", "cls-TEST-ADD", "ICM", false);
            org.junit.Assert.fail("a second class of the id");
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            assertTrue(e.getCause().getMessage().contains("exists already"));
        }
    }

    /** Refresh on the shown root (as the tree popup's Refresh does): its classes are read again, without a placeholder row. */
    @Test(timeout = 60000)
    public void refreshedNodeShowsItsChildrenAgain() throws Exception
    {
        Object context = context();
        // the hierarchy panel of the perspective's view, which a test has none of
        RunningClient.type("com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyPanel").getConstructor(context.getClass()).newInstance(context);
        Object tree = call(call(call(context, "getHierarchyContext"), "getHierarchyPanel"), "getG4MTree");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) call(tree, "getRootNode");
        JTree jTree = (JTree) call(tree, "getJTree");
        Class<?> node = RunningClient.type("com.teamcenter.rac.classification.common.tree.G4MTreeNode");
        tree.getClass().getMethod("expand", node, int.class, boolean.class).invoke(tree, root, 1, true);
        awaitChildren(root, jTree);
        node.getMethod("refresh", boolean.class, boolean.class, boolean.class).invoke(root, true, false, true);
        awaitChildren(root, jTree);
        for (Object child : Collections.list(root.children()))
        {
            assertTrue(child.getClass() == node);
        }
        assertEquals(root.getChildCount() + (jTree.isRootVisible() ? 1 : 0), jTree.getRowCount());
    }

    /** The import dialog opens on the export folder, which its two file fields (XML, PLMXML) do not take for the file. */
    @Test
    public void importDialogOffersNoFolderAsItsFile() throws Exception
    {
        Window dialog = (Window) RunningClient.type("com.teamcenter.rac.classification.icadmin.xmlutil.ICAdminXmlImportDialog")
                .getConstructor(Frame.class, RunningClient.type("com.teamcenter.rac.kernel.TCSession")).newInstance(null, RunningClient.session());
        try
        {
            assertEquals(Arrays.asList("", ""), texts(dialog, new ArrayList<String>()));
        }
        finally
        {
            dialog.dispose();
        }
    }

    /** Adds the texts of the container's text fields to the list. */
    private static List<String> texts(Container container, List<String> texts)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JTextField)
            {
                texts.add(((JTextField) component).getText());
            }
            else if (component instanceof Container)
            {
                texts((Container) component, texts);
            }
        }
        return texts;
    }

    /** Waits until the tree, which reads a node's children in a job of its own, shows the node with its classes. */
    private static void awaitChildren(DefaultMutableTreeNode node, JTree jTree) throws InterruptedException
    {
        while (node.getChildCount() < 2 || !jTree.isExpanded(new TreePath(node.getPath())))
        {
            Thread.sleep(100);
        }
        Thread.sleep(500);
    }
}
