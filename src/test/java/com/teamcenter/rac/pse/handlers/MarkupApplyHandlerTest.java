package com.teamcenter.rac.pse.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * BOM markup: the markup mode job switches the window into markup mode, a proposed quantity waits in the
 * active markup of the structure above the line; the evaluate command (MarkupEvaluateHandler: top line, evaluate,
 * recursive) leaves the structure as it is, the apply command (MarkupApplyHandler: the line with the markup alone)
 * writes it into the structure, the delete command drops it.
 */
public class MarkupApplyHandlerTest
{
    private static final String MARKUP = "com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup$";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** The top line of a new window on the seeded frame u17-100/A, as the structure editor opens it. */
    public static Object openFrame(Object session) throws Exception
    {
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "u17-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        return window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"), type("com.teamcenter.rac.kernel.TCComponentItemRevision"),
                component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
    }

    /** The first child line of the line. */
    static Object bracket(Object top) throws Exception
    {
        return call(((Object[]) call(top, "getChildren"))[0], "getComponent");
    }

    /** One parameter of the markup service, its fields set. */
    private static Object param(String name, Object... fieldsAndValues) throws Exception
    {
        Object p = type(MARKUP + name).getConstructor().newInstance();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
        {
            p.getClass().getField((String) fieldsAndValues[i]).set(p, fieldsAndValues[i + 1]);
        }
        Object array = Array.newInstance(p.getClass(), 1);
        Array.set(array, 0, p);
        return array;
    }

    @Test
    public void markupWaitsUntilItIsApplied() throws Exception
    {
        Object session = RunningClient.session();
        Object top = openFrame(session);
        Object window = call(top, "window");
        // MarkupModeJob: an unmodified window with a top line goes into markup mode after the note types are loaded
        assertFalse((Boolean) call(window, "isModified"));
        type("com.teamcenter.rac.kernel.bom.BOMMarkupHelper").getMethod("loadNoteTypes", type("org.eclipse.swt.widgets.Shell"), session.getClass())
                .invoke(null, null, session);
        call(window, "setMarkupMode", true);
        assertTrue((Boolean) call(window, "getMarkupMode"));

        Object service = type("com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService").getMethod("getService", session.getClass())
                .invoke(null, session);
        Object bracket = bracket(top);
        call(service, "createBOMMarkup", param("CreateBOMMarkupParam", "bomLine", bracket, "markupType", 16, "propertyName", "bl_quantity", "propertyValue", "3"));

        Object evaluated = call(service, "applyBOMMarkup", param("ApplyBOMMarkupParam", "bomLine", top, "evaluate", true, "recursive", true));
        assertEquals(0, call(evaluated, "sizeOfPartialErrors"));
        // the change waits in the markup of the structure above the line (MarkupApplyHandler applies the selected line's)
        Object markedTop = openFrame(session);
        Object marked = bracket(markedTop);
        assertEquals("2", call(marked, "getProperty", "bl_quantity"));
        assertTrue((Boolean) call(markedTop, "getLogicalProperty", "fnd0bl_has_active_markup"));

        Object applied = call(service, "applyBOMMarkup", param("ApplyBOMMarkupParam", "bomLine", markedTop, "evaluate", false, "recursive", false));
        assertEquals(0, call(applied, "sizeOfPartialErrors"));
        Object changedTop = openFrame(session);
        Object changed = bracket(changedTop);
        assertEquals("3", call(changed, "getProperty", "bl_quantity"));
        assertFalse((Boolean) call(changedTop, "getLogicalProperty", "fnd0bl_has_active_markup"));

        // the delete command (MarkupDeleteHandler: the line's active markup) drops the proposal, the structure stays
        call(service, "createBOMMarkup", param("CreateBOMMarkupParam", "bomLine", changed, "markupType", 16, "propertyName", "bl_quantity", "propertyValue", "5"));
        assertTrue((Boolean) call(changedTop, "getLogicalProperty", "fnd0bl_has_active_markup"));
        call(call(changedTop, "getReferenceProperty", "fnd0bl_active_markup"), "delete");
        // the open window's line shows it gone at once
        assertFalse((Boolean) call(changedTop, "getLogicalProperty", "fnd0bl_has_active_markup"));
        Object kept = openFrame(session);
        assertFalse((Boolean) call(kept, "getLogicalProperty", "fnd0bl_has_active_markup"));
        assertEquals("3", call(bracket(kept), "getProperty", "bl_quantity"));

        call(window, "setMarkupMode", false);
        call(changed, "setProperty", "bl_quantity", "2");
        call(window, "close");
    }
}
