/*
 * Creates ActiveViewTypeTester, replaces its private view definition service with a proxy that
 * answers true only to isCompositeView, and tests the composite property against a view part proxy
 * whose methods all return null. The expected result true must come from the service's answer.
 */
package com.teamcenter.rac.vns.testers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * The view-type property tester answers each property with the view definition service's test of that type.
 */
public class ActiveViewTypeTesterTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void compositePropertyTestsForACompositeView() throws Exception
    {
        Class<?> part = type("org.eclipse.ui.IViewPart");
        Class<?> definitions = type("com.teamcenter.rac.vns.services.IViewDefinitionService");
        Object view = Proxy.newProxyInstance(part.getClassLoader(), new Class<?>[] { part }, (proxy, method, args) -> null);
        // a composite view that is neither primary nor secondary
        Object service = Proxy.newProxyInstance(definitions.getClassLoader(), new Class<?>[] { definitions },
                (proxy, method, args) -> method.getName().equals("isCompositeView"));
        Object tester = type("com.teamcenter.rac.vns.testers.ActiveViewTypeTester").getConstructor().newInstance();
        // Set after construction, so the tester consults the proxy and not the service it would
        // otherwise hold.
        Field f = tester.getClass().getDeclaredField("m_viewDefinitionService");
        f.setAccessible(true);
        f.set(tester, service);
        // The arguments are the receiver, the property name, an empty argument array and the
        // expected value true.
        assertEquals(true, call(tester, "test", view, "composite", new Object[0], true));
    }
}
