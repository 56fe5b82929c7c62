/*
 * Edits the classification criteria of a structure search and reports them to the search criteria
 * panel as one summary line. Load rebuilds the attribute table from the first class id. OK turns
 * every id into a class element and each non-blank value into an ICSProperty keyed by the hidden
 * attribute id, and the getters hand those arrays out. Both arrays stay null until the first OK
 * and after resetDialog.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The classification ("in class") criteria of a structure search: the classes to look in (class
 * ids, separated by commas) and values for the attributes of the first class, which are listed
 * once the classes are loaded. OK keeps the classes and the attributes given a value and shows
 * their summary in the search criteria panel; Cancel keeps the criteria last confirmed.
 */
public class PSEInClassAttributeDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The dialog type the criteria panel knows the family attributes by. */
    private static final int DIALOG_TYPE = 1;

    private final TCSession session;

    private final ISearchCriteriaListener listener;

    private final Registry registry = Registry.getRegistry(PSESearchCriteriaPanel.class);

    /**
     * Holds class ids separated by commas; getClassIds reads it afresh on each Load and OK, so
     * edits made after loading change what OK keeps but not the attributes listed.
     */
    private final JTextField classIdsField = new JTextField(30);

    /** Attribute id (hidden), name and the value to look for. */
    private final DefaultTableModel attributeModel = new DefaultTableModel(new Object[] { "Id", "Attribute", "Value" }, 0)
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Only the value column takes edits, so the id in column 0 and the name stay as
            // loadAttributes set them.
            return column == 2;
        }
    };

    private final JTable attributeTable = new JTable(attributeModel);

    private PSESearchInClassElement[] inClassViewNames;

    private ICSProperty[] inClassAttributes;

    public PSEInClassAttributeDialog(Frame frame, TCSession session, PSESearchCriteriaPanel criteriaPanel)
    {
        super(frame, Registry.getRegistry(PSESearchCriteriaPanel.class).getString("Family_Attributes", "Family Attributes"), true);
        this.session = session;
        this.listener = criteriaPanel;
        // Closing hides the dialog instead of disposing it, so the same instance can be shown
        // again with its table and confirmed criteria.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // Only the view loses the id column; the model keeps it at index 0, where loadAttributes
        // and confirm read each row's attribute id.
        attributeTable.removeColumn(attributeTable.getColumnModel().getColumn(0));

        JButton loadButton = new JButton(registry.getString("Load_Attributes", "Load Attributes"));
        loadButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                loadAttributes();
            }
        });
        JPanel classPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        classPanel.add(new JLabel(registry.getString("Class_IDs", "Class IDs:")));
        classPanel.add(classIdsField);
        classPanel.add(loadButton);

        JButton okButton = new JButton(registry.getString("ok"));
        JButton clearButton = new JButton(registry.getString("clear"));
        JButton cancelButton = new JButton(registry.getString("cancel"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                confirm();
            }
        });
        clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ends any open edit first, so the editor does not write its value back over the
                // cleared cell; Clear leaves the class ids and the confirmed criteria alone.
                stopEditing();
                for (int row = 0; row < attributeModel.getRowCount(); row++)
                {
                    attributeModel.setValueAt("", row, 2);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                stopEditing();
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(clearButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(classPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(attributeTable), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerToScreen(1.1, 1.0);
    }

    /**
     * Commits the cell being edited so the model holds the typed value; each action calls it
     * before reading or changing the table.
     */
    private void stopEditing()
    {
        if (attributeTable.isEditing())
        {
            attributeTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Splits on commas, trims and drops blanks, keeping order and duplicates; for example " A1,
     * ,B2," gives [A1, B2].
     */
    private List<String> getClassIds()
    {
        List<String> ids = new ArrayList<String>();
        for (String id : classIdsField.getText().split(","))
        {
            if (id.trim().length() > 0)
            {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** Lists the attributes of the first class, keeping values typed for attributes still listed. */
    private void loadAttributes()
    {
        stopEditing();
        List<String> ids = getClassIds();
        // Typed values are keyed by attribute id, so a value survives a reload when the new class
        // lists the same id; other attributes start at "".
        Map<Integer, Object> typed = new LinkedHashMap<Integer, Object>();
        for (int row = 0; row < attributeModel.getRowCount(); row++)
        {
            typed.put((Integer) attributeModel.getValueAt(row, 0), attributeModel.getValueAt(row, 2));
        }
        // Cleared before the empty check, so Load with no ids empties the table.
        attributeModel.setRowCount(0);
        if (ids.isEmpty())
        {
            return;
        }
        try
        {
            TCClassificationService service = session.getClassificationService();
            ICSAdminClass adminClass = service.newICSAdminClass();
            try
            {
                // Only the first id is loaded; later ids reach the search only through confirm.
                adminClass.load(ids.get(0));
                for (ICSAdminClassAttribute attribute : adminClass.getAttributes())
                {
                    Integer id = Integer.valueOf(attribute.getAttributeId());
                    Object value = typed.containsKey(id) ? typed.get(id) : "";
                    attributeModel.addRow(new Object[] { id, attribute.getName(), value });
                }
            }
            finally
            {
                service.freeICSAdminClass(adminClass);
            }
        }
        catch (TCException e)
        {
            // The error is shown; rows added before the failure stay, and there are none if the
            // load itself failed.
            MessageBox.post(e);
        }
    }

    /** Keeps the classes and the attributes given a value, and hands their summary on. */
    private void confirm()
    {
        stopEditing();
        List<String> ids = getClassIds();
        TCClassificationService service = session.getClassificationService();
        List<PSESearchInClassElement> classes = new ArrayList<PSESearchInClassElement>();
        StringBuilder summary = new StringBuilder();
        for (String id : ids)
        {
            String name = null;
            try
            {
                // Any failure of the lookup leaves the name null, so each id is still kept as a
                // class element and OK never fails here.
                ICSHierarchyNodeDescriptor node = service.describeNode(id, 0);
                name = node == null ? null : node.getName();
            }
            catch (Exception e)
            {
                name = null;
            }
            PSESearchInClassElement element = new PSESearchInClassElement(id, name);
            classes.add(element);
            summary.append(summary.length() == 0 ? "" : ", ").append(element);
        }
        List<ICSProperty> properties = new ArrayList<ICSProperty>();
        for (int row = 0; row < attributeModel.getRowCount(); row++)
        {
            Object value = attributeModel.getValueAt(row, 2);
            // Blank and all-space values are skipped; kept values are trimmed both in the property
            // and in the summary.
            if (value != null && value.toString().trim().length() > 0)
            {
                properties.add(new ICSProperty(((Integer) attributeModel.getValueAt(row, 0)).intValue(), value.toString().trim()));
                // Each kept attribute adds "; name = value" after the class list; for example,
                // Length typed as " 10 " adds "; Length = 10".
                summary.append("; ").append(attributeModel.getValueAt(row, 1)).append(" = ").append(value.toString().trim());
            }
        }
        // Both arrays are replaced even when empty, so no ids and no values give empty arrays, not
        // null.
        inClassViewNames = classes.toArray(new PSESearchInClassElement[classes.size()]);
        inClassAttributes = properties.toArray(new ICSProperty[properties.size()]);
        // The summary is "" when there are no ids and no values; the listener gets it with type 1
        // only on OK.
        listener.setSearchCriteria(summary.toString(), DIALOG_TYPE);
        setVisible(false);
    }

    public PSESearchInClassElement[] getInClassViewNames()
    {
        return inClassViewNames;
    }

    public ICSProperty[] getInClassAttributes()
    {
        return inClassAttributes;
    }

    /** Empties the classes and the attribute values, and forgets the confirmed criteria. */
    public void resetDialog()
    {
        // Nothing is sent to the listener here, so the summary it last got stays as it was.
        stopEditing();
        classIdsField.setText("");
        attributeModel.setRowCount(0);
        inClassViewNames = null;
        inClassAttributes = null;
    }
}
