package com.teamcenter.rac.common.tcinfocenter;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The info center's status of the selected object, as its toolbar's counts and buttons read it from the
 * service: the item nav-201 has its one revision as child, is used in no structure and is referenced by the
 * engineer's Home folder and its revision; the engineer may write it; it is not checked out or released.
 */
public class TCInfoCenterServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void selectedItemGetsItsCountsAndStates() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "nav-201"))[0];
        Object service = RunningClient.service("com.teamcenter.rac.common.tcinfocenter.TCInfoCenterService");
        Object selection = type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object.class).newInstance(item);

        call(service, "setSelection", selection);
        Object status = call(service, "getInfoStatus");
        while (status.getClass().getField("component").get(status) != item)
        {
            Thread.sleep(100);
            status = call(service, "getInfoStatus");
        }

        assertEquals(1, status.getClass().getField("childCount").get(status));
        assertEquals(0, status.getClass().getField("whereUsedCount").get(status));
        assertEquals(2, status.getClass().getField("whereRefCount").get(status));
        assertTrue((Boolean) status.getClass().getField("writeState").get(status));
        assertEquals(false, status.getClass().getField("checkoutState").get(status));
        assertEquals(false, status.getClass().getField("releaseStatusList").get(status));
    }
}
