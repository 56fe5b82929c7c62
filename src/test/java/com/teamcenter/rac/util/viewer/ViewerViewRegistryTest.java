/*
 * Checks how ViewerViewRegistry chooses one viewer among several ViewerElements. Each element is
 * built from a proxy configuration element whose attributes come from an "id:priority:isSwing"
 * string.
 */
package com.teamcenter.rac.util.viewer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * The viewer chosen for a viewer id: the highest priority wins, and of two viewers of the same priority the Swing one.
 */
public class ViewerViewRegistryTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void swingViewerWinsATie() throws Exception
    {
        Class<?> config = type("org.eclipse.core.runtime.IConfigurationElement");
        List<Object> viewers = new ArrayList<>();
        // With priorities 1, 2 and 2, "low" loses. "other" and "swing" tie at 2, and the Swing
        // flag decides between them. "swing" comes after "other" in the list, so a tie that simply
        // kept the first candidate would fail the assertion.
        for (String viewer : new String[] { "low:1:true", "other:2:false", "swing:2:true" })
        {
            String[] v = viewer.split(":");
            // The proxy answers getName with "viewer" and answers getAttribute for id, priority
            // and isSwing from the split string, in that order. Every other call, and every other
            // attribute, answers null.
            Object element = Proxy.newProxyInstance(config.getClassLoader(), new Class<?>[] { config }, (proxy, method, args) ->
                    method.getName().equals("getName") ? "viewer" : method.getName().equals("getAttribute")
                            ? (args[0].equals("id") ? v[0] : args[0].equals("priority") ? v[1] : args[0].equals("isSwing") ? v[2] : null) : null);
            viewers.add(type("com.teamcenter.rac.util.viewer.ViewerElement").getConstructor(config).newInstance(element));
        }
        Object registry = type("com.teamcenter.rac.util.viewer.ViewerViewRegistry").getConstructor().newInstance();
        assertEquals("swing", call(call(registry, "getHighestPriorityViewer", viewers), "getID"));
    }
}
