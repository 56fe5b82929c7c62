package com.teamcenter.rac.pse.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

/**
 * Clone a structure: the clone dialog's OK validates the new item ids of the structure and duplicates it
 * (StructureCloneTreeProvider.validateAndDuplicateStructureItems): an item with a new id is cloned, one with an
 * empty id gets an id made for it, one that keeps its id stays in the clone's structure; an id that another item
 * holds fails the validation. Through the provider the dialog's OK runs: a refusal names the item and why, and
 * the corrected IDs duplicate; OK comes back once the refused IDs are corrected.
 */
public class StructureCloneDialogTest
{
    private static final String S = "com.teamcenter.services.rac.structuremanagement._2012_10.Structure$";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static Object make(String name, Object... fieldsAndValues) throws Exception
    {
        Object o = type(S + name).getConstructor().newInstance();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
        {
            o.getClass().getField((String) fieldsAndValues[i]).set(o, fieldsAndValues[i + 1]);
        }
        return o;
    }

    private static Object array(Object... elements)
    {
        Object a = Array.newInstance(elements[0].getClass(), elements.length);
        for (int i = 0; i < elements.length; i++)
        {
            Array.set(a, i, elements[i]);
        }
        return a;
    }

    /** As the dialog's listener: one entry per node of the tree, the item and the id it gets. */
    private static Object plan(Object top, String assemblyId, String bracketId) throws Exception
    {
        Object[] children = (Object[]) call(top, "getChildren");
        return array(make("DuplicateIdStructure4", "oldItemComponent", call(top, "getItem"), "newItemInfo", make("NewItemInfo4", "newItemId", assemblyId, "newItemName", "")),
                make("DuplicateIdStructure4", "oldItemComponent", call(call(children[0], "getComponent"), "getItem"), "newItemInfo",
                        make("NewItemInfo4", "newItemId", bracketId, "newItemName", "")),
                make("DuplicateIdStructure4", "oldItemComponent", call(call(children[1], "getComponent"), "getItem"), "newItemInfo",
                        make("NewItemInfo4", "newItemId", "bom-102", "newItemName", "")));
    }

    private static Object validate(Object service, Object top, Object naming, Object plan) throws Exception
    {
        Object in = make("ValidateStructureItemIdsInfo4", "topLine", top, "defaultName", naming, "clonedIdStructure", plan);
        return service.getClass().getMethod("validateStructureItemIds4", Array.newInstance(in.getClass(), 0).getClass()).invoke(service, array(in));
    }

