package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Product structure page of the inspector settings: for each finding on the product side (a
 * product without a model, model components missing) the default action, chosen per row from
 * combo boxes. The rows hold the localized names; the setup panel maps them to stored values.
 */
public class InspectorProductStructurePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Registry keys of the findings (column 0) and actions (column 1). */
    static final String[] CRITERIA_KEYS = { "ProductWithNoCAEModel.CRITERIA", "missingModelBOMLines.CRITERIA" };
    static final String[] ACTION_KEYS = { "doNothing.ACTION", "createCAEModel.ACTION", "useCAEModelRelated2ProductRevision.ACTION",
            "useCAEModelRelated2ProductItem.ACTION", "useAndRevisedCAEModel.ACTION" };

    private final Registry registry = Registry.getRegistry(InspectorProductStructurePanel.class);
    private final JComboBox productActionCombo1 = new JComboBox();
    private final JComboBox productActionCombo2 = new JComboBox();
    private final JTable psActionTable;

    public InspectorProductStructurePanel(TCSession session, InspectorSetupPanel setupPanel)
    {
        super(new BorderLayout());
        DefaultTableModel model = new DefaultTableModel(new Object[] { registry.getString("criteria.COLUMN", "Finding"),
                registry.getString("action.COLUMN", "Action") }, 0);
        for (String key : CRITERIA_KEYS)
            model.addRow(new Object[] { registry.getString(key), registry.getString("doNothing.ACTION") });
        psActionTable = new JTable(model);
        loadProductActionName(productActionCombo1, 0);
        loadProductActionName(productActionCombo2, 1);
        psActionTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(productActionCombo1));
        psActionTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(productActionCombo2));
        psActionTable.setPreferredScrollableViewportSize(new Dimension(450, 120));
        add(new JScrollPane(psActionTable), BorderLayout.CENTER);
    }

    public JTable getPSActionTable()
    {
        return psActionTable;
    }

    public JComboBox getProductActionCombo1()
    {
        return productActionCombo1;
    }

    public JComboBox getProductActionCombo2()
    {
        return productActionCombo2;
    }

    /** Fills the combo with the localized findings (column 0) or actions (column 1). */
    public void loadProductActionName(JComboBox combo, int column)
    {
        combo.removeAllItems();
        for (String key : column == 0 ? CRITERIA_KEYS : ACTION_KEYS)
            combo.addItem(registry.getString(key));
    }
}
