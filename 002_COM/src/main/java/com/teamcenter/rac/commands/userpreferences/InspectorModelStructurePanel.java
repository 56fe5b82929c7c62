package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Simulation (model) structure page of the inspector settings: for each finding on the model side
 * the default action. A model that targets another product revision can be revised or have its
 * relationship added or replaced; a model without product and extra model components can be
 * removed. The rows hold the localized names; the setup panel maps them to stored values.
 */
public class InspectorModelStructurePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String DIFFERENT_PRODUCT_REVISION = "CAEModelWithDifferentProductRev.CRITERIA";
    static final String[] CRITERIA_KEYS = { DIFFERENT_PRODUCT_REVISION, "CAEModelWithNoProduct.CRITERIA", "extraModelBOMLines.CRITERIA" };
    /** Actions for the findings other than a different product revision. */
    static final String[] ACTION_KEYS = { "doNothing.ACTION", "removeModelIR.ACTION" };
    /** Actions for a model that targets a different product revision. */
    static final String[] REVISION_ACTION_KEYS = { "doNothing.ACTION", "reviseModelRevisionAndReplace.ACTION", "addNewRelationship.ACTION",
            "replaceExistingRelationship.ACTION" };

    private final Registry registry = Registry.getRegistry(InspectorModelStructurePanel.class);
    private final JComboBox simActionCombo1 = new JComboBox();
    private final JComboBox simActionCombo2 = new JComboBox();
    private final JComboBox simActionCombo3 = new JComboBox();
    private final JTable ssActionTable;

    public InspectorModelStructurePanel(TCSession session)
    {
        super(new BorderLayout());
        DefaultTableModel model = new DefaultTableModel(new Object[] { registry.getString("criteria.COLUMN", "Finding"),
                registry.getString("action.COLUMN", "Action") }, 0);
        for (String key : CRITERIA_KEYS)
            model.addRow(new Object[] { registry.getString(key), registry.getString("doNothing.ACTION") });
        final DefaultCellEditor actionEditor = new DefaultCellEditor(simActionCombo2);
        final DefaultCellEditor revisionActionEditor = new DefaultCellEditor(simActionCombo3);
        ssActionTable = new JTable(model)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public javax.swing.table.TableCellEditor getCellEditor(int row, int column)
            {
                // The action choices depend on the finding of the row.
                if (column == 1)
                    return registry.getString(DIFFERENT_PRODUCT_REVISION).equals(getValueAt(row, 0)) ? revisionActionEditor : actionEditor;
                return super.getCellEditor(row, column);
            }
        };
        loadSimActionName(simActionCombo1, 0);
        loadSimActionName(simActionCombo2, 1);
        loadSimActionName(simActionCombo3, 2);
        ssActionTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(simActionCombo1));
        ssActionTable.setPreferredScrollableViewportSize(new Dimension(450, 120));
        Component scroll = new JScrollPane(ssActionTable);
        add(scroll, BorderLayout.CENTER);
    }

    public JTable getSSActionTable()
    {
        return ssActionTable;
    }

    public JComboBox getSimActionCombo1()
    {
        return simActionCombo1;
    }

    public JComboBox getSimActionCombo2()
    {
        return simActionCombo2;
    }

    public JComboBox getSimActionCombo3()
    {
        return simActionCombo3;
    }

    /**
     * Fills the combo with the localized findings (0), the actions of most findings (1) or the
     * actions for a model of another product revision (2).
     */
    public void loadSimActionName(JComboBox combo, int index)
    {
        combo.removeAllItems();
        String[] keys = index == 0 ? CRITERIA_KEYS : index == 1 ? ACTION_KEYS : REVISION_ACTION_KEYS;
        for (String key : keys)
            combo.addItem(registry.getString(key));
    }
}