    @Test
    public void structureIsClonedWithTheValidatedIds() throws Exception
    {
        Object session = RunningClient.session();
        Object top = MarkupApplyHandlerTest.openFrame(session);
        Object service = type("com.teamcenter.services.rac.structuremanagement.StructureService").getMethod("getService", session.getClass()).invoke(null, session);
        Object naming = make("DefaultNaming4", "autogen", false, "prefix", "", "suffix", "", "from", "", "to", "");

        Object refused = validate(service, top, naming, plan(top, "u17-100-c", "bom-102"));
        assertEquals(1, call(refused.getClass().getField("serviceData").get(refused), "sizeOfPartialErrors"));

        Object valid = validate(service, top, naming, plan(top, "u17-100-c", ""));
        assertEquals(0, call(valid.getClass().getField("serviceData").get(valid), "sizeOfPartialErrors"));
        Object in = make("DuplicateInputInfo4", "topLine", top, "topItemRev", call(top, "getItemRevision"), "defaultName", naming, "clonedIdStructure",
                valid.getClass().getField("clonedIdStructure").get(valid));
        Object response = service.getClass().getMethod("duplicate4", Array.newInstance(in.getClass(), 0).getClass()).invoke(service, array(in));
        Object clone = response.getClass().getField("clonedItemRev").get(response);

        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, (Object) null);
        Object cloneTop = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, clone, null, null);
        assertEquals("u17-100-c", call(cloneTop, "getProperty", "bl_item_item_id"));
        Object[] children = (Object[]) call(cloneTop, "getChildren");
        Object bracketClone = call(children[0], "getComponent");
        assertNotEquals("bom-101", call(bracketClone, "getProperty", "bl_item_item_id"));
        assertEquals("2", call(bracketClone, "getProperty", "bl_quantity"));
        assertEquals("bom-102", call(call(children[1], "getComponent"), "getProperty", "bl_item_item_id"));

        Object[] made = { clone, call(cloneTop, "getItem"), call(bracketClone, "getItemRevision"), call(bracketClone, "getItem") };
        call(window, "close");
        call(call(top, "window"), "close");
        for (Object o : made)
        {
            call(o, "delete");
        }
    }

    /** Runs the display until the condition holds (at most a minute). */
    private static void dispatchUntil(Object display, Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 1200 && !done.call(); i++)
        {
            RunningClient.dispatchAll(display);
            Thread.sleep(50);
        }
    }

    /**
     * Runs the display until a window other than the dialog shows (it is closed then) and the condition holds.
     *
     * @return the window's texts
     */
    private static String runUntil(Object display, Object dialog, Callable<Boolean> done) throws Exception
    {
        StringBuilder seen = new StringBuilder();
        Method timer = display.getClass().getMethod("timerExec", int.class, Runnable.class);
        Runnable[] closer = new Runnable[1];
        closer[0] = () -> {
            try
            {
                for (Object shell : (Object[]) call(display, "getShells"))
                {
                    // a shell closed with its parent above is disposed already
                    if (shell != dialog && !(Boolean) call(shell, "isDisposed") && (Boolean) call(shell, "isVisible"))
                    {
                        seen.append(texts(shell));
                        call(shell, "close");
                    }
                }
                timer.invoke(display, 100, closer[0]);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        };
        timer.invoke(display, 100, closer[0]);
        dispatchUntil(display, () -> seen.length() > 0 && done.call());
        timer.invoke(display, -1, closer[0]);
        return seen.toString();
    }

    /** The texts of the control and of the controls in it. */
    private static String texts(Object control) throws Exception
    {
        String text = "";
        for (Method m : control.getClass().getMethods())
        {
            text += m.getName().equals("getText") && m.getParameterCount() == 0 ? m.invoke(control) + " " : "";
        }
        if (type("org.eclipse.swt.widgets.Composite").isInstance(control))
        {
            for (Object child : (Object[]) call(control, "getChildren"))
            {
                text += texts(child);
            }
        }
        return text;
    }

    private static void set(Object o, String name, Object value) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void okNamesTheRefusedItemAndDuplicatesTheCorrectedIds() throws Exception
    {
        Object session = RunningClient.session();
        Object top = MarkupApplyHandlerTest.openFrame(session);
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object cancel = type("org.eclipse.swt.widgets.Button").getConstructor(type("org.eclipse.swt.widgets.Composite"), int.class).newInstance(shell, 8);
        Object viewer = type("org.eclipse.jface.viewers.CheckboxTreeViewer").getConstructor(type("org.eclipse.swt.widgets.Composite")).newInstance(shell);
        Class<?> providerType = type("com.teamcenter.rac.pse.structureclone.StructureCloneTreeProvider");
        Object provider = providerType.getConstructors()[0].newInstance(session, shell, call(top, "window"), viewer, null);
        set(provider, "topLine", top);
        set(provider, "topItemRevision", call(top, "getItemRevision"));
        // the dialog's side, as its OK leaves it: the plan of the table, Cancel disabled while the duplicate runs
        Object[] plan = { plan(top, "u17-100-d", "bom-102") };
        Object listener = Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[] { type("com.teamcenter.rac.pse.structureclone.StructureCloneModelListener") },
                (proxy, m, args) -> {
                    switch (m.getName())
                    {
                    case "getDefaultNamingPattern":
                        HashMap<String, Object> naming = new HashMap<>();
                        naming.put("autogen", false);
                        return naming;
                    case "getDepType4FromDepType":
                        return new String[0];
                    case "getDuplicateIdStructure":
                        return plan[0];
                    case "getCancelButton":
                        return cancel;
                    default:
                        return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        call(provider, "setListener", listener);
        call(cancel, "setEnabled", false);
        // the dialog is the active window, the refusal box's parent (without one the box is not shown): X tells the
        // shell it is active a while after it opens
        call(shell, "open");
        call(shell, "forceActive");
        dispatchUntil(display, () -> call(display, "getActiveShell") == shell);
        assertTrue("the dialog is the active window", call(display, "getActiveShell") == shell);

        call(provider, "validateAndDuplicateStructureItems");
        String refusal = runUntil(display, shell, () -> (Boolean) call(cancel, "getEnabled"));
        assertTrue(refusal, refusal.contains("The item ID bom-102 for bom-101") && refusal.contains("is in use by bom-102"));

        plan[0] = plan(top, "u17-100-d", "u17-101-d");
        call(provider, "validateAndDuplicateStructureItems");
        // the result box shows, and the duplicate job ends (it puts the clone on the clipboard after the box)
        Object jobs = type("org.eclipse.core.runtime.jobs.Job").getMethod("getJobManager").invoke(null);
        Method find = type("org.eclipse.core.runtime.jobs.IJobManager").getMethod("find", Object.class);
        String duplicating = (String) type("com.teamcenter.rac.pse.Messages").getMethod("getString", String.class).invoke(null, "duplicateDialog.DuplicatingStatus");
        String result = runUntil(display, shell, () -> {
            for (Object job : (Object[]) find.invoke(jobs, (Object) null))
            {
                if (duplicating.equals(call(job, "getName")))
                {
                    return false;
                }
            }
            return true;
        });
        assertTrue(result, result.contains("u17-100-d"));
        // after the result box the provider closes the dialog; here the clipboard's runnable that has the workbench's
        // menus re-evaluated throws in the box's loop (there is no workbench), so the test closes it
        call(shell, "dispose");

        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "u17-100-d"))[0];
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, (Object) null);
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object cloneTop = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        Object bracketClone = call(((Object[]) call(cloneTop, "getChildren"))[0], "getComponent");
        assertEquals("u17-101-d", call(bracketClone, "getProperty", "bl_item_item_id"));
        Object[] made = { call(cloneTop, "getItemRevision"), item, call(bracketClone, "getItemRevision"), call(bracketClone, "getItem") };
        call(window, "close");
        call(call(top, "window"), "close");
        for (Object o : made)
        {
            call(o, "delete");
        }
    }

    @Test
    public void okComesBackWhenTheRefusedIdsAreCorrected() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object top = MarkupApplyHandlerTest.openFrame(RunningClient.session());
        Class<?> dialogType = type("com.teamcenter.rac.pse.dialogs.StructureCloneDialog");
        Object dialog = dialogType.getConstructors()[0].newInstance(shell, top, null);
        Object[] buttons = new Object[4];
        String[] names = { "okButton", "cancelButton", "upButton", "downButton" };
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i] = type("org.eclipse.swt.widgets.Button").getConstructor(type("org.eclipse.swt.widgets.Composite"), int.class).newInstance(shell, 8);
            set(dialog, names[i], buttons[i]);
        }
        set(dialog, "statusLabel", type("org.eclipse.swt.widgets.Label").getConstructor(type("org.eclipse.swt.widgets.Composite"), int.class).newInstance(shell, 0));
        set(dialog, "hmAllInvalidNodes", new HashMap<Object, Object>());
        set(dialog, "duplicateOperationStarted", true);
        Method statusLine = dialogType.getMethod("updateStatusLine");
        try
        {
            // OK pressed: OK and Cancel are disabled while the duplicate runs, and a clean validation leaves OK so
            call(buttons[0], "setEnabled", false);
            call(buttons[1], "setEnabled", false);
            statusLine.invoke(dialog);
            assertFalse((Boolean) call(buttons[0], "getEnabled"));
            // the server refused the IDs: Cancel is enabled again, and the corrected IDs validate clean
            call(buttons[1], "setEnabled", true);
            statusLine.invoke(dialog);
            assertTrue((Boolean) call(buttons[0], "getEnabled"));
        }
        finally
        {
            call(shell, "dispose");
            call(call(top, "window"), "close");
        }
    }
}
