package com.teamcenter.rac.commands.baseline;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Baseline of an item revision, as the baseline dialog's OK runs it without a structure window:
 * the server makes the baseline revision of the same item under the id asked for, with the
 * description given, and the item's latest revision is that baseline after the operation's refresh.
 */
public class BaselineOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // a failure is shown in a message box; the time limit keeps a failing run from waiting on it
    @Test(timeout = 60000)
    public void baselineRevisionIsAddedToTheItem() throws Exception
    {
        Object session = RunningClient.session();
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "wf-base"))[0];
        Object revision = call(item, "getLatestItemRevision");
        Class<?> string = String.class;
        Object operation = type(BaselineOperation.class.getName())
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession"), type("com.teamcenter.rac.aif.AIFDesktop"),
                        type("com.teamcenter.rac.kernel.TCComponentItemRevision"), string, string, string, string, string, string,
                        type("com.teamcenter.rac.kernel.TCComponentBOMWindow"), boolean.class, boolean.class)
                .newInstance(session, null, revision, "Frame as built", "A.001", "Baseline", "wf-job", "", "", null, false, false);

        call(operation, "executeOperation");

        assertTrue((Boolean) call(operation, "getSuccessFlag"));
        Object baseline = call(item, "getLatestItemRevision");
        assertEquals("A.001", call(baseline, "getProperty", "item_revision_id"));
        assertEquals("Frame as built", call(baseline, "getProperty", "object_desc"));
    }
}
