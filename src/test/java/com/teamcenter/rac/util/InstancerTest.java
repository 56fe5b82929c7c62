package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Building an object from the arguments at hand (as the command line builds its command): of the constructors that
 * all the arguments can fill, the one that takes the most is used, whichever comes first.
 */
public class InstancerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void constructorTakingMoreArgumentsWins() throws Exception
    {
        // File(String) is listed before File(String, String)
        Object file = RunningClient.type("com.teamcenter.rac.util.Instancer").getMethod("newInstanceEx2", String.class, Object[].class)
                .invoke(null, "java.io.File", new Object[] { "parent", "child" });

        assertEquals(new File("parent", "child"), file);
    }
}
