/*
 * Creates a throwaway item, revises it, and drains events already pending. It then registers a
 * proxy listener that collects child-count-change events naming that item, and runs the refresh
 * command's executeCommand by reflection. Events still pooled in the dispatcher are also swept,
 * and dispatch is pumped until an event arrives or time runs out. The finally block removes the
 * listener and deletes the item whatever the assertions give.
 */
package com.teamcenter.rac.commands.refresh;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * View > Refresh (F5) in the navigator: after a revise, refreshing the item tells the views that its children
 * changed, so an expanded item shows the new revision.
 */
public class RefreshCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void refreshedItemShowsItsNewRevision() throws Exception
    {
        Object session = RunningClient.session();
        Object itemType = call(session, "getTypeComponent", "Item");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900162", "A", "Item", "Knob", "", null);
        // The children are read before the revise, as for an item already expanded in a view.
        call(item, "getChildren");
        call(item, "revise", "B", "Knob", "");
        // With an empty immutable list nothing ever arrives, so all ten rounds run (about 1 s),
        // dispatching what create and revise posted before the listener is added.
        dispatchEvents(session, List.of(), 10);

        // A copy-on-write list, because the proxy may add from the dispatching thread while this
        // thread reads the list.
        List<Object> childChanges = new CopyOnWriteArrayList<Object>();
        Class<?> listenerType = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener");
        Class<?> childCountChange = type("com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent");
        // A dynamic proxy on the client's class loader implements the listener, since the test
        // names the interface only as a string.
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (proxy, method, args) -> {
            if (method.getName().equals("processComponentEvents"))
            {
                for (int i = 0; i < Array.getLength(args[0]); i++)
                {
                    Object event = Array.get(args[0], i);
                    // Compared by identity: only events whose component is this very item object
                    // count.
                    if (childCountChange.isInstance(event) && call(event, "getComponent") == item)
                    {
                        childChanges.add(event);
                    }
                }
            }
            // hashCode and equals answer by identity, so adding and removing the listener find the
            // same object; any other method returns null.
            return method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy))
                    : method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : null;
        });
        call(session, "addAIFComponentEventListener", listener);
        try
        {
            Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
            Array.set(targets, 0, item);
            Object command = type("com.teamcenter.rac.commands.refresh.RefreshCommand").getConstructor(targets.getClass()).newInstance(targets);
            Method execute = command.getClass().getDeclaredMethod("executeCommand");
            execute.setAccessible(true);
            execute.invoke(command);
            Object dispatcher = call(call(session, "getComponentManager"), "getEventDispatcher");
            // getEventArray(false) is read straight from the dispatcher, so a child change the
            // refresh queued but did not yet deliver still counts.
            Method pooled = type("com.teamcenter.rac.aif.kernel.AIFComponentEventDispatcher").getDeclaredMethod("getEventArray", boolean.class);
            pooled.setAccessible(true);
            for (Object event : (List<?>) pooled.invoke(dispatcher, false))
            {
                if (childCountChange.isInstance(event) && call(event, "getComponent") == item)
                {
                    childChanges.add(event);
                }
            }
            // Up to 50 rounds, about 5 s, ending as soon as childChanges holds an event.
            dispatchEvents(session, childChanges, 50);
            assertTrue("the views are told the item's children changed", !childChanges.isEmpty());
            // The revision_list text must contain B, the revision made by the revise above.
            assertTrue(String.valueOf(call(item, "getProperty", "revision_list")).contains("B"));
        }
        finally
        {
            call(session, "removeAIFComponentEventListener", listener);
            // Deletes the created item whether or not the assertions passed.
            call(item, "delete");
        }
    }

    /**
     * Hands the pooled component events to the listeners, on the display's thread, until some arrive or time is up. The
     * dispatcher posts them behind whatever the client's operations posted to the display before (status line, contexts),
     * so each round runs everything the display holds, not one runnable.
     */
    private static void dispatchEvents(Object session, List<Object> arrived, int tenths) throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        for (int wait = 0; wait < tenths && arrived.isEmpty(); wait++)
        {
            // Each round first asks the dispatcher to dispatch.
            call(call(call(session, "getComponentManager"), "getEventDispatcher"), "dispatchEvents");
            // Only on the display's own thread does it run everything the display holds; on any
            // other thread this step is skipped, and the sleep leaves the display time to run
            // them.
            if (call(display, "getThread") == Thread.currentThread())
            {
                RunningClient.dispatchAll(display);
            }
            // 100 ms per round, so tenths counts tenths of a second: 10 gives about 1 s and 50
            // about 5 s.
            Thread.sleep(100);
        }
    }
}
