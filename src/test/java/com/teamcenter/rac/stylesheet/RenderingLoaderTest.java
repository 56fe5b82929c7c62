/*
 * Drives the style sheet rendering of live objects through reflection and Swing.
 * RenderingLoader.load builds a rendering for a new folder or item revision, and the tests find
 * its name field by text and edit it on the event thread. They then feed the rendering a property
 * change event through its component that listens for session events. After that they poll the
 * open windows for a conflict dialog and read back the revision's properties. The static helpers
 * walk the component tree depth first, and the tests dispose the frames and dialogs they opened.
 */
package com.teamcenter.rac.stylesheet;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Properties: the properties dialog's rendering of an object without a style sheet of its own is the automatic
 * rendering the registry names, and it shows the object's properties with their values. The Viewer's save
 * saves that rendering: a revision's new name shows as id/rev;1-name, and the save's own change is no conflict; a name
 * saved elsewhere meanwhile is named as a conflict, and the user's unsaved name stays.
 */
public class RenderingLoaderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void objectWithoutStyleSheetRendersItsProperties() throws Exception
    {
        Object session = RunningClient.session();
        Object folderType = call(session, "getTypeComponent", "Folder");
        // getMethod picks the create overload taking three Strings; the first argument is the name
        // later searched for in the rendering's texts.
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Shown folder", "", "Folder");

        Object rendering = type("com.teamcenter.rac.stylesheet.RenderingLoader").getMethod("load", type("com.teamcenter.rac.kernel.TCComponent"), Boolean.class)
                .invoke(null, folder, Boolean.FALSE);

        assertEquals("com.teamcenter.rac.stylesheet.AutomaticRendering", rendering.getClass().getName());
        assertTrue(texts((java.awt.Container) rendering).contains("Shown folder"));
    }

    @Test
    public void savedNameShowsInTheRevisionWithoutConflict() throws Exception
    {
        Object type = call(RunningClient.session(), "getTypeComponent", "Item");
        // Item id 900160 and revision A are the parts that the asserted object_string
        // 900160/A;1-Viewer part v2 is built from.
        Object item = type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class,
                type("com.teamcenter.rac.kernel.TCComponent")).invoke(type, "900160", "A", "Item", "Viewer part", "", null);
        Object rev = call(item, "getLatestItemRevision");
        java.awt.Container rendering = (java.awt.Container) type("com.teamcenter.rac.stylesheet.RenderingLoader")
                .getMethod("load", type("com.teamcenter.rac.kernel.TCComponent"), Boolean.class).invoke(null, rev, Boolean.FALSE);
        javax.swing.JFrame frame = new javax.swing.JFrame("Viewer");
        // The field is found by its current text, the object name given to create, before anything
        // is edited; field returns null if no text component holds that text.
        javax.swing.text.JTextComponent name = field(rendering, "Viewer part");
        // Swing components are changed on the event thread, and invokeAndWait returns only after
        // the edit is made, so the save below sees the new text.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            frame.add(rendering);
            frame.pack();
            frame.setVisible(true);
            name.setText("Viewer part v2");
        });

        // as the rendering saves it (PropertyBeanContainer.SaveRenderingConditional); the change event of the save,
        // as the kernel makes it of the saved object (SoaEventListener: the names of its properties), comes back to it
        Object[] saved = (Object[]) java.lang.reflect.Array.newInstance(type("com.teamcenter.rac.kernel.TCProperty"), 1);
        // Array.newInstance gives the array the runtime type of a TCProperty array; the (Object)
        // cast keeps it a single argument of call's varargs instead of spreading its elements.
        saved[0] = call(name, "saveProperty", rev);
        call(rev, "setTCProperties", (Object) saved);
        Object[] events = (Object[]) java.lang.reflect.Array.newInstance(type("com.teamcenter.rac.aif.kernel.AIFComponentEvent"), 1);
        events[0] = type("com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"),
                String[].class).newInstance(rev, call(rev, "getPropertyNames"));
        // The event names every property of the revision, so the rendering sees the change the
        // save made.
        call(listener(rendering), "processComponentEvents", (Object) events);
        // the rendering takes the saved value once it has handled the event
        java.awt.Window conflict = null;
        // Polls at most 100 times at 100 ms, about ten seconds, and stops early when a conflict
        // window shows or the rendering no longer reports itself modified.
        for (int i = 0; i < 100 && conflict == null && (Boolean) call(rendering, "isRenderingModified"); i++)
        {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
            {
                // Keeps a window already found; otherwise any showing window whose texts contain
                // changed elsewhere becomes the conflict.
                conflict = w.isShowing() && texts(w).contains("changed elsewhere") ? w : conflict;
            }
        }
        // The dialog and frame are disposed before the assertions, so a failed assertion leaves no
        // window open for the later tests.
        if (conflict != null)
        {
            conflict.dispose();
        }
        frame.dispose();
        assertFalse("the save's own change is no conflict", conflict != null);
        assertEquals("900160/A;1-Viewer part v2", call(rev, "getProperty", "object_string"));
        call(item, "delete");
    }

    @Test
    public void nameSavedElsewhereIsNamedAndTheUnsavedNameStays() throws Exception
    {
        Object type = call(RunningClient.session(), "getTypeComponent", "Item");
        Object item = type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class,
                type("com.teamcenter.rac.kernel.TCComponent")).invoke(type, "900161", "A", "Item", "Conflict part", "", null);
        Object rev = call(item, "getLatestItemRevision");
        java.awt.Container rendering = (java.awt.Container) type("com.teamcenter.rac.stylesheet.RenderingLoader")
                .getMethod("load", type("com.teamcenter.rac.kernel.TCComponent"), Boolean.class).invoke(null, rev, Boolean.FALSE);
        javax.swing.JFrame frame = new javax.swing.JFrame("Viewer");
        javax.swing.text.JTextComponent name = field(rendering, "Conflict part");
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            frame.add(rendering);
            frame.pack();
            frame.setVisible(true);
            name.setText("Conflict part viewer");
        });

        // another editor (the properties dialog) saves another name meanwhile; its change event comes to the rendering
        call(rev, "setStringProperty", "object_name", "Conflict part elsewhere");
        Object[] events = (Object[]) java.lang.reflect.Array.newInstance(type("com.teamcenter.rac.aif.kernel.AIFComponentEvent"), 1);
        events[0] = type("com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"),
                String[].class).newInstance(rev, call(rev, "getPropertyNames"));
        call(listener(rendering), "processComponentEvents", (Object) events);
        boolean named = false;
        for (int i = 0; i < 100 && !named; i++)
        {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
            {
                // Both the conflict wording and the new value in quotes must appear in the same
                // showing window; every matching window is disposed.
                if (w.isShowing() && texts(w).contains("changed elsewhere") && texts(w).contains("\"Conflict part elsewhere\""))
                {
                    named = true;
                    w.dispose();
                }
            }
        }
        // An empty task on the event thread waits for the events queued before it, so the field is
        // read after the rendering has handled the conflict.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        String shown = name.getText();
        frame.dispose();
        // The item is deleted before the assertions so a failing assertion does not leave id
        // 900161 behind.
        call(item, "delete");
        assertTrue("the conflict is named with the new value", named);
        assertEquals("the user's unsaved name stays until the user saves or resets it", "Conflict part viewer", shown);
    }

    @Test
    public void aViewCheckedAgainInTheViewListIsNotHidden() throws Exception
    {
        // the page bar's view list of a rendering without a type: the view checked again is no longer hidden
        Object hidden = type("com.teamcenter.rac.stylesheet.XMLRendering").getMethod("updateHiddenViewsPref",
                type("com.teamcenter.rac.kernel.TCComponentType"), String.class, boolean.class).invoke(null, null, "summary", false);
        // With a null type, the view summary and false, the returned list must equal an empty
        // list; List.equals lets any empty list implementation pass.
        assertEquals(java.util.Collections.emptyList(), hidden);
    }

    /** The rendering's part that listens to the session's component events. */
    private static Object listener(java.awt.Component c) throws Exception
    {
        // Returns the component itself when it implements the listener interface; otherwise the
        // loop searches its children in order and stops at the first match, leaving null when none
        // has it.
        Object found = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener").isInstance(c) ? c : null;
        for (int i = 0; found == null && c instanceof java.awt.Container && i < ((java.awt.Container) c).getComponentCount(); i++)
        {
            found = listener(((java.awt.Container) c).getComponent(i));
        }
        return found;
    }

    private static javax.swing.text.JTextComponent field(java.awt.Container container, String text)
    {
        for (java.awt.Component c : container.getComponents())
        {
            // Only an exact text match counts; a text component that does not match is still a
            // Container, so the search goes on into its children.
            javax.swing.text.JTextComponent f = c instanceof javax.swing.text.JTextComponent && text.equals(((javax.swing.text.JTextComponent) c).getText())
                    ? (javax.swing.text.JTextComponent) c : c instanceof java.awt.Container ? field((java.awt.Container) c, text) : null;
            if (f != null)
            {
                return f;
            }
        }
        return null;
    }

    /**
     * Collects the text of every text component and label in the tree, one per line, depth first;
     * callers only search the result with contains.
     */
    private static String texts(java.awt.Container container)
    {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component c : container.getComponents())
        {
            if (c instanceof javax.swing.text.JTextComponent)
            {
                sb.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
            }
            else if (c instanceof javax.swing.JLabel)
            {
                sb.append(((javax.swing.JLabel) c).getText()).append('\n');
            }
            if (c instanceof java.awt.Container)
            {
                sb.append(texts((java.awt.Container) c));
            }
        }
        return sb.toString();
    }
}
