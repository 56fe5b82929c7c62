/*
 * Exercises the insert-level wizard in two ways. The first test takes the wizard registered under
 * NewInsertLevelWizard's id and points its operation at the first two child lines of p2-200 and at
 * the existing item p2-210. It does this by writing NewBOOperation's fields reflectively, then
 * runs the private paste step. Reopening p2-200 must show p2-210 as its only child, holding both
 * moved lines. The second test builds the wizard inside an SWT WizardDialog, runs the operation
 * with an item ID already in use, and expects the refusal message. After the finish handler and
 * some event dispatching, the dialog's shell must still be undisposed.
 */
package com.teamcenter.rac.pse.wizards;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert Level: the wizard SWTInsertLevelHandler opens by its id is the one registered, and its
 * finish, once the item is made, inserts the item's revision as the new parent of the two selected
 * sibling lines of the pump p2-200; an item ID in use is refused and the wizard stays open for another one.
 */
public class NewInsertLevelWizardTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * getChildren returns context objects. getComponent unwraps each one into its BOM line and
     * keeps the order, so index 0 is the first child.
     */
    private static Object[] children(Object line) throws Exception
    {
        Object[] contexts = (Object[]) call(line, "getChildren");
        Object[] lines = new Object[contexts.length];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = call(contexts[i], "getComponent");
        }
        return lines;
    }

    /**
     * Each call creates a new BOM window under the default rule. It returns the top line for the
     * latest revision of the first item found under the given ID.
     */
    private static Object open(Object session, String itemId) throws Exception
    {
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", itemId))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        return window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"), type("com.teamcenter.rac.kernel.TCComponentItemRevision"),
                component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
    }

    /**
     * The field is looked up on NewBOOperation itself, because getDeclaredField only sees fields
     * declared by that exact class, while the object may be an instance of a subclass.
     */
    private static void set(Object o, String name, Object value) throws Exception
    {
        Field field = type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation").getDeclaredField(name);
        field.setAccessible(true);
        field.set(o, value);
    }

    @Test
    public void newItemBecomesTheParentOfTheSelectedLines() throws Exception
    {
        Object session = RunningClient.session();
        Object top = open(session, "p2-200");
        Object[] lines = children(top);
        // Array.newInstance makes a real InterfaceAIFComponent array rather than an Object array,
        // so it can be stored in a field of that array type.
        Object selected = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 2);
        Array.set(selected, 0, lines[0]);
        Array.set(selected, 1, lines[1]);

        Object wizard = type("com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper").getMethod("getWizard", String.class)
                .invoke(null, "com.teamcenter.rac.pse.wizards.NewInsertLevelWizard");
        Object operation = call(wizard, "getOperationClass");
        // An existing item is given as the new component, so only the paste step runs and no item
        // is created.
        Object casing = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "p2-210"))[0];
        set(operation, "pasteTargets", selected);
        set(operation, "newComponent", casing);
        Method paste = type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation").getDeclaredMethod("pasteNewComponent");
        paste.setAccessible(true);
        paste.invoke(operation);

        // A fresh window is opened so that the checks read the structure as it is now stored, not
        // the lines held by the first window.
        Object[] levels = children(open(session, "p2-200"));
        assertEquals(1, levels.length);
        assertEquals("p2-210", call(levels[0], "getProperty", "bl_item_item_id"));
        Object[] moved = children(levels[0]);
        assertArrayEquals(new Object[] { "i18-111", "i18-112" },
                new Object[] { call(moved[0], "getProperty", "bl_item_item_id"), call(moved[1], "getProperty", "bl_item_item_id") });
        // The moved line for i18-112 keeps its quantity of 2 under the new level.
        assertEquals("2", call(moved[1], "getProperty", "bl_quantity"));
    }

    @Test
    public void itemIdInUseKeepsTheWizardOpen() throws Exception
    {
        Object session = RunningClient.session();
        // The create definition for the Item type comes from the factory's shared instance and
        // drives the creation input below.
        Object definition = call(type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null),
                "getCreateDefinition", session, "Item");
        Object input = type("com.teamcenter.rac.common.create.CreateInstanceInput").getConstructor(type("com.teamcenter.rac.common.create.IBOCreateDefinition"))
                .newInstance(definition);
        // p2-210 is already in use, so executing the operation must be refused.
        call(input, "add", "item_id", "p2-210");
        call(input, "add", "object_name", "Subframe");
        Object model = type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(this);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        // under an id that adds no pages: its pages take their look from the workbench, which the test does not run
        Object wizard = type("com.teamcenter.rac.pse.wizards.NewInsertLevelWizard").getConstructor(String.class).newInstance("no pages");
        call(wizard, "setBOModel", model);
        // Display.getDefault returns the default display, creating it if needed. The shell made on
        // it is the parent of the wizard dialog.
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object dialog = type("org.eclipse.jface.wizard.WizardDialog").getConstructor(shell.getClass(), type("org.eclipse.jface.wizard.IWizard"))
                .newInstance(shell, wizard);
        try
        {
            // create builds the dialog's shell and controls without opening it, and the wizard and
            // its operation are linked to the dialog only after that.
            call(dialog, "create");
            call(wizard, "setWizardDialog", dialog);
            Object operation = call(wizard, "getOperationClass");
            call(operation, "setWizard", wizard);
            call(operation, "setCreateInput", List.of(input));
            try
            {
                // Reflection wraps whatever the operation throws in an InvocationTargetException,
                // so the message is read from the cause. Reaching fail means a second item was
                // created.
                call(operation, "executeOperation");
                fail("a second item p2-210 was created");
            }
            catch (InvocationTargetException e)
            {
                assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("The item ID p2-210 is already used."));
            }
            // the operation's end, as its listener in the wizard reports it
            Method end = wizard.getClass().getDeclaredMethod("postSuccessfulFinish");
            end.setAccessible(true);
            end.invoke(wizard);
            // Twenty rounds of readAndDispatch with 50 ms pauses, about one second in all, let any
            // close request posted to the display run before the shell is checked.
            for (int i = 0; i < 20; i++)
            {
                try
                {
                    call(display, "readAndDispatch");
                }
                catch (InvocationTargetException e)
                {
                    // a runnable other tests' structure events left on the display
                }
                Thread.sleep(50);
            }
            Object open = call(dialog, "getShell");
            // The wizard counts as open only if the dialog still has a shell and that shell is not
            // disposed.
            assertTrue("the wizard was closed", open != null && !((Boolean) call(open, "isDisposed")).booleanValue());
        }
        finally
        {
            // In SWT, disposing a parent shell also disposes its child shells, so this tears down
            // the dialog as well.
            call(shell, "dispose");
        }
    }
}
