/*
 * Wraps a LOVViewModel in a Swing panel that puts a selection view in the center and a data view
 * on the east, both built over the same model. Each public constructor builds a view model for its
 * kind of source and passes it to the private constructor, which creates the views and then
 * subscribes a listener to the model. That listener passes on only the model's own property event
 * and "enterPressed" to this panel's listeners, always on the event dispatch thread. Most getters
 * and setters hand the call straight to the model; length limit and mandatory go to the selection
 * view, and always-on-top goes to the data view. closeSignaled undoes the subscription.
 */
package com.teamcenter.rac.common.lov.view.components;

import com.teamcenter.rac.common.lov.view.ILOVDisplayer;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.InterfaceSignalOnClose;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Swing list of values widget: a text field with a drop down button (the selection view) and the
 * drop down of the values (the data view), over a LOVViewModel. The changes of the value of the
 * property, and "enterPressed", are told to the property change listeners of this component
 * under the property name. The style is the selection mode of the drop down
 * (ListSelectionModel.SINGLE_SELECTION, or MULTIPLE_INTERVAL_SELECTION for several values).
 */
public class LOVDisplayer extends JPanel implements ILOVDisplayer, InterfaceSignalOnClose
{
    private static final long serialVersionUID = 1L;

    private final LOVViewModel m_viewModel;

    private LOVSelectionDisplayView m_selectionDisplayView;

    private LOVDataDisplayView m_dataDisplayView;

    /**
     * Reads m_viewModel only when an event arrives, so creating the listener before the
     * constructor assigns the field is harmless.
     */
    private final PropertyChangeListener m_modelListener = new PropertyChangeListener()
    {
        public void propertyChange(final PropertyChangeEvent event)
        {
            String name = event.getPropertyName();
            // The property name is read from the model for each event, so a later setPropertyData
            // that changes the name also changes which events pass.
            if (name == null || !(name.equals(m_viewModel.getPropertyName()) || name.equals("enterPressed")))
            {
                return;
            }
            Runnable forward = new Runnable()
            {
                public void run()
                {
                    // Component.firePropertyChange sends nothing when the old and new values are
                    // equal and non-null, so an event that repeats a value is dropped here.
                    firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
                }
            };
            // Listeners therefore always run on the dispatch thread: synchronously when the model
            // fires there, otherwise queued in arrival order.
            if (SwingUtilities.isEventDispatchThread())
            {
                forward.run();
            }
            else
            {
                SwingUtilities.invokeLater(forward);
            }
        }
    };

    public LOVDisplayer(TCPropertyDescriptor descriptor)
    {
        // Single selection, no multi-value flag, no form.
        this(new LOVViewModel(descriptor, false, null), ListSelectionModel.SINGLE_SELECTION);
    }

    public LOVDisplayer(TCComponentListOfValues lov)
    {
        this(new LOVViewModel(lov, null, null), ListSelectionModel.SINGLE_SELECTION);
    }

