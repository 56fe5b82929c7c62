package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.viewer.common.ColumnProperty;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * A dialog which lists in the lhs the properties which can be added to the table corresponding to the passed
 * in ColumnViewer and on the rhs the properties which are currently added as columns. Unlike the parent
 * dialog, a column selection dialog will not add the selected properties to the passed-in
 * <code>ColumnViewer</code> on its own. This must be done by the action which launched the dialog.
 * 
 * @see ColumnManagementDialog
 */
public class ColumnSelectionDialog extends ColumnManagementDialog {

    /**
     * The previously selected properties, shown as in use when the dialog opens.
     */
    private Object[] m_prevSelectedProps;
    /** The list containing all selected properties */
    private List<Object> m_selectedColumnProperties = Collections.emptyList();

    /**
     * Creates a dialog instance
     * 
     * @param parentShell
     *            shell under which this dialog is created
     * @param viewer
     *            viewer to which columns will be added / removed
     * @param pluginData
     *            the object upon which the column configuration will be launched
     * @param prevSelectedProps
     *            The list of previously selected item properties
     */
    public ColumnSelectionDialog( Shell parentShell, ColumnViewer viewer, Object pluginData,
            Object[] prevSelectedProps ) {
        super(parentShell, viewer, pluginData);
        m_prevSelectedProps = prevSelectedProps;
    }

    /**
     * @return The list of selected column properties
     */
    public List<Object> getSelectedProperties() {
        // Empty until OK is pressed. On cancel it stays the immutable empty list.
        return m_selectedColumnProperties;
    }

    /**
     * Enables the 'OK' button and makes it the default button if there is at least one element in the
     * table; otherwise makes the 'Cancel' button the default button.
     */
    @Override
    public void tableChanged( Table table ) {
        // With rows, OK is enabled and becomes the default button. With none, Cancel becomes the
        // default button.
        boolean isThereProperty = table.getItemCount() != 0;
        Button button = getButton(IDialogConstants.OK_ID);
        if( isThereProperty ) {
            button.setEnabled(isThereProperty);
            // Set the button to be the "ok" button.
            Shell shell = button.getShell();
            if( shell != null ) {
                shell.setDefaultButton(button);
            }
        }
        else {
            Button cancelBtn = getButton(IDialogConstants.CANCEL_ID);
            Shell shell = cancelBtn.getShell();
            if( shell != null ) {
                shell.setDefaultButton(cancelBtn);
            }
        }
    }

    /**
     * Overrides {@link #okPressed()}: Stores the selected properties
     */
    @Override
    protected void okPressed() {
        // The in-use list is copied before super.okPressed closes the dialog and disposes its
        // widgets.
        m_selectedColumnProperties = getListManager().getInUse();
        super.okPressed();
    }

    /**
     * Overrides {@link Dialog#createButtonsForButtonBar(Composite)}: Creates the OK and CANCEL buttons and
     * disables the OK button if no property has been selected
     */
    @Override
    protected void createButtonsForButtonBar( Composite parent ) {
        Button okBtn = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
        // Cancel starts as the default button. OK takes over only when something is already in
        // use.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);

        // Disables the ok button if no property is available
        if( !m_isAvailablePropsListInitialized ) {
            // Until the parent has finished loading the available properties, there is nothing to
            // confirm.
            okBtn.setEnabled(false);
        }
        else {
            boolean anythingToSelect = !getListManager().getInUse().isEmpty();
            okBtn.setEnabled(anythingToSelect);
            if( anythingToSelect ) {
                Shell shell = parent.getShell();
                if( shell != null ) {
                    shell.setDefaultButton(okBtn);
                }
            }
        }

    }

    /**
     * {@inheritDoc}<br/>
     * In this case, overridden to do nothing.
     */
    @Override
    protected void dataLoadedUpdateButtons() {
        // Nothing to be done here.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getAddButtonToolTip() {
        return Messages.getString("ColumnSelectionDialog.AddButtonToolTip"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getAvailableListHeader() {
        return Messages.getString("ColumnSelectionDialog.AvailableListHeader"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getAvailableListToolTip() {
        return Messages.getString("ColumnSelectionDialog.AvailableListToolTip"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDialogTitle() {
        return Messages.getString("ColumnSelectionDialog.DialogTitle"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getInUseListHeader() {
        return Messages.getString("ColumnSelectionDialog.InUseListHeader"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getRemoveButtonToolTip() {
        return Messages.getString("ColumnSelectionDialog.RemoveButtonToolTip"); //$NON-NLS-1$
    }

    /**
     * Passes the given properties to the parent's in-use list handling instead of the available list.
     * 
     * @param availableProperties
     *            properties to be set.
     */
    @Override
    protected void setAvailablePropertyList( Object m_viewerDataObj_tmp, List<ColumnProperty> availableProperties ) {
        // The properties the parent would show as available are routed into its in-use handling,
        // which in this class goes through the override below.
        super.setInUsePropertyList(availableProperties);
    }

    /**
     * Adds the previously selected properties to the given list.
     */
    @Override
    protected void setInUsePropertyList( List<ColumnProperty> propertyDatas ) {
        // A null or empty previous selection adds nothing. Only ColumnProperty entries are added,
        // and other objects are silently dropped.
        if( m_prevSelectedProps == null || m_prevSelectedProps.length <= 0 ) {
            return;
        }
        for( Object prevSelectedProp : m_prevSelectedProps ) {
            if( prevSelectedProp instanceof ColumnProperty ) {
                propertyDatas.add((ColumnProperty) prevSelectedProp);
            }
        }
    }

}
