/*
 * Builds a sortable, read-only table from every non-null property that the request object returns.
 * The column headers come from the class's registry, with English fallbacks.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.kernel.TCComponentRequestObject;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a request object (a synchronisation or publishing request between sites) as a read-only
 * table of its properties: display name and displayed value, in the order the object gives them.
 */
public class OpenRequestObjectPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public OpenRequestObjectPanel(TCComponentRequestObject requestObject) throws Exception
    {
        super(new BorderLayout());
        Registry registry = Registry.getRegistry(OpenRequestObjectPanel.class);
        DefaultTableModel model = new DefaultTableModel(new Object[] { registry.getString("property.NAME", "Property"),
                registry.getString("value.NAME", "Value") }, 0)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Every cell refuses editing, so the table can only display values and never
                // writes back to the model.
                return false;
            }
        };
        TCProperty[] properties = requestObject.getAllTCProperties();
        // A null array from getAllTCProperties leaves the table empty instead of failing, and null
        // entries are skipped one by one below.
        for (int i = 0; properties != null && i < properties.length; i++)
        {
            if (properties[i] != null)
                model.addRow(new Object[] { properties[i].getPropertyDisplayName(), properties[i].getDisplayValue() });
        }
        JTable table = new JTable(model);
        // The row sorter changes only the view order when a header is clicked, and the model rows
        // keep the order in which the object gave its properties.
        table.setAutoCreateRowSorter(true);
        JScrollPane scroll = new JScrollPane(table);
        // This sets the scroll pane's preferred size to 500 by 300, which a packing container uses
        // as its starting size.
        scroll.setPreferredSize(new Dimension(500, 300));
        add(scroll, BorderLayout.CENTER);
    }
}
