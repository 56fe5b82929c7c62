/*
 * Builds the report property set panel, fills its clause table with three rows, selects the first
 * two and runs the remove request; only the third row must remain.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The clause table of a report property set: Remove takes every selected row and no other.
 */
public class PropertySetTablePanelMendTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void removeTakesEverySelectedRow() throws Exception
    {
        Object panel = RunningClient.type("com.teamcenter.rac.crf.dialogs.CRFPropertySetTablePanel").getConstructor().newInstance();
        // clauseTable is declared on the panel's superclass, so getDeclaredField on the panel's
        // own class would not find it.
        Field field = panel.getClass().getSuperclass().getDeclaredField("clauseTable");
        field.setAccessible(true);
        JTable table = (JTable) field.get(panel);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        for (String name : new String[] { "a", "b", "c" })
        {
            // Each row gets five cells; only the first, the name checked below, is filled.
            model.addRow(new Object[] { name, "", "", "", "" });
        }
        // Rows 0 and 1 are selected, so finding c alone at row 0 shows both were taken and no
        // other.
        table.setRowSelectionInterval(0, 1);
        RunningClient.call(panel, "processRemoveRequest");
        assertEquals(1, model.getRowCount());
        assertEquals("c", model.getValueAt(0, 0));
    }
}
