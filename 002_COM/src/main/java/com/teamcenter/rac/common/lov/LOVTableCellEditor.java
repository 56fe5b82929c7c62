/*
 * Edits a table cell either in a plain text field or, when the cell's property descriptor has a
 * list of values attached, in an LOVDisplayer combo box. getTableCellEditorComponent picks the
 * mode for each cell and sets m_isText. Every other editor method then forwards to the text
 * delegate or the LOV delegate according to that flag. While it is registered for the dynamic LOV
 * "valueChanged" topic, handleEvent collects values of dependent properties into m_depPropValues.
 * Reading the editor value in LOV mode writes the selection and those collected values back to the
 * owning object through an operation queued on its session. m_comboBox and m_lovDelegate exist
 * only after an LOV cell has passed through getTableCellEditorComponent.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class LOVTableCellEditor extends AbstractCellEditor implements TableCellEditor, EventHandler
{
    /**
     * Shared editing behaviour for both modes. The stop and cancel methods fire the enclosing
     * AbstractCellEditor's events, and the listener methods end editing when the editor component
     * fires.
     */
    private abstract class IC_EditorDelegate implements ActionListener, ItemListener, Serializable
    {
        protected abstract Object getCellEditorValue(); // Getting Current Value

        protected abstract void setValue(Object value);

        protected abstract boolean shouldSelectCell(EventObject anEvent);

        private boolean isCellEditable(EventObject anEvent) {

            if (anEvent instanceof MouseEvent) {

                MouseEvent e = (MouseEvent) anEvent;
                // With m_clickCountToStart at 2, a single click returns false and a double click
                // returns true; events that are not mouse events, such as keys, always start
                // editing.
                if (e.getClickCount() >= m_clickCountToStart) {
                    return true;
                }
                return false;
            }

            return true;
        }

        private boolean stopCellEditing() {
            fireEditingStopped();
            return true;
        }

        private void cancelCellEditing() {
            fireEditingCanceled();
        }

        public void actionPerformed(ActionEvent e) {

            stopCellEditing();
        }

        public void itemStateChanged(ItemEvent e) {

            // Item changes end editing only in text mode. In LOV mode, editing ends through the
            // property-change listener added to the combo box.
            if (m_isText)
            {
                stopCellEditing();
            }
        }
    }

    private JTextField m_textField;
    private LOVDisplayer m_comboBox;
    private int m_clickCountToStart = 1;
    private boolean m_isText = true;
    private TCPropertyDescriptor m_propDesc;
    private ServiceRegistration m_serviceReg;
    private IC_EditorDelegate m_textDelegate;
    private IC_EditorDelegate m_lovDelegate;
    private TCComponent m_owningObject;
    /**
     * Keyed by property name, with values taken from LOVPropertyValue.getValue(). handleEvent
     * fills it, and the LOV getCellEditorValue consumes and clears it.
     */
    private final Map<String, Object> m_depPropValues = new HashMap<String, Object>(0);
    /**
     * Stays -1 until the first getTableCellEditorComponent call; the column works the same way.
     */
    private int m_currentRow = -1;
    private int m_currentColumn = -1;
    private boolean m_processEnterPressed = false;

    /**
     * When this is null, the owning object is used instead, both as the LOVDisplayer's form
     * argument and when matching incoming events.
     */
    private Object m_formIdentifier = null;

    /**
     * Registers the event handler at construction. Until an LOV cell is edited, the text delegate
     * is the only delegate, and pressing Enter in the text field fires its action, which ends
     * editing.
     */
    protected LOVTableCellEditor() {
        super();
        m_textField = new JTextField();
        m_textDelegate = new IC_EditorDelegate() {

            public void setValue(Object value) {
                m_textField.setText((value != null) ? value.toString() : "");
            }

            public Object getCellEditorValue() {
                return m_textField.getText();
            }

            public boolean shouldSelectCell(EventObject anEvent) {
                return true;
            }
        };
        m_textField.addActionListener(m_textDelegate);

        m_isText = true;

        m_serviceReg = ClientEventDispatcher.addEventHandler(this,
                "com/teamcenter/rac/common/dynamiclov/valueChanged");
    }

    /**
     * A null tcProp leaves both the descriptor and the owner null, so every cell uses the text
     * field unless a subclass supplies a descriptor.
     */
    public LOVTableCellEditor(TCProperty tcProp) {
        this();
        if (tcProp != null) {
            m_propDesc = tcProp.getPropertyDescriptor();
            m_owningObject = tcProp.getTCComponent();
        }
    }

    /**
     * Hook for descriptors that vary per cell. Its result overwrites m_propDesc on every
     * getTableCellEditorComponent call, so the default returns whatever descriptor was stored
     * last.
     */
    protected TCPropertyDescriptor getQCPropertyDescriptor(JTable table, int row, int column) {
        return m_propDesc;
    }

    protected TCComponent getTCComponent() {
        return m_owningObject;
    }

    /**
     * Looks up the live property on the owner by the descriptor's name. It returns null when
     * either one is missing, or when the lookup throws, in which case the error is logged.
     */
    private TCProperty getProperty() {
        TCProperty property = null;
        if (m_owningObject != null && m_propDesc != null) {
            try {
                property = m_owningObject.getTCProperty(m_propDesc.getName());
            } catch (TCException e) {
                Logger.getLogger(LOVTableCellEditor.class).error(e.getLocalizedMessage(), e);
            }
        }
        return property;
    }

    public Component getComponent() {
        return m_isText ? m_textField : m_comboBox;
    }

    /**
     * Builds a new LOV delegate that reads the current m_comboBox, so m_comboBox must already be
     * assigned. The delegate's setValue does nothing, because the combo box selection is set
     * directly by the caller.
     */
    public void resetLov() {
        m_comboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation","Lightweight");
        m_lovDelegate = new IC_EditorDelegate() {

            public void setValue(Object value) {
            }

            // If dependent values remain after this cell's own entry is dropped, every property
            // that differs is set locally (the false argument) and all of them are saved in one
            // queued call. The selection is returned either way.
            public Object getCellEditorValue() {
                TCProperty property = getProperty();
                if (property != null) {
                    // The combo box selection wins over any event value collected for this same
                    // property name.
                    m_depPropValues.remove(property.getPropertyName());
                    // If the only collected entry was for this property, nothing is written here
                    // and the method just returns the selection.
                    if (!m_depPropValues.isEmpty()) {
                        final List<TCProperty> modifiedTCProps = new ArrayList<TCProperty>(0);
                        try {
                            if (!property.equalsValue(m_comboBox.getSelectedValue())) {
                                property.setPropertyData(m_comboBox.getSelectedValue(), false);
                                modifiedTCProps.add(property);
                            }

                            for (String depPropName : m_depPropValues.keySet()) {
                                TCProperty tcProperty = m_owningObject.getTCProperty(depPropName);
                                if (!tcProperty.equalsValue(m_depPropValues.get(depPropName))) {
                                    tcProperty.setPropertyData(m_depPropValues.get(depPropName), false);
                                    modifiedTCProps.add(tcProperty);
                                }
                            }
                            // The map is cleared before the queued operation runs, which is why
                            // the changed properties are kept in the final local list.
                            m_depPropValues.clear();

                            if (!modifiedTCProps.isEmpty()) {
                                // The save runs later through the session queue. Failures are
                                // shown in a MessageBox and logged, and are never reported back to
                                // the table.
                                m_owningObject.getSession().queueOperation(new AbstractAIFOperation() {

                                    public void executeOperation() throws Exception {
                                        try {
                                            m_owningObject.setTCProperties(modifiedTCProps
                                                    .toArray(new TCProperty[modifiedTCProps.size()]));
                                        } catch (Exception ex) {
                                            MessageBox.post(ex);
                                            Logger.getLogger(LOVTableCellEditor.class).error(ex.getLocalizedMessage(),
                                                    ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.getLogger(LOVTableCellEditor.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                }
                // For array properties, only the first element is returned: a selection of
                // {"A","B"} yields "A". An empty array is returned unchanged.
                Object ret = m_comboBox.getSelectedValue();
                if (m_propDesc != null && m_propDesc.isArray()) {
                    Object[] objArray = Utilities.getArray(ret);
                    if (objArray.length > 0) {
                        ret = objArray[0];
                    }
                }
                return ret;
            }

            public boolean shouldSelectCell(EventObject anEvent) {
                if (anEvent instanceof MouseEvent) {
                    MouseEvent e = (MouseEvent) anEvent;
                    // Mouse drags do not select the cell; every other mouse event, and every event
                    // that is not a mouse event, does.
                    if (e.getID() != MouseEvent.MOUSE_DRAGGED) {
                        return true;
                    }

                    return false;
                }
                return true;
            }
        };
    }

    public void setClickCountToStart(int count) {
        m_clickCountToStart = count;
    }

    public int getClickCountToStart() {
        return m_clickCountToStart;
    }

    /**
     * m_isText was last set by getTableCellEditorComponent, so this follows the mode of the cell
     * being edited.
     */
    public Object getCellEditorValue() {
        return m_isText ? m_textDelegate.getCellEditorValue() : m_lovDelegate.getCellEditorValue();
    }

    public boolean isCellEditable(EventObject anEvent) {
        return m_isText ? m_textDelegate.isCellEditable(anEvent) : m_lovDelegate.isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return m_isText ? m_textDelegate.shouldSelectCell(anEvent) : m_lovDelegate.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing() {
        return m_isText ? m_textDelegate.stopCellEditing() : m_lovDelegate.stopCellEditing();
    }

    public void cancelCellEditing() {
        if (m_isText) {
            m_textDelegate.cancelCellEditing();
        }
        else {
            m_lovDelegate.cancelCellEditing();
        }
    }

    /**
     * Stores the row and column, then resolves the descriptor. Each LOV cell gets a new
     * LOVDisplayer, delegate and listener; otherwise the text field is reused.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        m_currentRow = row;
        m_currentColumn = column;

        m_propDesc = getQCPropertyDescriptor(table, row, column);
        if (m_propDesc != null && m_propDesc.hasLOVAttached()) {
            m_comboBox = new LOVDisplayer(m_owningObject, m_propDesc,
                    (m_formIdentifier != null) ? m_formIdentifier : m_owningObject, 0);

            // In enter mode, editing stops on the "enterPressed" property change. Otherwise it
            // stops on the change event named after the property.
            String eventName = isEnterModeEnabled() ? "enterPressed" : m_propDesc.getName();
            m_comboBox.addPropertyChangeListener(eventName, new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    stopCellEditing();
                }
            });

            // This must come after m_comboBox is assigned, because the new delegate reads that
            // field.
            resetLov(); //Create lov editor delegate

            if (getLOVOperationName() != null) {
                m_comboBox.setOperationName(getLOVOperationName());
            }
            m_isText = false; // value is in combo box so it returns false

            m_lovDelegate.setValue(value);

            // The live property is preferred so that the combo box shows the stored value. The
            // cell value is used only when there is no owner or the lookup fails.
            TCProperty property = getProperty();
            if (property != null) {
                m_comboBox.setSelectedValue(property);
            }
            else {
                m_comboBox.setSelectedValue(value);
            }

            return m_comboBox;

        }

        // The text field is used when there is no descriptor or no list of values attached.
        m_textDelegate.setValue(value);
        m_isText = true; // value is in text field  so it returns true
        return m_textField;
    }

    public int getCurrentRow() {
        return m_currentRow;
    }

    public int getCurrentColumn() {
        return m_currentColumn;
    }

    protected String getLOVOperationName() {
        return null;
    }

    protected void setOwningObject(final TCComponent object) {
        m_owningObject = object;
    }

    /**
     * Returns true only when the property is found and differs from the combo box selection;
     * m_comboBox must already have been created.
     */
    public boolean isValueChanged() {

        TCProperty property = getProperty();

        if (property != null && !property.equalsValue(m_comboBox.getSelectedValue())) {

            return true;
        }

        return false;
    }

    public String getDisplayedValue() {

        return m_comboBox.getSelectedDisplayValue();
    }

    /**
     * Re-registers the event handler if an earlier removal unregistered it.
     */
    public void addCellEditorListener(CellEditorListener l) {
        super.addCellEditorListener(l);
        if (m_serviceReg == null) {
            m_serviceReg = ClientEventDispatcher.addEventHandler(this,
                    "com/teamcenter/rac/common/dynamiclov/valueChanged");
        }
    }

    public void removeCellEditorListener(CellEditorListener l) {
        super.removeCellEditorListener(l);

        // Removing any listener also unregisters the event handler. Until a listener is added
        // again, no dependent values are collected.
        if (m_serviceReg != null) {
            ClientEventDispatcher.removeEventHandler(m_serviceReg);
            m_serviceReg = null;
        }
    }

    @SuppressWarnings("unchecked")
    public void handleEvent(Event event) {
        if ("com/teamcenter/rac/common/dynamiclov/valueChanged".equals(event.getTopic())) {
            // Only events whose formIdentifier equals the form identifier, or the owning object
            // when none is set, are used. A later value for the same property name overwrites an
            // earlier one.
            if (m_owningObject != null && ((m_formIdentifier != null) ? m_formIdentifier : m_owningObject)
                    .equals(event.getProperty("formIdentifier"))) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) event.getProperty("modifiedPropertyValueMap"))
                        .entrySet()) {
                    LOVPropertyValue v = (LOVPropertyValue) entry.getValue();
                    m_depPropValues.put(entry.getKey(), v.getValue());
                }
            }
        }
        else {
            // Any other topic is rejected with an exception.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Only affects combo boxes created afterwards. No method here turns the mode off again.
     */
    public void enableEnterMode() {
        m_processEnterPressed = true;
    }

    public boolean isEnterModeEnabled() {
        return m_processEnterPressed;
    }

    /**
     * Affects the next LOVDisplayer created and the matching of events handled from now on.
     */
    public void setFormIdentifier(final Object frmId) {
        m_formIdentifier = frmId;
    }
}
