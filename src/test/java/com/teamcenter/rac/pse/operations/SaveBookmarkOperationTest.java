/*
 * Drives the Save Bookmark operation without a workbench. The test opens i18-100 in a BOM window
 * and makes its top line the expanded root of a BOMTreeTable, then selects row 0. A proxy panel
 * hands that table to SaveBookmarkOperation. The bookmark file it writes is read back and must
 * name @DB/i18-100/A as a location and contain an Instance element.
 */
package com.teamcenter.rac.pse.operations;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * Tools > Save Bookmark...: the operation SaveBookmarkDialog runs writes the PLM XML bookmark of the lines
 * selected in the structure table; the top line of i18-100 selected, the bookmark names its revision as a part.
 */
public class SaveBookmarkOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void bookmarkOfTheSelectedLineNamesItsRevision() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);

        // the structure table with the top line's node, selected
        Object table = type("com.teamcenter.rac.pse.common.BOMTreeTable").getConstructor(type("com.teamcenter.rac.kernel.TCSession"), String.class, String.class)
                .newInstance(session, null, null);
        Object model = call(table, "getTreeTableModel");
        // The node is made by the table's own model around the top line, so the table shows that
        // line as its root after addRoot.
        Object node = model.getClass().getMethod("createNode", type("com.teamcenter.rac.kernel.TCComponentBOMLine")).invoke(model, top);
        call(model, "addRoot", node);
        // The root is expanded so that the table's rows are built from the structure.
        call(table, "expandNode", call(model, "getRoot"));
        // the table's own selection listener updates the workbench's toggle properties (no workbench here)
        call(table, "removeTreeSelectionListener", table);
        // Rows 0 to 0 select only row 0, which is the top line, so the bookmark covers that one
        // line.
        table.getClass().getMethod("setRowSelectionInterval", int.class, int.class).invoke(table, 0, 0);
        Class<?> panelType = type("com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel");
        // Every method but getActiveBOMTreeTable returns null; if the operation calls a panel
        // method with a primitive return type, the proxy throws NullPointerException.
        Object panel = Proxy.newProxyInstance(panelType.getClassLoader(), new Class<?>[] { panelType },
                (proxy, method, args) -> method.getName().equals("getActiveBOMTreeTable") ? table : null);

        File file = File.createTempFile("bookmark", ".bkm");
        // The operation gets the temp file's path as its target, so the file it writes is the one
        // read below.
        Object op = type("com.teamcenter.rac.pse.operations.SaveBookmarkOperation").getConstructor(panelType, String.class, String.class, String.class, int.class)
                .newInstance(panel, file.getPath(), "i18-100/A", "the drive", 2);
        call(op, "executeOperation");
        // Reads the whole file as UTF-8 so the checks below match on plain text.
        String bookmark = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(bookmark, bookmark.contains("location=\"@DB/i18-100/A\"") && bookmark.contains("<Instance "));
        call(window, "close");
    }
}
