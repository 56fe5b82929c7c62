package com.teamcenter.rac.pse.wizards;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert Level (P2): the wizard SWTInsertLevelHandler opens by its id is the one registered, and its
 * finish, once the item is made, inserts the item's revision as the new parent of the two selected
 * sibling lines of the pump p2-200.
 */
public class NewInsertLevelWizardTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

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
        Object selected = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 2);
        Array.set(selected, 0, lines[0]);
        Array.set(selected, 1, lines[1]);

        Object wizard = type("com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper").getMethod("getWizard", String.class)
                .invoke(null, "com.teamcenter.rac.pse.wizards.NewInsertLevelWizard");
        Object operation = call(wizard, "getOperationClass");
        Object casing = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "p2-210"))[0];
        set(operation, "pasteTargets", selected);
        set(operation, "newComponent", casing);
        Method paste = type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation").getDeclaredMethod("pasteNewComponent");
        paste.setAccessible(true);
        paste.invoke(operation);

        Object[] levels = children(open(session, "p2-200"));
        assertEquals(1, levels.length);
        assertEquals("p2-210", call(levels[0], "getProperty", "bl_item_item_id"));
        Object[] moved = children(levels[0]);
        assertArrayEquals(new Object[] { "i18-111", "i18-112" },
                new Object[] { call(moved[0], "getProperty", "bl_item_item_id"), call(moved[1], "getProperty", "bl_item_item_id") });
        assertEquals("2", call(moved[1], "getProperty", "bl_quantity"));
    }
}
