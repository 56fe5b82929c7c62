/*
 * Starts the client once, then shows one property-source element in a ListViewer inside a
 * throwaway shell and compares the width that the gallery's renderer gives each item with the
 * measured width of the element's label. The element is a dynamic proxy whose only descriptor
 * carries a plain label provider, so its label has text and no image. The text is measured with a
 * GC on the gallery itself. The shell is disposed in the finally block whether or not the
 * assertion holds.
 */
package com.teamcenter.rac.viewer.listviewer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A list display's items are as wide as the widest label: a label without an icon still has room for the icon's
 * place that the item renderer keeps, and for its whole text.
 */
public class ListViewerTest
{
    /**
     * Runs once before the tests of this class, so the types and calls below reach a client that
     * is already running.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void labelWithoutIconGetsItsWholeWidth() throws Exception
    {
        final String name = "A rather long object name without any icon";
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        // an object whose "object_string" label provider gives its name and no image
        final Object descriptors = Array.newInstance(type("org.eclipse.ui.views.properties.IPropertyDescriptor"), 1);
        // A plain JFace LabelProvider answers getText with the element's toString, which the proxy
        // answers with name, and getImage with null, which is why the item gets no icon.
        Object descriptor = type("org.eclipse.ui.views.properties.PropertyDescriptor").getConstructor(Object.class, String.class)
                .newInstance("object_string", "Object");
        call(descriptor, "setLabelProvider", type("org.eclipse.jface.viewers.LabelProvider").getConstructor().newInstance());
        Array.set(descriptors, 0, descriptor);
        Class<?> source = type("org.eclipse.ui.views.properties.IPropertySource");
        // The proxy answers four methods and returns null for any other. hashCode has to return a
        // number here, because a null return for a method with a primitive result throws a
        // NullPointerException.
        Object element = Proxy.newProxyInstance(source.getClassLoader(), new Class<?>[] { source },
                (proxy, method, args) -> method.getName().equals("getPropertyDescriptors") ? descriptors
                        : method.getName().equals("toString") ? name : method.getName().equals("hashCode") ? 1
                        : method.getName().equals("equals") ? proxy == args[0] : null);
        try
        {
            Object viewer = type(ListViewer.class.getName()).getConstructor(type("org.eclipse.swt.widgets.Composite")).newInstance(shell);
            call(viewer, "setContentProvider", type("org.eclipse.jface.viewers.ArrayContentProvider").getConstructor().newInstance());
            // The cast keeps the array as one argument, so it is not spread over the call's
            // variable arguments.
            call(viewer, "setInput", (Object) new Object[] { element });

            Object gallery = call(viewer, "getGallery");
            int itemWidth = (Integer) call(call(gallery, "getGroupRenderer"), "getItemWidth");
            // A GC made on a control starts with that control's font, so the text is measured as
            // the gallery draws it.
            Object gc = type("org.eclipse.swt.graphics.GC").getConstructor(type("org.eclipse.swt.graphics.Drawable")).newInstance(gallery);
            Object extent = call(gc, "textExtent", name);
            int textWidth = extent.getClass().getField("x").getInt(extent);
            // Disposed before the assertion, so a failing check cannot leave the GC's native
            // resources behind.
            call(gc, "dispose");
            // the renderer keeps 16 px for the missing icon and 1 px on each side
            assertTrue(itemWidth + " for a text of " + textWidth, itemWidth - 16 - 2 >= textWidth);
        }
        finally
        {
            // Disposing the shell also disposes the viewer's controls, which are its children.
            call(shell, "dispose");
        }
    }
}
