/*
 * Creates a BOM window under the default revision rule and makes the latest revision of i18-100
 * its top line. It wraps that line in a fresh table model node and overwrites the node's two
 * geometry flags through reflection. It then asks both the node and the model whether the line
 * expands, and closes the window.
 */
package com.teamcenter.rac.pse.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * The structure table's model: a line without UG geometry that has children (the top line of i18-100) expands as
 * long as nothing turns expansion of such lines off.
 */
public class BOMTreeTableModelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void lineWithoutGeometryExpandsByDefault() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        // create is found by its declared TCComponentRevisionRule parameter and invoked directly
        // rather than by name.
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        // Takes the first match; an empty result would throw here.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // Only the revision is given; the item and both trailing components are null.
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        Object model = type("com.teamcenter.rac.pse.common.BOMTreeTableModel").getConstructor().newInstance();
        Object node = call(model, "createNode", top);
        // the line's UG GEOMETRY read as "NO"
        for (String flag : new String[] { "ug_geometry", "ug_geometry_set" })
        {
            // The flags are declared on AbstractViewableNode, so the field is looked up on that
            // class, not on the node's own class.
            Field f = type("com.teamcenter.rac.psebase.common.AbstractViewableNode").getDeclaredField(flag);
            f.setAccessible(true);
            // ug_geometry gets false and ug_geometry_set gets true, so the node reads as having a
            // known value of no geometry.
            f.setBoolean(node, flag.endsWith("set"));
        }
        assertTrue((Boolean) call(node, "hasChildren"));
        // The model's isLeaf must agree with the node's hasChildren.
        assertFalse((Boolean) call(model, "isLeaf", node));
        call(window, "close");
    }
}
