package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The UniversalCellEditor class provides an editor for Table and Tree. It edits
 * text, check box, date, combo box, char, integer and double values.
 *
 */
public class UniversalCellEditor extends DefaultCellEditor
{
    private final static Logger logger = Logger.getLogger(UniversalCellEditor.class);

    /**
     * Constant for the Text entry of this UniversalCellEditor class.
     */
    public static int TEXT = 0;

    /**
     * Constant for the Check Box entry of this UniversalCellEditor class.
     */
    public static final int CHECKBOX = 1;

    /**
     * Constant for the Date entry of this UniversalCellEditor class.
     */
    public static final int DATE = 2;

    /**
     * Constant for the Combo Box entry of this UniversalCellEditor class.
     */
    public static final int COMBOBOX = 3;

    /**
     * Constant for the Char entry of this UniversalCellEditor class.
     */
    public static final int CHAR = 4;

    /**
     * Constant for the Integer entry of this UniversalCellEditor class.
     */
    public static final int INTEGER = 5;

    /**
     * Constant for the Double entry of this UniversalCellEditor class.
     */
    public static final int DOUBLE = 6;

    // type of the cell editor
    protected int editorType = -1;

    // text editor
    protected JTextField textEditor = (JTextField)editorComponent;

    // char editor
    protected JTextField charEditor = new JTextField(new FilterDocument(1), "", 5);

    // integer editor
    protected JTextField intEditor = new JTextField(new FilterDocument("9876543210"), "", 5);

    // double editor
    protected JTextField doubleEditor = new JTextField(new FilterDocument("0123456789.eE"), "", 5);

    // date editor
    protected DateButton dateEditor = new DateButton() {

        @Override
        public void beforePopupWindowGoesDown()
        {
            super.beforePopupWindowGoesDown();
            // Closing the date popup ends editing, so the picked date is committed without a
            // separate Enter or focus change. The superclass hook runs first.
            UniversalCellEditor.this.stopCellEditing();
        }

    };

    // check box
    protected JCheckBox checkBoxEditor = new JCheckBox();

    // combo box
    protected JComboBox comboBoxEditor = new JComboBox();

    // array of strings which equates with true if the editor is check box,
    protected Object[] trueValues = new String[] { "yes", "true", "1", "y", "t" };

    public UniversalCellEditor()
    {
        // -1 matches no type constant, so unless getValueType is overridden every cell gets the
        // plain text field.
        this(-1);
    }

