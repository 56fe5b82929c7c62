package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The type service gives the types that the server names by their uids (the types of a class, the
 * auditable types).
 */
public class TCTypeServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void typesAreFoundByTheirUids() throws Exception
    {
        Object types = call(RunningClient.session(), "getTypeService");
        Object item = call(types, "getTypeComponent", "Item");

        Object[] found = (Object[]) call(types, "getTypeComponentsGivenUids", (Object) new String[] { (String) call(item, "getUid") });
        assertSame(item, found[0]);
    }
}
