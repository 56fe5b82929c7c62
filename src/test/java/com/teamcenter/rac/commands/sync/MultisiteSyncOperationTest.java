package com.teamcenter.rac.commands.sync;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Multi-site sync as the sync dialog runs it in the foreground: an assembly sync takes the replica
 * revision and the replica components of its structure from their master site, and the session's import/export
 * report (the one the dialog shows) names them; an object this site owns is no replica, and the operation fails
 * with the server's error report.
 */
public class MultisiteSyncOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // enabled as a login without SKIP_FCC enables it (the report comes to the client as a file)
        type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
    }

    private static Object revision(String itemId) throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", itemId))[0];
        return call(item, "getLatestItemRevision");
    }

    private static Object operation(Object revision) throws Exception
    {
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object operation = type(MultisiteSyncOperation.class.getName())
                .getConstructor(component, int.class, type("javax.swing.JPanel"), String.class, int.class, boolean.class, boolean.class,
                        type(MultisiteSyncDialog.class.getName()))
                .newInstance(revision, 2, null, "Latest Working", 0, false, false, null);
        Class<?> listener = type("com.teamcenter.rac.aif.InterfaceAIFOperationListener");
        call(operation, "addOperationListener", Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] { listener }, (p, m, a) -> m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(p))
                : m.getName().equals("equals") ? Boolean.valueOf(p == a[0]) : null));
        return operation;
    }

    @Test(timeout = 60000)
    public void assemblySyncTakesTheReplicaAndItsComponents() throws Exception
    {
        Object bracket = revision("ms-301");
        Object pin = revision("ms-302");
        assertEquals("", call(bracket, "getProperty", "last_sync_date"));

        call(operation(bracket), "executeOperation");

        call(bracket, "refresh");
        call(pin, "refresh");
        assertTrue(!"".equals(call(bracket, "getProperty", "last_sync_date")));
        assertTrue(!"".equals(call(pin, "getProperty", "last_sync_date")));
        File report = (File) call(call(RunningClient.session(), "getReportService"), "importExportReport");
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains("ms-302/A;1-Pin: synchronized with Plant_Two"));
    }

    @Test(timeout = 60000)
    public void anObjectOfThisSiteIsNoReplica() throws Exception
    {
        try
        {
            call(operation(revision("nav-201")), "executeOperation");
            fail("synchronized an object of this site");
        }
        catch (InvocationTargetException e)
        {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("not a replica"));
        }
    }
}
