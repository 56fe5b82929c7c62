/*
 * Two SWTComboBox instances are built on one shell, and the test checks that each keeps its own
 * property-change listeners. A proxy listener counts propertyChange calls and is added to the
 * first box only. Both boxes are then made to fire through their private firePropertyChangeEvent,
 * and the count shows which firing reached the listener.
 */
package com.teamcenter.rac.util.controls;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A change in one combo box of a form reaches the listeners of that combo box, not those of the
 * others.
 */
public class SWTComboBoxTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void changeReachesOnlyItsOwnListeners() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Class<?> comboType = type(SWTComboBoxTest.class.getPackage().getName() + ".SWTComboBox");
        Class<?> composite = type("org.eclipse.swt.widgets.Composite");
        Object first = comboType.getConstructor(composite, int.class).newInstance(shell, 0);
        Object second = comboType.getConstructor(composite, int.class).newInstance(shell, 0);
        Class<?> listenerType = type("org.eclipse.jface.util.IPropertyChangeListener");
        AtomicInteger heard = new AtomicInteger();
        // The proxy answers equals and hashCode by identity, so a listener collection that
        // compares or hashes its entries sees it as one distinct listener. The default branch
        // serves toString, which is the only other call a proxy of this one-method interface
        // receives.
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
                (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "propertyChange":
                            heard.incrementAndGet();
                            return null;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "listener";
                    }
                });
        comboType.getMethod("addPropertyChangeListener", listenerType).invoke(first, listener);
        // getDeclaredMethod finds only a method that SWTComboBox declares itself, not one it
        // inherits, and setAccessible lets the test call it from outside.
        Method fire = comboType.getDeclaredMethod("firePropertyChangeEvent");
        fire.setAccessible(true);

        // The second box fires first. A count still at 0 shows that its firing missed the first
        // box's listener, and the later count of 1 shows that the first box's own firing reached
        // that listener exactly once.
        fire.invoke(second);
        assertEquals(0, heard.get());
        fire.invoke(first);
        assertEquals(1, heard.get());
        call(shell, "dispose");
    }
}
