/*
 * Serves one status column as both renderer and editor: rendering shows the value in a plain
 * JLabel, while editing uses a JComboBox backed by a StatusComboBoxModel. That model lists state
 * headers followed by their statuses. Both paths turn a status string into a list position through
 * the model's static index map and select that position in the shared combo box. The edited value
 * is read back as the trimmed text of the chosen entry.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;

public class StateStausComboBoxCellEditorRenderer extends DefaultCellEditor implements TableCellRenderer
{
        
    private JComboBox comboBox;
    private JLabel label;
    
    /**
     * Constructor 
     */
    public StateStausComboBoxCellEditorRenderer(String stateStatusStr[],TCSession    session)
    {

        super(new JComboBox());
        
        // The base class created this combo box, so editorComponent and comboBox are the same
        // object and the base editor returns it.
        comboBox  = (JComboBox)this.editorComponent;
        StatusComboBoxModel model = new StatusComboBoxModel(stateStatusStr,session);
        comboBox.setModel(model);
        comboBox.setRenderer(new ComboBoxRenderer());
        
        
        label = new JLabel("");
        label.setOpaque(true);
        label.setHorizontalAlignment(JLabel.CENTER);

        comboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                JComboBox cb = (JComboBox) event.getSource();
                if ((cb.getSelectedItem() instanceof StatusComboBoxModel.ListData) && !((StatusComboBoxModel.ListData) cb.getSelectedItem()).isSelectable())
                {
                    return;
                }
            }
        });

    }
    
    
    @Override
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        
        if (value == null)
        {
            label.setText("");
            // The table must be a ScheduleTreeTable, because its row colors are read through a
            // cast that fails for any other JTable.
            label.setBackground(((ScheduleTreeTable)table).getBackgroundColorForRow(row, isSelected));
            label.setForeground(((ScheduleTreeTable)table).getForegroundColorForRow(row, isSelected));
            return label;
        }
        
         // Selected and not focused
        if (isSelected && !hasFocus)
        {
            // A selected cell without focus takes the table's selection background. Every other
            // case uses the row background with black text.
            label.setBackground(table.getSelectionBackground());
            label.setForeground(((ScheduleTreeTable)table).getForegroundColorForRow(row, isSelected));
        }
        else
        {
            label.setBackground(((ScheduleTreeTable)table).getBackgroundColorForRow(row, isSelected));
            label.setForeground(Color.BLACK);
        }
            
                
        
        
        label.setText(value.toString());
        // Rendering also moves the shared combo box selection, except while this editor is active.
        // Statuses not in the map give -1, which clears the selection.
        Integer ind = StatusComboBoxModel.getStatusIndexMap().get(value.toString());
        int index = -1;
        if(ind !=null)
        {
            index = ind.intValue();
        }
        if (table.getCellEditor() != this)
        {
            // The check keeps rendering from moving the combo box while it is on screen as the
            // active editor.
            comboBox.setSelectedIndex(index);
        }

        return label;
    }
    
    
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Unlike rendering, the raw value is used as the key, so only a String equal to a mapped
        // status finds its index. Anything else gives -1 and clears the selection.
        Integer ind = StatusComboBoxModel.getStatusIndexMap().get(value);
        int index = -1;
        if(ind !=null)
        {
            index = ind.intValue();
        }
        comboBox.setSelectedIndex(index);

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
    
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
    }

    @Override
    public Object getCellEditorValue()
    {
        // Index -1 yields an empty string. Otherwise the entry text is trimmed.
        int row = comboBox.getSelectedIndex();
        if(row != -1)
            return comboBox.getItemAt(row).toString().trim();
        else
            return "";
    }
    
    public Object getSelectedValue()
    {
    	// May return a ListData entry rather than a String, unlike getCellEditorValue.
    	return comboBox.getSelectedItem();
    }

    
}
