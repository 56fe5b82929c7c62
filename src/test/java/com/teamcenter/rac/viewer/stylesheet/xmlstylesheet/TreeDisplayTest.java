/*
 * Pairs item nav-200 with the user's home folder in a component context, then shows that context
 * as the only row of a TreeViewer inside a throwaway shell. TreeDisplay.findObjectsInViewer is
 * then asked for the rows that show the item. The test passes only when exactly one row comes back
 * and it is the context object itself. The shell is disposed in the finally block.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tree display of a form: when a component shown in the tree changes or is deleted, the tree's rows that
 * show it are found, to be relabelled or removed.
 */
public class TreeDisplayTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void changedComponentFindsTheRowThatShowsIt() throws Exception
    {
        // Takes the first match, so an item with this id must already exist on the server.
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "nav-200"))[0];
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        // The context is built from the home folder, the item and the string contents, and it is
        // the only element the tree will hold.
        Object row = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(component, component, Object.class)
                .newInstance(call(call(RunningClient.session(), "getUser"), "getHomeFolder"), item, "contents");
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        try
        {
            Class<?> viewerType = type("org.eclipse.jface.viewers.TreeViewer");
            Object viewer = viewerType.getConstructor(type("org.eclipse.swt.widgets.Composite")).newInstance(shell);
            Class<?> providerType = type("org.eclipse.jface.viewers.ITreeContentProvider");
            // Every root query returns the one row, and the tree never expands. hasChildren
            // returns a Boolean because a null return for a boolean method would fail. dispose and
            // inputChanged get null, which is fine for void.
            Object provider = Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[] { providerType },
                    (proxy, method, args) -> {
                        switch (method.getName())
                        {
                            case "getElements":
                                return new Object[] { row };
                            case "getChildren":
                                return new Object[0];
                            case "hasChildren":
                                return false;
                            default:
                                return null;
                        }
                    });
            viewerType.getMethod("setContentProvider", type("org.eclipse.jface.viewers.IContentProvider")).invoke(viewer, provider);
            // Any non-null input works, because the provider ignores it. Setting the input makes
            // the tree create its items.
            viewerType.getMethod("setInput", Object.class).invoke(viewer, "folder");

            List<Object> rows = new ArrayList<>();
            // A static method, so it is invoked with a null receiver. It fills rows, and it gets
            // an empty set as its fourth argument.
            type(TreeDisplay.class.getName()).getMethod("findObjectsInViewer", viewerType, Object.class, Collection.class, Set.class)
                    .invoke(null, viewer, item, rows, new HashSet<>());

            // the tree's own element, which update and remove match, not the component it adapts to
            assertEquals(1, rows.size());
            // Compared by identity. If this fails, the message names the class of what was found
            // instead.
            assertTrue("found " + rows.get(0).getClass().getSimpleName(), rows.get(0) == row);
        }
        finally
        {
            call(shell, "dispose");
        }
    }
}
