/*
 * Runs the delete job end to end against a started client, reaching every class by name through
 * reflection. A new folder holding a new item is created on the server, and the folder, item and
 * relation are wrapped as a selection context in a data bean. The job's run method is then called
 * directly with a no-op progress monitor. Three outcomes are checked: the folder no longer lists
 * the item, the activity service holds exactly one more activity, and refreshing the item fails.
 */
package com.teamcenter.rac.ui.commands.delete;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Delete: the delete dialog's job deletes the selected objects on the server, drops them from the folder that
 * held them, and reports the deletion to the activity service.
 */
public class DeleteJobTest
{
    /**
     * The client is started once for the whole class, before any session or service lookup in the
     * test.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void selectedItemIsDeletedAndReported() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object folderType = call(session, "getTypeComponent", "Folder");
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Scrap", "", "Folder");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900160", "A", "Item", "Shim", "", null);
        call(folder, "add", "contents", item);
        Class<?> aif = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        // The context names the parent folder, the child item and the relation, which is how the
        // job knows which folder's contents to drop the item from.
        Object context = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(aif, aif, Object.class).newInstance(folder, item, "contents");
        Object selection = type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object[].class).newInstance((Object) new Object[] { context });
        Object bean = type("com.teamcenter.rac.aif.common.AIFDataBean")
                .getConstructor(type("com.teamcenter.rac.aif.kernel.AbstractAIFSession"), type("org.eclipse.jface.viewers.ISelection")).newInstance(session, selection);
        Object activities = RunningClient.service("com.teamcenter.rac.activity.IActivityService");
        // Counted before the job runs, so the later before + 1 check shows that this deletion
        // added exactly one activity.
        int before = ((Object[]) call(activities, "getActivities")).length;

        Object job = type("com.teamcenter.rac.ui.commands.delete.DeleteJob").getConstructor(bean.getClass()).newInstance(bean);
        Object monitor = type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance();
        // run is looked up as a declared method and made accessible, so the job executes
        // synchronously on this thread instead of being scheduled.
        java.lang.reflect.Method run = job.getClass().getDeclaredMethod("run", type("org.eclipse.core.runtime.IProgressMonitor"));
        run.setAccessible(true);
        run.invoke(job, monitor);

        // The folder is refreshed so its contents are read again from the server and not from the
        // cached list.
        call(folder, "refresh");
        assertFalse(Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")).contains(item));
        assertEquals(before + 1, ((Object[]) call(activities, "getActivities")).length);
        try
        {
            call(item, "refresh");
            // Reached only if the refresh succeeded, which fails the test; the expected path is
            // the catch below.
            assertTrue("the deleted item is still on the server", false);
        }
        catch (java.lang.reflect.InvocationTargetException expected)
        {
            // the server no longer knows the item
        }
        // Removes the folder created above, which is empty by now.
        call(folder, "delete");
    }
}
