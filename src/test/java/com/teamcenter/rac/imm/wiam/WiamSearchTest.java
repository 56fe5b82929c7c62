package com.teamcenter.rac.imm.wiam;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * External material database search: the search the Materials view runs with "WIAM" ticked asks
 * the database (through the server) for the criteria and reads its answer into a catalog of the
 * materials found, the one the search result dialog lists.
 */
public class WiamSearchTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void searchFindsTheMatchingMaterials() throws Exception
    {
        Class<?> wiamType = RunningClient.type("com.teamcenter.rac.imm.wiam.WiamSearch");
        Object wiam = wiamType.getConstructor().newInstance();
        // the session the view's search area hands it when it builds the WIAM check box
        Field session = wiamType.getDeclaredField("m_session");
        session.setAccessible(true);
        session.set(wiam, RunningClient.session());

        Class<?> runnableType = RunningClient.type("com.teamcenter.rac.imm.views.main.SearchMaterialRunnable");
        Object runnable = runnableType.getConstructor(RunningClient.type("com.teamcenter.rac.imm.extensionpoints.IWiamSearch"), String.class,
                String.class, String.class, String.class, String.class, String.class, int.class)
                .newInstance(wiam, "wiam", "advanced", "wiam_vda.xml", "", "Steel", "", 0);
        Class<?> monitorType = RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor");
        // the reader binds the answer with JAXB, which looks its classes up through the thread's loader
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(wiamType.getClassLoader());
        try
        {
            runnableType.getMethod("run", RunningClient.type("org.eclipse.core.runtime.IProgressMonitor"))
                    .invoke(runnable, monitorType.getConstructor().newInstance());
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(context);
        }

        List<?> materials = (List<?>) call(call(runnable, "getWiamMatCatalog"), "getMaterials");
        assertEquals(2, materials.size());
        // each material holds its own entry's density and yield strength only
        assertEquals(2, ((List<?>) call(materials.get(1), "getProperties")).size());
    }
}
