package com.teamcenter.rac.viewer.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Dialog to save the column configuration information for a table or tree
 * viewer.
 *
 */
public class SaveColumnConfigDialog extends TitleAreaDialog
{
    /**
     * The viewer whose column configuration is being saved.
     */
    private ColumnViewer viewer;

    /**
     * The Text where the user enters the name of the column configuration to be
     * saved.
     */
    private Text nameText;

    /**
     * The Text where the user enters a description of the column configuration
     * to be saved.
     */
    private Text descText;

    /**
     * The width in pixels of the description Text.
     */
    private static final int DESC_TEXT_WIDTH = 250;

    /**
     * The height in pixels of the description Text.
     */
    private static final int DESC_TEXT_HEIGHT = 60;

    /**
     * The optional list of the column properties to save instead of the
     * properties returned by viewer.getColumnProperties(). This will be left
     * null if the contents of viewer.getColumnProperties() is to be used as the
     * list of properties to save.
     */
    private String[] suppliedColumnProperties;

    /**
     * The list of property change listeners that will be notified when a new
     * configuration is saved.
     */
    private final List<IPropertyChangeListener> propChangeListenerList = new ArrayList<IPropertyChangeListener>();

    /**
     * Set after the overwrite warning is shown, so the next OK press saves under the existing
     * name. Any key release in the name field clears it.
     */
    private boolean m_overwrite = false;

