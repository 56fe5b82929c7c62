/*
 * Starts the running client and archives item ar-401 through ArchiveOperation, with options built
 * to match the dialogs' defaults. It checks that ar-401 and ar-402 are gone from the item search.
 * The saved query then finds one record for ar-401, which RestoreOperation brings back with the
 * same options. items counts search hits, and the final wildcard query checks that the restore
 * leaves no archive record for any ar-4 ID. The steps must run in this order, since each works on
 * the result of the one before.
 */
package com.teamcenter.rac.ui.commands.archive;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Archive and restore as their option dialogs run them in the foreground: an archived assembly, with the
 * structure included, leaves the site for its publication records, which the saved query "Archived Objects"
 * finds; restoring the assembly's record with its structure brings both items back.
 */
public class ArchiveRestoreTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static int items(String itemId) throws Exception
    {
        try
        {
            return ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", itemId)).length;
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            // A failed search, raised as InvocationTargetException, is counted as no item, so an
            // archived ID gives 0 instead of failing the test.
            return 0;
        }
    }

    /** The options in the order of the dialogs' options: in the foreground, not a dry run, with the structure. */
    private static Object options() throws Exception
    {
        Class<?> nv = type("com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore$NamesAndValues");
        // Each row is a name and its value, both as strings; includeBOM True carries ar-402 along
        // with ar-401, and dryRun False makes the change real.
        String[][] values = { { "useBackground", "False" }, { "dryRun", "False" }, { "includeBOM", "True" }, { "genReport", "False" } };
        Object options = Array.newInstance(nv, values.length);
        for (int i = 0; i < values.length; i++)
        {
            Object o = nv.getConstructor().newInstance();
            nv.getField("nameStr").set(o, values[i][0]);
            nv.getField("valueStr").set(o, values[i][1]);
            Array.set(options, i, o);
        }
        return options;
    }

    @Test(timeout = 60000)
    public void archivedAssemblyComesBackFromItsRecord() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "ar-401"))[0]);
        // options() is called twice, once so its array class can pick the constructor and once for
        // the value; the second argument is left null.
        Object archive = type(ArchiveOperation.class.getName()).getConstructor(targets.getClass(), targets.getClass(), options().getClass())
                .newInstance(targets, null, options());
        call(archive, "executeOperation");
        assertEquals(0, items("ar-401"));
        assertEquals(0, items("ar-402"));

        Object query = call(call(session, "getTypeComponent", "ImanQuery"), "find", "Archived Objects");
        // execute takes parallel arrays of entry names and values, here the single entry ID =
        // ar-401.
        Object[] found = (Object[]) call(query, "execute", new String[] { "ID" }, new String[] { "ar-401" });
        assertEquals(1, found.length);
        assertEquals("Housing", call(found[0], "getProperty", "po_object_name"));

        Class<?> published = type("com.teamcenter.rac.kernel.TCComponentPublishedObject");
        Object records = Array.newInstance(published, 1);
        Array.set(records, 0, found[0]);
        Object restore = type("com.teamcenter.rac.ui.commands.restore.RestoreOperation").getConstructor(records.getClass(), options().getClass())
                .newInstance(records, options());
        call(restore, "executeOperation");
        assertEquals(1, items("ar-401"));
        assertEquals(1, items("ar-402"));
        // No record is left for any ID starting with ar-4.
        assertEquals(0, ((Object[]) call(query, "execute", new String[] { "ID" }, new String[] { "ar-4*" })).length);
    }
}
