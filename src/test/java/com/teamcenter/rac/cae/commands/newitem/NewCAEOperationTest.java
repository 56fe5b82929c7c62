/*
 * Runs the new-CAE operation directly: its public fields are filled as its dialog would fill them,
 * createAnalysisItem is called with no forms, and the created item is read back from newComp. The
 * asserts check the classes, ids and name of the item and its latest revision and that successFlag
 * is set; revision and item are deleted afterwards.
 */
package com.teamcenter.rac.cae.commands.newitem;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create a CAE analysis item: the new-CAE operation, with the inputs its dialog hands on, creates
 * the analysis item with its first revision on the server.
 */
public class NewCAEOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void analysisItemIsCreatedWithItsRevision() throws Exception
    {
        // Logs the session in; the return value is not used.
        RunningClient.session();
        Object operation = RunningClient.type("com.teamcenter.rac.cae.commands.newitem.NewCAEOperation").getConstructor().newInstance();
        Class<?> type = operation.getClass();
        // These values come back in the asserts: misc-cae-1 as item_id, A as item_revision_id and
        // Load case 1 as object_name.
        type.getField("itemId").set(operation, "misc-cae-1");
        type.getField("revId").set(operation, "A");
        type.getField("itemType").set(operation, "CAEAnalysis");
        type.getField("itemName").set(operation, "Load case 1");
        type.getField("itemDesc").set(operation, "Static load");
        Class<?> form = RunningClient.type("com.teamcenter.rac.kernel.TCComponentForm");

        // Both parameters are declared as TCComponentForm so getMethod finds the method; the nulls
        // pass no forms.
        type.getMethod("createAnalysisItem", form, form).invoke(operation, null, null);

        // Read from the operation's public field; the revision is fetched outside the try so the
        // finally block can delete it.
        Object item = type.getField("newComp").get(operation);
        Object revision = call(item, "getLatestItemRevision");
        try
        {
            assertEquals("com.teamcenter.rac.kernel.TCComponentCAEAnalysis", item.getClass().getName());
            assertEquals("misc-cae-1", call(item, "getProperty", "item_id"));
            assertEquals("Load case 1", call(item, "getProperty", "object_name"));
            assertEquals("com.teamcenter.rac.kernel.TCComponentCAEAnalysisRevision", revision.getClass().getName());
            assertEquals("A", call(revision, "getProperty", "item_revision_id"));
            assertEquals(true, type.getField("successFlag").get(operation));
        }
        finally
        {
            // The revision goes before its item.
            call(revision, "delete");
            call(item, "delete");
        }
    }
}
