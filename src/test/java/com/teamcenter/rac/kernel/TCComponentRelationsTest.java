package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browse an item revision's related objects and find where an object is used, as the navigator and
 * the referencers view ask the kernel: the specification dataset under the revision, the revision as its user.
 */
public class TCComponentRelationsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static Object bracketRevision() throws Exception
    {
        Object items = call(RunningClient.session(), "getTypeComponent", "Item");
        return call(((Object[]) call(items, "findItems", "000001"))[0], "getLatestItemRevision");
    }

    @Test
    public void revisionShowsItsSpecificationDataset() throws Exception
    {
        Object[] related = (Object[]) call(bracketRevision(), "getRelatedComponents", "IMAN_specification");

        assertEquals(1, related.length);
        assertEquals("Bracket notes", call(related[0], "getProperty", "object_name"));
    }

    @Test
    public void datasetIsReferencedByTheRevision() throws Exception
    {
        Object rev = bracketRevision();
        Object dataset = ((Object[]) call(rev, "getRelatedComponents", "IMAN_specification"))[0];

        Object[] users = (Object[]) call(dataset, "whereReferenced");

        assertEquals(1, users.length);
        assertEquals(call(rev, "getUid"), call(call(users[0], "getComponent"), "getUid"));
        assertEquals("IMAN_specification", call(users[0], "getContext"));
    }
}