    /**
     * Create a new instance of the SaveColumnConfigDialog based on the given
     * parent shell and viewer.
     * 
     * @param parentShell
     *            the parent shell
     * @param viewer
     *            the viewer whose column configuration to save.
     */
    public SaveColumnConfigDialog(Shell parentShell, ColumnViewer viewer)
    {
        super(parentShell);
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.MAX | SWT.RESIZE);
        this.viewer = viewer;
    }

    /**
     * Create a new instance of the SaveColumnConfigDialog based on the given
     * parent shell, the viewer whose column configuration to save, and the
     * optional list of properties of the columns to be saved.
     * 
     * @param parentShell
     *            the parent shell
     * @param viewer
     *            the viewer whose column configuration to save.
     * @param addedColumnProperties
     *            the optional list of properties of the columns to be saved.
     */
    public SaveColumnConfigDialog(Shell parentShell, ColumnViewer viewer, String[] addedColumnProperties)
    {
        this(parentShell, viewer);
        this.suppliedColumnProperties = addedColumnProperties;
    }

    @Override
    protected Control createDialogArea(final Composite parentComposite)
    {
        this.getShell().setText(Messages.getString("saveColumnConfig.title")); //$NON-NLS-1$
        super.createDialogArea(parentComposite);
        setTitle(Messages.getString("saveColumnConfig.titleAreaContent")); //$NON-NLS-1$

        Composite container = new Composite(parentComposite, SWT.NONE);

        final GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        container.setLayout(gridLayout);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label nameLabel = new Label(container, SWT.NONE);
        nameLabel.setText(Messages.getString("saveColumnConfig.nameLabel")); //$NON-NLS-1$

        nameText = new Text(container, SWT.BORDER);

        final GridData nameTextGridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        nameText.setLayoutData(nameTextGridData);
        nameText.addKeyListener(new KeyListener()
        {
            @Override
            public void keyPressed(final KeyEvent e)
            {
            }

            @Override
            public void keyReleased(final KeyEvent e)
            {
                // Editing the name after the overwrite prompt restores the Save label and clears
                // the warning, so the new name is checked again.
                if (m_overwrite)
                {
                    m_overwrite = false;
                    getButton(IDialogConstants.OK_ID).setText(Messages.getString("saveColumnConfig.saveButtonLabel")); //$NON-NLS-1$
                    setMessage(null);
                }
                validateButtons();
            }
        });
        Label descLabel = new Label(container, SWT.NONE);
        descLabel.setText(Messages.getString("saveColumnConfig.descLabel")); //$NON-NLS-1$

        descText = new Text(container, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        final GridData descTextGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        descTextGridData.widthHint = DESC_TEXT_WIDTH;
        descTextGridData.heightHint = DESC_TEXT_HEIGHT;
        descText.setLayoutData(descTextGridData);
        return container;
    }

    /**
     * Enable OK button only if a User has entered the name of a new
     * configuration.
     */
    private void validateButtons()
    {
        if (nameText.getText().trim().length() == 0)
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        else
            getButton(IDialogConstants.OK_ID).setEnabled(true);
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        getButton(IDialogConstants.OK_ID).setText(Messages.getString("saveColumnConfig.saveButtonLabel")); //$NON-NLS-1$
        // The OK button exists only after the superclass has created it. It starts disabled
        // because the name is empty.
        validateButtons();
    }

    @Override
    protected void okPressed()
    {
        // The first OK press with an existing name only warns and relabels the button. The second
        // press, with m_overwrite set, saves.
        if (nameText.getText().trim().length() == 0)
        {
            // nothing to save
            return;
        }
        else if (!m_overwrite && isExistingName(nameText.getText().trim()))
        {
            // config preferences exist for this name. prompt to overwrite
            m_overwrite = true;
            setMessage(Messages.getFormattedString("saveColumnConfig.overwriteMessage", //$NON-NLS-1$
                    new Object[]
                    { nameText.getText().trim() }), IMessageProvider.WARNING);
            getButton(IDialogConstants.OK_ID).setText(Messages.getString("saveColumnConfig.overwriteLabel")); //$NON-NLS-1$
            return;
        }

        // Properties are in the on-screen column order given by getCurrentColumnProperties.
        Object[] columnPropertiesOrder = getCurrentColumnProperties();
        TreeColumn[] treeCols = new TreeColumn[0];
        TableColumn[] tableCols = new TableColumn[0];
        int numColumns = 0;
        if (viewer instanceof TreeViewer)
        {
            Tree tree = ((TreeViewer) viewer).getTree();
            numColumns = tree.getColumnCount();
            treeCols = tree.getColumns();
        }
        else if (viewer instanceof TableViewer)
        {
            Table table = ((TableViewer) viewer).getTable();
            numColumns = table.getColumnCount();
            tableCols = table.getColumns();
        }
        String widthVals[] = new String[numColumns];

        for (int i = 0; i < numColumns; i++)
        {
            if (viewer instanceof TreeViewer)
                widthVals[i] = Integer.toString(treeCols[((TreeViewer) viewer).getTree().getColumnOrder()[i]].getWidth() / 6);
            else if (viewer instanceof TableViewer)
                widthVals[i] = Integer.toString(tableCols[((TableViewer) viewer).getTable().getColumnOrder()[i]].getWidth() / 6);
        }
        // When properties are supplied, widths are matched by property name. A supplied property
        // with no current column gets "15".
        if (suppliedColumnProperties != null)
        {
            Map<String, String> propertyToWidthMap = new HashMap<String, String>();
            // This relies on there being no more column properties than columns; otherwise
            // widthVals[i] is out of bounds.
            for (int i = 0; i < columnPropertiesOrder.length; i++)
            {
                propertyToWidthMap.put((String) columnPropertiesOrder[i], widthVals[i]);
            }
            columnPropertiesOrder = new Object[suppliedColumnProperties.length];
            widthVals = new String[suppliedColumnProperties.length];
            for (int i = 0; i < suppliedColumnProperties.length; i++)
            {
                String property = suppliedColumnProperties[i];
                columnPropertiesOrder[i] = property;
                if (propertyToWidthMap.containsKey(property))
                {
                    widthVals[i] = propertyToWidthMap.get(property);
                }
                else
                {
                    widthVals[i] = "15"; //$NON-NLS-1$
                }
            }
        }
        try
        {
            // The name is trimmed before saving, so "  cfg " and "cfg" refer to the same
            // configuration.
            ColumnConfigPreferences.saveColumnConfigPrefs(columnPropertiesOrder, widthVals, nameText.getText().trim(),
                    this.descText.getText());
        }
        catch (Exception e)
        {
            // A failed save is logged. No event fires and the dialog stays open.
            Logger.getLogger(SaveColumnConfigDialog.class).error(e.getLocalizedMessage(), e);
            return;
        }
        // Listeners receive null as the old value and the trimmed name as the new value.
        firePropertyChange(this, "savedColumnConfigurationChanged", null, nameText.getText().trim()); //$NON-NLS-1$

        super.okPressed();
    }

    /**
     * Get the current, ordered list of properties of the columns in the viewer
     * whose column configuration is being saved by this dialog. The list is
     * ordered in the same manner as columns appear in the viewer.
     * 
     * @return the current, ordered list of properties of the columns in this
     *         dialog's viewer.
     */
    protected Object[] getCurrentColumnProperties()
    {
        // Maps the visual order to properties. Column order [2, 0, 1] with properties [a, b, c]
        // gives [c, a, b]. There must be one property per column.
        Object[] currentColProps = viewer.getColumnProperties();
        Object[] columnProperties = new Object[currentColProps.length];
        if (viewer instanceof TableViewer)
        {
            TableViewer tableViewer = (TableViewer) viewer;
            int[] columnOrder = tableViewer.getTable().getColumnOrder();
            for (int i = 0; i < columnOrder.length; i++)
            {
                columnProperties[i] = currentColProps[columnOrder[i]];
            }
            return columnProperties;
        }
        else if (viewer instanceof TreeViewer)
        {
            TreeViewer treeViewer = (TreeViewer) viewer;
            int[] columnOrder = treeViewer.getTree().getColumnOrder();
            for (int i = 0; i < columnOrder.length; i++)
            {
                columnProperties[i] = currentColProps[columnOrder[i]];
            }
            return columnProperties;
        }
        // A viewer that is neither a table nor a tree yields an array of nulls of the same length.
        return columnProperties;
    }

    /**
     * Add the given listener as a property change listener.
     * 
     * @param listener
     *            the listener to add.
     */
    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        propChangeListenerList.add(listener);
    }

    /**
     * Remove the given listener.
     * 
     * @param listener
     *            the listener to remove.
     */
    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        propChangeListenerList.remove(listener);
    }

    /**
     * Helper method to fire events to property changed listeners.
     * 
     * @param src
     *            the source of the event to be fired.
     * @param prop
     *            the String representing the type of the property that changed.
     * @param oldVal
     *            the old property value.
     * @param newVal
     *            the new property value.
     */
    protected void firePropertyChange(Object src, String prop, Object oldVal, Object newVal)
    {
        PropertyChangeEvent event = new PropertyChangeEvent(src, prop, oldVal, newVal);
        // Listeners are called in the order they were added; a listener added twice is called
        // twice.
        for (IPropertyChangeListener listener : propChangeListenerList)
        {
            listener.propertyChange(event);
        }
    }

    /**
     * Return true if there is a saved config prefs name = the given name.
     * 
     * @param name
     *            the name to check against existing config names.
     * @return true if there is an existing config prefs name = the given name,
     *         otherwise false.
     */
    private boolean isExistingName(String name)
    {
        String[] configNames = ColumnConfigPreferences.getConfigNames();
        boolean found = false;
        for (String existingName : configNames)
        {
            // The match is exact and case-sensitive, against the trimmed name passed in.
            if (existingName.equals(name))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Get the Text that contains the name of this column configuration.
     * 
     * @return this column configuration name Text
     */
    protected Text getColumnConfigSaveNameText()
    {
        return nameText;
    }

    /**
     * Get the Text that contains the description of this column configuration.
     * 
     * @return the column configuration description Text
     */
    protected Text getColumnConfigDescText()
    {
        return descText;
    }
}
