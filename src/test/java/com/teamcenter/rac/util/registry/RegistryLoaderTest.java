package com.teamcenter.rac.util.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registry database: the RegistryLoader application, run before the client starts, builds it
 * from the bundle's .properties files; the client's Registry then answers a shipped entry, and a package
 * that ships none has no registry. A later run builds it anew over the old one.
 */
public class RegistryLoaderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void registryAnswersShippedEntriesOnly() throws Exception
    {
        Class<?> registry = RunningClient.type("com.teamcenter.rac.util.Registry");
        Object about = registry.getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.aif.commands.about.about");

        assertEquals("Desktop client for the PLM server", RunningClient.call(about, "getString", "application.DESCRIPTION"));
        // a missing entry answers its key
        assertEquals("no.such.key", RunningClient.call(about, "getString", "no.such.key"));
        try
        {
            registry.getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.nosuchpackage.nosuchpackage");
        }
        catch (InvocationTargetException e)
        {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof MissingResourceException);
            return;
        }
        throw new AssertionError("a registry for a package that ships none");
    }

    @Test
    public void rebuildsTheDatabaseOverTheOldOne() throws Exception
    {
        File[] built = RunningClient.registryFolder().listFiles();
        long first = built[0].lastModified();
        Thread.sleep(1100);
        // the loader's own process reads the old database first (its bundle's components use Registry)
        RunningClient.rebuildRegistry();

        assertEquals(1, built.length);
        assertTrue(built[0].getName(), built[0].lastModified() > first);
    }
}
