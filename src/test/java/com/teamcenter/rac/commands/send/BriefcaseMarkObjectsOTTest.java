package com.teamcenter.rac.commands.send;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bulk Extract: the export looks up the objects marked for ownership transfer as a service; once the package
 * is written it unmarks the replicas (ms-301, owned by Plant_Two), and the local objects stay marked.
 */
public class BriefcaseMarkObjectsOTTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void replicasAreUnmarkedAfterTheExport() throws Exception
    {
        Object session = RunningClient.session();
        Object items = call(session, "getTypeComponent", "Item");
        Object replica = ((Object[]) call(items, "findItems", "ms-301"))[0];
        Object local = ((Object[]) call(items, "findItems", "i18-100"))[0];
        Object marks = RunningClient.service("com.teamcenter.rac.commands.send.InterfaceBriefcaseMarkObjectsOT");
        Map<String, Vector<Object>> marked = (Map<String, Vector<Object>>) call(marks, "getObjectsMarkedforOT");
        marked.put("Plant_Two", new Vector<Object>(List.of(replica, local)));
        assertEquals(2, call(marks, "getTotalNumberOfObjectsInView"));

        call(marks, "removeReplicaObjects");
        assertEquals(List.of(local), marked.get("Plant_Two"));
        marked.clear();
    }
}