    public UniversalCellEditor(int eType)
    {
        // Field initializers run after this call, so textEditor refers to this same JTextField,
        // which DefaultCellEditor stores as editorComponent.
        super(new JTextField());

        // initialize the editor type
        this.editorType = eType;

        // create the delegate for editing the given value
        delegate = new EditorDelegate() {

            @Override
            public void setValue(Object value)
            {
                // The branch follows the component chosen by getEditorComponent, so
                // editorComponent must be assigned before setValue runs. Text fields receive the
                // trimmed string, and null becomes empty text.
                if (editorComponent == dateEditor)
                {
                    // set date
                    if (value instanceof Date)
                    {
                        dateEditor.setDate((Date)value);
                    }
                    else
                    {
                        // Null leaves the date button showing its previous date. Other values are
                        // passed on as their string form.
                        if (value != null)
                        {
                            dateEditor.setDate(value.toString());

                        }
                    }
                }
                else if (editorComponent == textEditor || editorComponent == charEditor
                        || editorComponent == intEditor || editorComponent == doubleEditor)
                {
                    // set text
                    ((JTextField)editorComponent).setText(value != null ? value.toString().trim() : "");
                }
                else if (editorComponent == checkBoxEditor)
                {
                    // set value of this check box
                    boolean v = false;
                    if (value instanceof Boolean)
                    {
                        v = (Boolean)value;
                    }
                    else
                    {
                        if (value != null && value.toString() != null)
                        {
                            // Non-Boolean values are checked by their string form against
                            // trueValues. Null leaves the box clear.
                            v = Utilities.contains(value.toString(), trueValues);
                        }
                    }
                    checkBoxEditor.setSelected(v);
                }
                else if (editorComponent == comboBoxEditor)
                {
                    comboBoxEditor.setSelectedItem(value);
                }
            }

            @Override
            public Object getCellEditorValue()
            {
                if (editorComponent == dateEditor)
                {
                    return dateEditor.getDate();
                }
                else if (editorComponent == textEditor)
                {
                    return textEditor.getText();
                }
                else if (editorComponent == charEditor)
                {
                    return charEditor.getText();
                }
                else if (editorComponent == intEditor)
                {
                    String s = intEditor.getText();
                    // Empty or blank text yields null, not zero.
                    if (s != null && s.trim().length() > 0)
                    {
                        try
                        {
                            // A parse failure, such as "2147483648" beyond the int range, is
                            // logged and yields null instead of throwing out of the editor.
                            return new Integer(s);
                        }
                        catch (Exception e)
                        {
                            logger.error("Exception", e);
                            return null;
                        }
                    }
                    return null;
                }
                else if (editorComponent == doubleEditor)
                {
                    String s = doubleEditor.getText();
                    if (s != null && s.trim().length() > 0)
                    {
                        try
                        {
                            // "1e3" parses to 1000.0. Text such as "1.2.3" or a bare "e" fails, is
                            // logged and yields null.
                            return new Double(s);
                        }
                        catch (Exception e)
                        {
                            logger.error("Exception", e);
                            return null;
                        }
                    }
                    return null;
                }
                else if (editorComponent == checkBoxEditor)
                {
                    // return the checked status of this check box
                    return new Boolean(checkBoxEditor.isSelected());
                }
                else if (editorComponent == comboBoxEditor)
                {
                    return comboBoxEditor.getSelectedItem();
                }
                // An editor component not created by this class yields null.
                return null;
            }

            @Override
            public boolean shouldSelectCell(EventObject anEvent)
            {
                if (editorComponent == comboBoxEditor)
                {
                    if (anEvent instanceof MouseEvent)
                    {
                        MouseEvent e = (MouseEvent)anEvent;
                        // Drag events return false, so dragging across the combo does not change
                        // the cell selection. Other events follow the default rule.
                        return e.getID() != MouseEvent.MOUSE_DRAGGED;
                    }
                }

                return super.shouldSelectCell(anEvent);
            }

            @Override
            public boolean stopCellEditing()
            {
                if (editorComponent == comboBoxEditor)
                {
                    // An editable combo keeps typed text in its editor until an action fires.
                    // Firing it here copies that text into the selected item, so
                    // getCellEditorValue returns what was typed rather than the previous
                    // selection.
                    if (comboBoxEditor.isEditable())
                    {
                        // Commit edited value.
                        comboBoxEditor.actionPerformed(new ActionEvent(UniversalCellEditor.this, 0, ""));
                    }
                }
                return super.stopCellEditing();
            }

        }; // create a new Editor Delegate

        // set up listeners
        textEditor.addActionListener(delegate);
        // Each field's action (Enter in a text field, a check box toggle, a combo choice) reaches
        // the delegate and ends editing. The date editor ends editing when its popup closes
        // instead.
        charEditor.addActionListener(delegate);
        intEditor.addActionListener(delegate);
        doubleEditor.addActionListener(delegate);
        comboBoxEditor.addActionListener(delegate);
        checkBoxEditor.addActionListener(delegate);

    } // end of UniversalCellEditor

    /**
     * Returns the value type used to choose the editor for a table cell.
     *
     * @param table
     * @param value
     * @param row
     * @param column
     * @return the editor type
     */
    protected int getValueType(JTable table, Object value, int row, int column)
    {
        // default editor type
        return editorType;
    }

    /**
     * Returns the value type used to choose the editor for a tree node.
     *
     * @param tree
     * @param value
     * @param selected
     * @param row
     * @return the editor type
     */
    protected int getValueType(JTree tree, Object value, boolean selected, int row)
    {
        // default editor type
        return editorType;
    }