    public LOVDisplayer(TCComponent component, TCPropertyDescriptor descriptor)
    {
        this(component, descriptor, null, ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @param formIdentifier the form the widget is on, null for none
     * @param style ListSelectionModel.SINGLE_SELECTION or MULTIPLE_INTERVAL_SELECTION
     */
    public LOVDisplayer(TCComponent component, TCPropertyDescriptor descriptor, Object formIdentifier, int style)
    {
        // The style decides the multi-value flag: only MULTIPLE_INTERVAL_SELECTION gives true, so
        // SINGLE_INTERVAL_SELECTION is treated as single. A null component builds the model from
        // the descriptor alone.
        this(component != null ? new LOVViewModel(component, descriptor, isMultiSelect(style), formIdentifier)
                : new LOVViewModel(descriptor, isMultiSelect(style), formIdentifier), style);
    }

    /**
     * A widget for a property of any owner (such as a query).
     */
    public LOVDisplayer(Object owner, String propertyName, int propertyType, boolean multiValued, Object formIdentifier, int style)
    {
        this(new LOVViewModel(owner, propertyName, propertyType, multiValued, formIdentifier, null), style);
    }

    /**
     * Order matters: the model is assigned before the views that take it are built, and the
     * listener is added last, after both views exist.
     */
    private LOVDisplayer(LOVViewModel viewModel, int style)
    {
        super(new BorderLayout());
        m_viewModel = viewModel;
        m_selectionDisplayView = new LOVSelectionDisplayView(m_viewModel);
        m_dataDisplayView = new LOVDataDisplayView(m_viewModel, style);
        add(m_selectionDisplayView, BorderLayout.CENTER);
        add(m_dataDisplayView, BorderLayout.EAST);
        m_viewModel.addPropertyChangeListener(m_modelListener);
    }

    private static boolean isMultiSelect(int style)
    {
        return style == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }

    public LOVViewModel getViewModel()
    {
        return m_viewModel;
    }

    @Override
    public Object getSelectedValue()
    {
        return m_viewModel.getSelectedValue();
    }

    @Override
    public String getSelectedDisplayValue()
    {
        return m_viewModel.getSelectedDisplayValue();
    }

    public String[] getUIFValues()
    {
        return m_viewModel.getUIFValues();
    }

    @Override
    public void setSelectedValue(Object value)
    {
        m_viewModel.setSelectedValue(value);
    }

    @Override
    public void setSelectedValue(Object value, Object displayValue)
    {
        m_viewModel.setSelectedValue(value, displayValue);
    }

    @Override
    public void setSelectedValue(TCProperty property)
    {
        m_viewModel.setSelectedValue(property);
    }

    @Override
    public void setDefaultValue(Object value)
    {
        m_viewModel.setDefaultValue(value);
    }

    @Override
    public void clearSelection()
    {
        m_viewModel.clearSelection();
    }

    @Override
    public boolean isPropertyModified(TCProperty property)
    {
        return m_viewModel.isPropertyModified(property);
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty property)
    {
        return m_viewModel.getPropertyToSave(property);
    }

    @Override
    public void setPropertyData(TCComponent component, TCPropertyDescriptor descriptor)
    {
        m_viewModel.setPropertyData(component, descriptor);
    }

    @Override
    public void setOperationName(String operationName)
    {
        m_viewModel.setOperationName(operationName);
    }

    @Override
    public void setMultipleSelectionDelimiter(String delimiter)
    {
        m_viewModel.setMultipleSelectionDelimiter(delimiter);
    }

    @Override
    public void setLengthLimit(int lengthLimit)
    {
        // The limit goes to the text field view, not to the model.
        m_selectionDisplayView.setLengthLimit(lengthLimit);
    }

    /**
     * Passed to the model unchanged; this class does not read it back.
     */
    public void setPushModel(boolean pushModel)
    {
        m_viewModel.setPushModel(pushModel);
    }

    public boolean isMandatory()
    {
        return m_selectionDisplayView.isMandatory();
    }

    public void setMandatory(boolean mandatory)
    {
        m_selectionDisplayView.setMandatory(mandatory);
    }

    /**
     * Keeps the drop down window above the other windows while it is shown.
     */
    public void setAlwaysOnTop(boolean onTop)
    {
        m_dataDisplayView.setAlwaysOnTop(onTop);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Container.setEnabled does not reach children, so the selection view is switched by hand;
        // the data view is left as it is.
        super.setEnabled(enabled);
        if (m_selectionDisplayView != null)
        {
            m_selectionDisplayView.setEnabled(enabled);
        }
    }

    /**
     * Ends the widget: it no longer hears the model, and the model no longer hears the events of
     * the form.
     */
    @Override
    public void closeSignaled()
    {
        // After this the panel stops passing on model events. The panel itself stays usable, but
        // its listeners hear nothing more.
        m_viewModel.removePropertyChangeListener(m_modelListener);
        m_viewModel.removeServiceRegistration();
        m_viewModel.removePropertyHolderEntry();
    }
}
