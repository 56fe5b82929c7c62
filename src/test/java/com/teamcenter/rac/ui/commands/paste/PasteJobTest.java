/*
 * Exercises the paste and cut jobs against a started client through reflection. The paste helper
 * builds a PasteDataBean from a selection of the target folder and a one-element TCComponent array
 * of children, schedules the PasteJob, waits for it and refreshes the folder. The cut helper
 * builds a CutDataBean from a folder-item context, runs the CutJob the same way and reads the
 * failure flag of the first activity. The tests cover a plain paste, a repeat paste that keeps one
 * row followed by an accepted and a refused cut, and a paste into a worklist that fails with a
 * TCException.
 */
package com.teamcenter.rac.ui.commands.paste;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paste: the paste job, scheduled as a job of its own as PasteHandler does, pastes the copied object into the
 * selected folder on the server; a folder lists an object once, and the cut job takes the row out and reports it.
 */
public class PasteJobTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void scheduledJobPastesIntoSelectedFolder() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object folderType = call(session, "getTypeComponent", "Folder");
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Paste target", "", "Folder");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900161", "A", "Item", "Washer", "", null);
        // The helper waits for the job and refreshes the folder, so the contents read next come
        // from the server.
        paste(session, folder, item);
        assertTrue(Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")).contains(item));
    }

    @Test
    public void pasteIntoFolderThatHoldsItKeepsOneRowWhichCutTakesOut() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object folderType = call(session, "getTypeComponent", "Folder");
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Paste twice", "", "Folder");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900162", "A", "Item", "Spacer", "", null);
        // The item is already in the folder, so the paste below goes into a folder that holds it.
        call(folder, "add", "contents", item);
        paste(session, folder, item);
        // Comparing with a one-element list shows that the second paste added no duplicate row.
        assertEquals(Arrays.asList(item), Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")));

        // false means the cut's activity carries no failure details, so the cut was accepted.
        assertFalse(cut(session, folder, item));
        call(folder, "refresh");
        assertFalse(Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")).contains(item));
        // The row is put back and then its item is deleted on the server, so the next cut acts on
        // a row whose object no longer exists.
        call(folder, "add", "contents", item);
        call(item, "delete");
        assertTrue("a cut the server refuses is reported as failed", cut(session, folder, item));
    }

    @Test
    public void pasteIntoTheWorklistIsRefusedWithAnError() throws Exception
    {
        Object session = RunningClient.session();
        // The inbox is an existing server object looked up by its string id, not one the test
        // creates.
        Object inbox = call(session, "stringToComponent", "c10-eng-inbox");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, type("com.teamcenter.rac.kernel.TCComponent"))
                .invoke(itemType, "900163", "A", "Item", "Pin", "", null);
        Object children = java.lang.reflect.Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), 1);
        java.lang.reflect.Array.set(children, 0, item);
        Object bean = type("com.teamcenter.rac.ui.commands.paste.PasteDataBean")
                .getConstructor(type("com.teamcenter.rac.aif.kernel.AbstractAIFSession"), type("org.eclipse.jface.viewers.ISelection"), children.getClass())
                .newInstance(session, type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object.class).newInstance(inbox), children);
        // The bean is built inline here instead of through paste, because this test runs the
        // operation directly and not as a scheduled job.
        Object job = type("com.teamcenter.rac.ui.commands.paste.PasteJob").getConstructor(bean.getClass()).newInstance(bean);
        try
        {
            // Calling executeOperation on this thread makes the failure surface as the reflective
            // call's InvocationTargetException.
            call(job, "executeOperation");
            fail("the paste into the worklist ended without an error");
        }
        catch (InvocationTargetException e)
        {
            assertEquals("com.teamcenter.rac.kernel.TCException", e.getCause().getClass().getName());
            // The error stack must hold an entry with exactly that text, and not merely an entry
            // that contains it.
            assertTrue(Arrays.asList((String[]) call(e.getCause(), "getErrorStack")).contains("engineer's Worklist"));
        }
        // Reading the inbox again from the server shows that the refused paste left no row behind.
        call(inbox, "refresh");
        assertFalse(Arrays.asList((Object[]) call(inbox, "getRelatedComponents", "contents")).contains(item));
        call(item, "delete");
    }

    /** Runs the paste job of the object with the folder selected, then reads the folder again. */
    private static void paste(Object session, Object folder, Object item) throws Exception
    {
        // The array is created with TCComponent as its component type, so children.getClass() is
        // the array type used to look up the bean's constructor.
        Object children = java.lang.reflect.Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), 1);
        java.lang.reflect.Array.set(children, 0, item);
        Object bean = type("com.teamcenter.rac.ui.commands.paste.PasteDataBean")
                .getConstructor(type("com.teamcenter.rac.aif.kernel.AbstractAIFSession"), type("org.eclipse.jface.viewers.ISelection"), children.getClass())
                .newInstance(session, type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object.class).newInstance(folder), children);
        Object job = type("com.teamcenter.rac.ui.commands.paste.PasteJob").getConstructor(bean.getClass()).newInstance(bean);
        // schedule followed by join runs the job as a job of its own and blocks until it ends, so
        // the refresh below sees its result.
        call(job, "schedule");
        call(job, "join");
        call(folder, "refresh");
    }

    /** Runs the cut job on the folder's row of the object; returns whether its activity reports a failure. */
    private static boolean cut(Object session, Object folder, Object item) throws Exception
    {
        Class<?> aif = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object context = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(aif, aif, Object.class).newInstance(folder, item, "contents");
        Object selection = type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object[].class).newInstance((Object) new Object[] { context });
        Object bean = type("com.teamcenter.rac.ui.commands.cut.CutDataBean")
                .getConstructor(type("com.teamcenter.rac.aif.kernel.AbstractAIFSession"), type("org.eclipse.jface.viewers.ISelection")).newInstance(session, selection);
        Object job = type("com.teamcenter.rac.ui.commands.cut.CutJob").getConstructor(bean.getClass()).newInstance(bean);
        call(job, "schedule");
        call(job, "join");
        // The first entry returned by getActivities is taken as this cut's activity.
        Object[] activities = (Object[]) call(RunningClient.service("com.teamcenter.rac.activity.IActivityService"), "getActivities");
        return (Boolean) call(activities[0], "hasFailureDetails");
    }
}