    /**
     * Returns the editor component for this UniversalCellEditor class.
     * <br>
     * <b>Note:</b> Unless the <tt>getValueType()</tt> method is sub-classed, the editor type given at construction is used
     * regardless of the cell content for the corresponding table row and column.
     *
     * @param table  JTable to which this UniversalCellEditor is attached.
     * @param value  Content of the table entry.
     * @param row    Row number of the corresponding table entry.
     * @param column Column number of the corresponding table entry.
     *
     * @return JComponent Instance of the relevant JComponent that has been requested to edit a table cell.
     */
    public JComponent getEditorComponent(JTable table, final Object value, int row, int column)
    {
        // The default returns the type given at construction. Subclasses can choose a type per
        // cell.
        int valueType = getValueType(table, value, row, column);

        if (valueType == CHECKBOX)
        {
            return checkBoxEditor;
        }
        else if (valueType == COMBOBOX)
        {
            final Object[] objects = getComboBoxItems(table, value, row, column);
            // A null item list keeps the current combo model and its items.
            if (objects != null)
            {
                final DefaultComboBoxModel model = new DefaultComboBoxModel(objects);
                // The new model is installed later on the event queue, so setValue first runs
                // against the old model. The queued task then installs the items and selects the
                // value again.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        comboBoxEditor.setModel(model);
                        comboBoxEditor.setSelectedItem(value);
                    }

                });
            }
            return comboBoxEditor;
        }
        else if (valueType == DATE)
        {
            return dateEditor;
        }
        else if (valueType == CHAR)
        {
            return charEditor;
        }
        else if (valueType == INTEGER)
        {
            return intEditor;
        }
        else if (valueType == DOUBLE)
        {
            return doubleEditor;
        }
        // Any unmatched type, including TEXT and -1, falls back to the text field.
        return textEditor;

    }

    /**
     * Returns the editor component for a tree node.
     *
     * @param tree
     * @param value
     * @param selected
     * @param row
     * @return the editor component
     */
    public JComponent getEditorComponent(JTree tree, final Object value, boolean selected, int row)
    {
        int valueType = getValueType(tree, value, selected, row);

        if (valueType == CHECKBOX)
        {
            return checkBoxEditor;
        }
        else if (valueType == COMBOBOX)
        {
            // As for tables, the items are installed later on the event queue, and a null list
            // keeps the existing model.
            final Object[] objects = getComboBoxItems(tree, value, selected, row);
            if (objects != null)
            {
                final DefaultComboBoxModel model = new DefaultComboBoxModel(objects);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        comboBoxEditor.setModel(model);
                        comboBoxEditor.setSelectedItem(value);
                    }

                });
            }
            return comboBoxEditor;
        }
        else if (valueType == DATE)
        {
            return dateEditor;
        }
        else if (valueType == CHAR)
        {
            return charEditor;
        }
        else if (valueType == INTEGER)
        {
            return intEditor;
        }
        else if (valueType == DOUBLE)
        {
            return doubleEditor;
        }
        return textEditor;
    }

    /**
     * Selects the editor component for the given table cell and sets its initial <code>value</code>.
     *
     * @see CellEditor#cancelCellEditing
     * @see CellEditor#stopCellEditing
     * @see DefaultCellEditor
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // get the editor component
        editorComponent = getEditorComponent(table, value, row, column);

        // set the value for the corresponding editor component to edit
        delegate.setValue(value);
        // return the editor component
        return editorComponent;
    }

    /**
     * Selects the editor component for the given tree node and sets its initial value
     * to the text representation of the node.
     *
     * @param tree     the JTree that is being edited
     * @param value    the value of the node to be edited
     * @param isSelected true if the node is selected; otherwise false
     * @param expanded true if the node is currently expanded,
     *                 else false
     * @param leaf     true if the node is a leaf node, else false
     * @param row      an integer specifying the display row, where 0 is
     *                 the first row in the display
     *
     * @return Component
     *
     */
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
            int row)
    {
        // get the editor component
        editorComponent = getEditorComponent(tree, value, isSelected, row);

        // create a string that represents the value
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);

        // set the value for the corresponding editor component to edit
        delegate.setValue(stringValue);
        // return the editor component
        return editorComponent;
    }

    /**
     * Sets true values for a check box value type determination
     *
     * @param vs Array containing the values that equates with true for a check box cell
     */
    public void setTreeValues(Object[] vs)
    {
        // A null or empty array is ignored, so the check box keeps a non-empty list of true
        // strings.
        if (vs != null && vs.length > 0)
        {
            // The array is kept by reference, so later changes to it alter which strings check the
            // box.
            trueValues = vs;
        }
    }

    /**
     * Returns the JComboBox instance used by this UniversalCellEditor class for combo box type of editing.
     *
     * @return JComboBox Instance of the JComboBox being used in this UniversalCellEditor class for combo box type of editing.
     */
    public JComboBox getComboBoxEditor()
    {
        return comboBoxEditor;
    }

    /**
     * Returns the objects (entries) to be used in the combo box being edited. This method must be sub-classed to get the most out of
     * this UniversalCellEditor class. Otherwise, the combo box model is left unchanged.
     *
     * @param table  JTable to which this UniversalCellEditor is attached.
     * @param value  Content of the object that will be replaced with the object selected by the user.
     * @param row    Row index of the object being edited.
     * @param column Column index of the object being edited.
     *
     * @return Object Array of objects that will be displayed in the combo box being edited.
     */
    protected Object[] getComboBoxItems(JTable table, Object value, int row, int column)
    {
        // Null tells getEditorComponent to keep the current combo model.
        return null;
    }

    /**
     * Returns the objects (entries) to be used in the combo box being edited. This method must be sub-classed to get the most out of
     * this UniversalCellEditor class. Otherwise, the combo box model is left unchanged.
     *
     * @param tree     JTree to which this UniversalCellEditor is attached.
     * @param value    Content of the object that will be replaced with the object selected by the user.
     * @param selected Boolean passed through from the tree editor lookup.
     * @param row      Row index of the object being edited.
     *
     * @return Object Array of objects that will be displayed in the combo box being edited.
     */
    protected Object[] getComboBoxItems(JTree tree, Object value, boolean selected, int row)
    {
        // Null tells getEditorComponent to keep the current combo model.
        return null;
    }

}
