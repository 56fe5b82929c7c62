/*
 * Builds a modal dialog whose table is filled once, in the constructor, by fillTable. fillTable
 * gathers the current form's numeric values that carry a unit, converts them with one
 * classification service call and keeps the results in m_converted. OK disposes the dialog and
 * then runs switchUnitSystem, which writes those stored results back into the form; Cancel only
 * disposes. Both steps find the form through getCurrentForm, so the same form has to stay current
 * while the dialog is open. When nothing qualifies or the service fails, the table stays empty and
 * m_converted holds nothing.
 */
package com.teamcenter.rac.classification.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Asks before the unit system of an instance being created or edited is switched (to metric, or
 * to non-metric): it lists the values with units the form holds and what they become in the other
 * unit system, as the classification service converts them. OK switches the unit system of the
 * context, the view and the instance, reloads the form and fills it with the converted values;
 * Cancel leaves all as it was. getTableRowCount() tells whether there is anything to convert at
 * all (the caller switches without asking otherwise).
 */
public class G4MUnitSystemDialog extends JDialog
{
    private AbstractG4MContext g4MContext;
    /**
     * 0 when switching to metric, 1 otherwise; this is the value given to the context, the view
     * and the base object on OK.
     */
    private final int m_targetSystem;
    private final DefaultTableModel m_model;
    /**
     * Holds the converted properties in the same order as the table rows. While it stays empty, OK
     * only switches the unit system and fills in default values.
     */
    private ICSProperty[] m_converted = new ICSProperty[0];

    public G4MUnitSystemDialog(AbstractG4MContext g4MContext, JFrame jFrame, boolean toMetric)
    {
        super(jFrame, g4MContext.getRegistry().getString("g4mUnitSysDialog.TITLE", "Unit System"), true);
        this.g4MContext = g4MContext;
        m_targetSystem = toMetric ? 0 : 1;
        Registry reg = g4MContext.getRegistry();
        m_model = new DefaultTableModel(new Object[] { reg.getString("g4mUnitSysDialog.ATTRIBUTE", "Attribute"),
                reg.getString("g4mUnitSysDialog.VALUE", "Value"), reg.getString("g4mUnitSysDialog.CONVERTED", "Converted value") }, 0)
        {
            // Every cell is read-only; the table only informs.
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        // Filling before the layout lets pack() size the dialog to the rows and makes
        // getTableRowCount valid as soon as the dialog exists.
        fillTable();

        JButton ok = new JButton(reg.getString("ok", "OK"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Disposing first closes the modal dialog before the form is reloaded and
                // refilled.
                dispose();
                switchUnitSystem();
            }
        });
        JButton cancel = new JButton(reg.getString("cancel", "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        buttons.add(cancel);
        // The message key depends on the direction of the switch; both keys share one default
        // text.
        JLabel message = new JLabel(reg.getString(toMetric ? "g4MUnitSysDialogMetric.MSG" : "g4MUnitSysDialogNonMetric.MSG",
                "The values below are converted to the other unit system."));
        message.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(message, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(jFrame);
    }

    /**
     * The form the values are read from and written to: the data pane's, else the classification
     * dialog's, else the embedded panel's.
     */
    private G4MForm getCurrentForm()
    {
        // The data pane is tried first, then the classification dialog, then the embedded panel;
        // the first one present wins even when its form is null.
        if (g4MContext.getDataPane() != null)
            return g4MContext.getDataPane().getCurrentForm();
        if (g4MContext.getClassificationDialog() != null)
            return g4MContext.getClassificationDialog().getForm();
        if (g4MContext.getInClassSubPanel() != null)
            return g4MContext.getInClassSubPanel().getG4MForm();
        return null;
    }

    private void fillTable()
    {
        G4MForm form = getCurrentForm();
        if (form == null || form.getView() == null)
            return;
        List<String> ids = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        List<String> units = new ArrayList<String>();
        List<String> altUnits = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        List<Integer> formats = new ArrayList<Integer>();
        for (ICSProperty property : form.getProperties(false))
        {
            ICSPropertyDescription description = form.getView().getPropertyDescription(property.getId());
            String value = property.getValue();
            // A property is skipped when it has no description, is not numeric with a unit, or has
            // a null or blank value, so a blank length gives no row.
            if (description == null || !description.isAttributeNumericAndHasUnit() || value == null || value.trim().length() == 0)
                continue;
            // The six lists are filled in step, so each index describes the same property
            // throughout.
            ids.add(String.valueOf(property.getId()));
            names.add(description.getName());
            units.add(description.getUnit());
            altUnits.add(description.getAltUnit());
            values.add(value);
            formats.add(Integer.valueOf(description.getFormat().getFormat()));
        }
        if (ids.isEmpty())
            return;
        // The service call takes the format codes as an int array, so the Integer list is unboxed
        // here.
        int[] formatTypes = new int[formats.size()];
        for (int i = 0; i < formatTypes.length; i++)
            formatTypes[i] = formats.get(i).intValue();
        try
        {
            m_converted = g4MContext.getClassificationService().convertAttributeValues(ids.toArray(new String[0]), names.toArray(new String[0]),
                    units.toArray(new String[0]), values.toArray(new String[0]), formatTypes);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            m_converted = new ICSProperty[0];
            return;
        }
        // Rows pair sent and returned values by index and stop at the shorter list, so sending 3
        // values and getting 2 back shows 2 rows.
        for (int i = 0; i < ids.size() && i < m_converted.length; i++)
            m_model.addRow(new Object[] { names.get(i), values.get(i) + " " + units.get(i), m_converted[i].getValue() + " " + altUnits.get(i) });
    }

    /**
     * Zero when no value needs converting, which includes the case where the service call failed.
     */
    public int getTableRowCount()
    {
        return m_model.getRowCount();
    }

    private void switchUnitSystem()
    {
        // The unit menu is read before any switching, and every later use of it is skipped when it
        // is null.
        G4MSetActiveUnitMenu unitMenu = g4MContext.getActiveUnitMenu();
        // The target system is set on the context, then on the view, and later on the base object.
        g4MContext.setActiveUnitSystem(m_targetSystem);
        g4MContext.getICSApplicationObject().getView().setActiveUnitsystem(m_targetSystem);
        if (unitMenu != null)
        {
            g4MContext.setSearchInUnitSysAndIcon(m_targetSystem, unitMenu.getSelectedEntry());
            // Only when there is a unit menu is the form reloaded here, before it is refilled.
            unitMenu.loadCurrentForm();
        }
        g4MContext.getICSApplicationObject().getICSBaseObject().setUnitSystem(m_targetSystem);
        G4MForm form = getCurrentForm();
        if (form != null)
        {
            // The form is cleared and given default values, and the converted properties are then
            // set over those defaults.
            form.clear();
            form.setDefaultValueProperties();
            for (ICSProperty property : m_converted)
                form.setProperty(property);
        }
        if (unitMenu != null)
            unitMenu.setActiveUnitSystemIcon(m_targetSystem, true);
    }
}
