/*
 * Lets the user choose which properties appear as columns in a column viewer, using a two-list
 * ListManager of available and in-use ColumnProperty entries. When the dialog is built,
 * initializePropertyLists resolves a TCComponent from the input. asyncPopulateLists then queues an
 * operation that gathers the displayable property descriptors for every type found among the
 * input's elements, along with the columns now shown or stored in a saved configuration. When that
 * operation ends, the display thread removes in-use entries from the available list, fills both
 * tables and enables Save and Apply. Apply pushes the in-use list to the viewer through
 * ViewerHelper and, when a configuration name was given, saves it there too; Save passes the
 * chosen names to SaveColumnConfigDialog.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.IListManagerValidator;
import com.teamcenter.rac.util.ITableChangeListener;
import com.teamcenter.rac.util.ListManager;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.common.ColumnProperty;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Registers itself as the ListManager's table change listener, so Save and Apply follow whether
 * the reported table has rows, and removes itself again when Close, Cancel or OK is pressed.
 */
public class ColumnManagementDialog extends Dialog implements ITableChangeListener
{
    /**
     * Key names used to seed the bounds section with a default size; they are the keys JFace's
     * Dialog reads when it restores persisted bounds, so the seeded 700 x 550 becomes the size on
     * first open.
     */
    private static final String DIALOG_WIDTH = "DIALOG_WIDTH";
    private static final String DIALOG_HEIGHT = "DIALOG_HEIGHT";
    private static final Logger logger = Logger
            .getLogger(ColumnManagementDialog.class);

    /**
     * Object whose elements decide which types' properties are offered; it may adapt to a
     * TCComponent, a MultipleObjectsRootNode or an IStructuredContentProvider, and a null input is
     * accepted only when m_info reports permanent columns.
     */
    private final Object m_inputObject;
    private ListManager m_listManager;
    private ColumnViewer m_columnViewer;
    /**
     * Component resolved from the input by initializePropertyLists, with a BOM window replaced by
     * its top line; it is null only with permanent columns, and otherwise buttonPressed refuses
     * Apply and Save while it is null.
     */
    protected TCComponent m_inputComp;
    /**
     * When set, the in-use list is read from this configuration's preference, Apply also saves to
     * it, and Save is never enabled.
     */
    protected String m_savedConfigName;
    /**
     * Property names reported by the viewer helper, stored by getColumnProperties and indexed
     * there in step with the descriptors array.
     */
    private String[] m_columnPropertyNames;
    /**
     * When false, Apply is never enabled by createButtonsForButtonBar, dataLoadedUpdateButtons or
     * tableChanged.
     */
    private boolean m_applyButtonEnabled = true;
    /**
     * Set by the queued load operation once both lists are built; createButtonsForButtonBar reads
     * it to decide whether Save and Apply start disabled.
     */
    protected boolean m_isAvailablePropsListInitialized;
    /**
     * Optional listener attached to the SaveColumnConfigDialog only around its open() call in
     * saveConfig.
     */
    private IPropertyChangeListener m_savedColPropChangeListener;

    /**
     * 1024 equals JFace's IDialogConstants.CLIENT_ID, the first id set aside for custom buttons,
     * so Apply and Save (1025) cannot clash with the Close, Cancel and OK ids tested in
     * buttonPressed.
     */
    public static final int APPLY_ID = 1024;
    public static final int SAVE_ID = APPLY_ID + 1;
    /**
     * Viewer helper settings; when isPermanentColumns() is true, the dialog works without an input
     * object or component.
     */
    protected ViewerHelper.ViewerHelperInfo m_info;
    /**
     * Read by both label providers: true shows internal property names and false shows display
     * names.
     */
    private boolean m_showInternalPropNames = false;

    /**
     * Base constructor that every other overload chains to; SHELL_TRIM gives the shell a title,
     * close, minimize, maximize and a resizable border.
     */
    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject)
    {
        super(parentShell);
        setShellStyle(SWT.SHELL_TRIM);
        m_columnViewer = columnViewer;
        m_inputObject = inputObject;
    }

    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject, final ViewerHelper.ViewerHelperInfo info)
    {
        this(parentShell, columnViewer, inputObject);
        m_info = info;
    }

    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject, final IPropertyChangeListener savedColPropChangeListener,
            final boolean applyButtonEnabled)
    {
        this(parentShell, columnViewer, inputObject);
        m_applyButtonEnabled = applyButtonEnabled;
        m_savedColPropChangeListener = savedColPropChangeListener;
    }

    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject, final IPropertyChangeListener savedColPropChangeListener,
            final boolean applyButtonEnabled, final ViewerHelper.ViewerHelperInfo info)
    {
        this(parentShell, columnViewer, inputObject, savedColPropChangeListener, applyButtonEnabled);
        m_info = info;
    }

    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject, final String savedConfigName)
    {
        this(parentShell, columnViewer, inputObject);
        // This overload needs a configuration name: null fails the assertion instead of falling
        // back to the viewer's current columns.
        Assert.isNotNull(savedConfigName);
        m_savedConfigName = savedConfigName;
    }

    public ColumnManagementDialog(final Shell parentShell, final ColumnViewer columnViewer,
            final Object inputObject, final String savedConfigName,
            final ViewerHelper.ViewerHelperInfo info)
    {
        this(parentShell, columnViewer, inputObject, savedConfigName);
        m_info = info;
    }

    @Override
    protected Control createContents(final Composite parent)
    {
        // super.createContents builds the dialog area before the button bar, so the list loading
        // is normally queued before Save and Apply exist.
        final Control contents = super.createContents(parent);

        getShell().setText(getDialogTitle());
        // Sizes and places the shell at once from getInitialSize and getInitialLocation, which
        // take the bounds section from getDialogBoundsSettings into account.
        applyInitialShellSizeAndLocation();

        return contents;
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        // Create listManager
        final Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(SWTUIUtilities.defaultGridLayout(1));

        // The validator vets every move between the two lists; the dialog's own tableChanged
        // listener is added further down.
        m_listManager = new com.teamcenter.rac.util.ListManager(container);
        m_listManager.setListManagerValidator(new IC_ListManagerValidator());
        m_listManager.setAvailableListHeader(getAvailableListHeader());
        m_listManager.setAvailableListToolTip(getAvailableListToolTip());
        m_listManager.setInUseListHeader(getInUseListHeader());
        m_listManager.setInUseListToolTip(getInUseListToolTip());
        m_listManager.setAddButtonToolTip(getAddButtonToolTip());
        m_listManager.setRemoveButtonToolTip(getRemoveButtonToolTip());

        // Checkbox that switches both tables between internal property names and display names.
        final Button showInternalCheckbox = new Button(container, SWT.CHECK);
        showInternalCheckbox.setText(Messages.getString("ColumnManagementDialog.checkBoxLabel"));
        showInternalCheckbox.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(final SelectionEvent e)
            {
                final ListManager listManager = getListManager();
                // The flag is kept both in this dialog, for its label providers, and in
                // ColumnProperty's static setting, which buttonPressed resets to false when the
                // dialog closes.
                setShowInternalPropNames(showInternalCheckbox.getSelection());
                listManager.getAvailableTableViewer().refresh();
                ColumnProperty.setShowInternalPropName(showInternalCheckbox.getSelection());
                final List inUsePropList = listManager.getInUse();

                // Setting the same in-use list again makes that table redraw with the new names;
                // the selected index is read before and restored after, so the selected row stays
                // selected.
                final int iSelectedIndex = listManager.getInUseTable().getSelectionIndex();
                listManager.setInUse(inUsePropList);
                listManager.getInUseTable().setSelection(iSelectedIndex);

            }
        });

        m_listManager.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
        // Removed again in buttonPressed, so tableChanged no longer fires once the dialog is
        // closing.
        m_listManager.addTableChangeListener(this);

        // Configure available table layout
        final TableViewer availableTableViewer = m_listManager.getAvailableTableViewer();
        availableTableViewer.getTable().setHeaderVisible(true);
        availableTableViewer.getTable().setLinesVisible(true);
        // Adds the Property and Type columns and the comparator that orders the available list.
        configureAvailableTable(availableTableViewer);
        // Configure in use table layout
        final TableViewer inUseTableViewer = m_listManager.getInUseTableViewer();
        inUseTableViewer.getTable().setHeaderVisible(true);
        inUseTableViewer.getTable().setLinesVisible(true);
        // Adds the same two columns but no comparator, so in-use rows keep the order the user
        // gives them.
        configureInUseTable(inUseTableViewer);

        // Must come after both tables are configured, because the loaded data is pushed into their
        // columns.
        initializeLists();
        return container;
    }

    /**
     * The dialog title. Subclasses can override to provide their own dialog title.
     * 
     * @return String title
     */
    protected String getDialogTitle()
    {
        return Messages.getString("ColumnManagementDialog.title");
    }

    /**
     * @return the add button tooltip
     */
    protected String getAddButtonToolTip()
    {
        // The move-button tooltips come from the shared util message bundle, not from this
        // dialog's bundle.
        return com.teamcenter.rac.util.Messages.getString("ListManager.addButtonTooltip");
    }

    /**
     * @return the remove button tooltip
     */
    protected String getRemoveButtonToolTip()
    {
        return com.teamcenter.rac.util.Messages.getString("ListManager.removeButtonTooltip");
    }

    protected String getInUseListToolTip()
    {
        return Messages.getString("ColumnManagementDialog.inUseTooltip");
    }

    protected String getInUseListHeader()
    {
        return Messages.getString("ColumnManagementDialog.inUseLabel");
    }

    protected String getAvailableListToolTip()
    {
        return Messages.getString("ColumnManagementDialog.availableTooltip");
    }

    protected String getAvailableListHeader()
    {
        return Messages.getString("ColumnManagementDialog.availableLabel");
    }

    /**
     * Hook for subclasses; by default it builds the property lists from the input.
     */
    protected void initializeLists()
    {
        initializePropertyLists();
    }

    private void initializePropertyLists()
    {
        // Without permanent columns an input object is required; the user is told, both lists stay
        // empty, and Save and Apply stay disabled.
        if ((m_info == null || !m_info.isPermanentColumns()) && m_inputObject == null)
        {
            MessageBox.post(Messages.getString("ColumnManagementDialog.NoInputMessage"), //$NON-NLS-1$
                    Messages.getString("ColumnManagementDialog.NoInputTitle"), 4); //$NON-NLS-1$
            return;
        }

        // Default to retrieving a single TCComponent from input object
        TCComponent tcComponent = AdapterUtil.getAdapter(m_inputObject,
                TCComponent.class);
        // We could have a root node instead
        if (tcComponent == null)
        {
            // If the input does not adapt to a single component, the first element of a
            // MultipleObjectsRootNode that adapts to a TCComponent is used; later elements are
            // looked at again in setAvailablePropertyList.
            final MultipleObjectsRootNode rootNode = AdapterUtil
                    .getAdapter(m_inputObject, MultipleObjectsRootNode.class);
            if (rootNode != null)
            {
                for (Object obj : rootNode.getElements())
                {
                    tcComponent = AdapterUtil.getAdapter(obj, TCComponent.class);
                    if (tcComponent != null)
                    {
                        break;
                    }
                }
            }
        }
        // Check if component is a TCComponentBOMWindow-instance: if so then use its top BOM line instead
        if (tcComponent instanceof TCComponentBOMWindow)
        {
            try
            {
                // Properties come from the top BOM line instead of the window; if that lookup
                // throws, the error is logged and the window itself is kept.
                tcComponent = ((TCComponentBOMWindow) tcComponent).getTopBOMLine();
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // if we have a singular component then use it
        // if we have permanent columns we can ignore this use case
        if (tcComponent != null
                || (m_info != null && m_info.isPermanentColumns()))
        {
            // m_inputComp can be null here only in the permanent-columns case; if neither
            // condition holds, nothing is loaded and the tables stay empty.
            m_inputComp = tcComponent;
            asyncPopulateLists();
        }
    }

    /**
     * Fills srPropertyList with the displayable properties of the input component's type and of
     * each element's type. Elements come from the first source that applies: an adapted
     * IStructuredContentProvider, then a MultipleObjectsRootNode's elements, then the viewer's
     * content provider, then the component's children.
     */
    protected void setAvailablePropertyList(final Object inputObject,
            final List<ColumnProperty> srPropertyList)
    {
        Object[] listItems = null;

        // Collect type names from all inputs
        final Set<String> typeStringSet = new HashSet<String>();
        // m_inputComp is null only with permanent columns. Its type is added unless the input is
        // a MultipleObjectsRootNode, in which case only the element types count.
        // Ignore inputType if we have a MultipleObjectsRootNode
        if (m_inputComp != null && !(inputObject instanceof MultipleObjectsRootNode))
        {
            // With a MultipleObjectsRootNode input, m_inputComp is only its first adaptable
            // element, so its type is left to the element scan.
            typeStringSet.add(m_inputComp.getType());
        }

        // Try first to obtain a structured content provider by adapting the input object
        final IStructuredContentProvider structuredContentProvider = AdapterUtil
                .getAdapter(inputObject, IStructuredContentProvider.class);
        if (structuredContentProvider != null)
        {
            listItems = structuredContentProvider.getElements(inputObject);
        }
        // Fall back to check if inputObject is a MultipleObjectsRootNode instance and retrieve all
        // of its elements
        else if (inputObject instanceof MultipleObjectsRootNode)
        {
            final MultipleObjectsRootNode rootNode = (MultipleObjectsRootNode) inputObject;
            listItems = rootNode.getElements();
        }
        // Fall back to any structured content provider associated with the viewer
        else if (m_columnViewer != null
                && m_columnViewer.getContentProvider() instanceof IStructuredContentProvider)
        {
            // This branch asks the viewer's provider for the elements of m_inputComp, not of
            // inputObject, and returns at once; srPropertyList is filled by the runnable on the UI
            // thread after this method has returned.
            final IStructuredContentProvider provider = (IStructuredContentProvider) m_columnViewer
                    .getContentProvider();
            // Get the elements from the viewer's provider on the UI thread
            SWTUIUtilities.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    listColumnProperties(provider.getElements(m_inputComp), srPropertyList,
                            typeStringSet);
                }
            });
            return;
        }
        // Last fall back is to return children of the input component
        else if (m_inputComp != null)
        {
            try
            {
                // If getChildren throws, listItems stays null and only the component's own type is
                // scanned.
                listItems = m_inputComp.getChildren();
            }
            catch (final TCException e)
            {
                Logger.getLogger(ColumnManagementDialog.class).error(e.getLocalizedMessage(), e);
            }
        }

        // Reached by every branch except the viewer-provider one; listItems may be null, and then
        // only the types already in the set are scanned.
        listColumnProperties(listItems, srPropertyList, typeStringSet);
    }

    /**
     * Adds each element's type to typeStringSet, then adds a ColumnProperty for every displayable
     * property with a non-empty display name of each collected type. It adds the relation entry
     * when a Folder, Item or ItemRevision type was seen, and finally sorts by ColumnProperty's
     * natural order.
     */
    private void listColumnProperties(final Object[] listItems,
            final List<ColumnProperty> srPropertyList, final Set<String> typeStringSet)
    {
        try
        {
            boolean isFolderLine = false;
            if (listItems != null)
            {
                // comp is not reset for each element, so an element of neither kind adds the
                // previous element's type again; the set makes that repeat harmless.
                InterfaceAIFComponent comp = null;
                for (final Object obj : listItems)
                {
                    if (obj != null)
                    {
                        if (obj instanceof InterfaceAIFComponent)
                        {
                            comp = (InterfaceAIFComponent) obj;
                        }
                        else if (obj instanceof AIFComponentContext)
                        {
                            comp = ((AIFComponentContext) obj).getComponent();

                        }
                        if (comp != null)
                        {
                            typeStringSet.add(comp.getType());
                        }
                    }
                }
            }

            // Each type name is resolved only once because the set removes duplicates: ten Item
            // children plus one Folder give two lookups.
            final TCTypeService tcTypeService = OSGIUtil.getService(
                    Activator.getDefault(), TCTypeService.class);
            for (final String typeName : typeStringSet)
            {
                final TCComponentType tcType = tcTypeService.getTypeComponent(typeName);
                // if children are items, grab item, itemrev and folder
                if (tcType
                        .isTypeOf(new String[] { "Folder", "Item", "ItemRevision" }))
                { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    // One folder-like type anywhere in the set is enough to offer the relation
                    // column.
                    isFolderLine = true;
                }

                // Get descriptors for all properties of the component's type
                final TCPropertyDescriptor[] propDescs = tcType.getPropertyDescriptors();
                for (final TCPropertyDescriptor propDesc : propDescs)
                {
                    // Add to available list if the descriptor is not hidden
                    if (propDesc.isDisplayable())
                    {
                        final String displayName = propDesc.getDisplayName();
                        // Only add properties with non NULL display names
                        if (displayName != null && !displayName.isEmpty())
                        {
                            // Properties are gathered per type, so a property name found on two
                            // collected types gives two entries; the validator asks before a
                            // second one is moved into use.
                            srPropertyList.add(new ColumnProperty(propDesc));
                        }
                    }
                }
            }

            // showRelationColumn returns true, so the relation entry depends only on isFolderLine;
            // its label is null if the text lookup failed.
            if (showRelationColumn() && isFolderLine)
            {
                final String relationDisplayTextInLocale = getRelationDisplayName();
                srPropertyList.add(new ColumnProperty(
                        "relation", relationDisplayTextInLocale));
            }

            // Sorts the available Columns List
            Collections.sort(srPropertyList);
        }
        catch (final TCException exp)
        {
            // A TCException from any lookup is logged, and the list keeps what was added before
            // it, unsorted, because the sort is skipped.
            logger.error(exp.getLocalizedMessage(), exp);
        }
    }

    /**
     * Returns a section of the plugin's dialog settings in which JFace keeps this dialog's bounds;
     * the key is the runtime class name, so each subclass gets its own section.
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings()
    {
        final Activator activator = Activator.getDefault();

        if (activator != null)
        {
            final IDialogSettings allSettings = activator.getDialogSettings();
            final String id = getClass().getName();
            IDialogSettings section = allSettings
                    .getSection(id);

            if (section == null)
            {
                // Only on first use is a 700 x 550 default seeded; after that the section keeps
                // whatever JFace stores there.
                section = allSettings.addNewSection(id);
                section.put(DIALOG_WIDTH, 700);
                section.put(DIALOG_HEIGHT, 550);
            }

            return section;
        }

        // Without the plugin activator there is no settings section, and JFace falls back to its
        // computed size.
        return null;
    }

    /**
     * Set the shell's size and location to the initial size and location of the dialog.
     */
    private void applyInitialShellSizeAndLocation()
    {
        // A null size leaves the shell as it is; the location is only applied once a size has been
        // set.
        final Point initialSize = getInitialSize();
        if (initialSize != null)
        {
            final Shell shell = getShell();
            shell.setSize(initialSize);

            final Point initialLocation = getInitialLocation(initialSize);
            if (initialLocation != null)
            {
                shell.setLocation(initialLocation);
            }
        }
    }

    /**
     * Queues the loading as an operation with the operation service and applies the results on the
     * display thread when it ends. The two lists are shared between the operation and its listener
     * through the anonymous classes.
     */
    private void asyncPopulateLists()
    {
        final List<ColumnProperty> strPropertyList = new ArrayList<ColumnProperty>();
        final List<ColumnProperty> strInUsePropertyList = new ArrayList<ColumnProperty>();

        final String operationLabel = Messages
                .getString("ColumnManagementDialog.LoadingAvailablePropertiesList"); //$NON-NLS-1$
        final AbstractAIFOperation operation = new AbstractAIFOperation(operationLabel, false)
        {
            @Override
            public void executeOperation()
            {
                // Both lists are filled before the flag is set, so a true flag means both lists
                // were built.
                setAvailablePropertyList(m_inputObject, strPropertyList);
                setInUsePropertyList(strInUsePropertyList);
                m_isAvailablePropsListInitialized = true;
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(final String undoStringOverride)
            {
                // do nothing
            }

            @Override
            public void endOperation()
            {
                // Remove in use properties from the available list
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Every available entry equal to an in-use one is removed, so a property
                        // shows in only one list; 40 available and 5 in-use entries take 200
                        // equality checks.
                        for (final ColumnProperty inUseProp : strInUsePropertyList)
                        {
                            for (final Iterator<ColumnProperty> it = strPropertyList.iterator(); it
                                    .hasNext();)
                            {
                                final ColumnProperty property = it.next();
                                if (property.equals(inUseProp))
                                {
                                    it.remove();
                                }
                            }
                        }

                        // The in-use list is set first, so the available label provider, which
                        // marks entries found in use, already sees the final in-use list.
                        getListManager().setInUse(strInUsePropertyList);
                        getListManager().setAvailable(strPropertyList);
                        // Sorting and enabling the buttons come last, after both tables hold their
                        // data.
                        sortAvailableList();
                        dataLoadedUpdateButtons();
                    }
                });
            }
        });
        final IOperationService opService = OSGIUtil.getService(
                Activator.getDefault(), IOperationService.class);
        opService.queueOperation(operation);
    }

    /**
     * After the data is loaded in lists then make buttons enabled accordingly.
     */
    protected void dataLoadedUpdateButtons()
    {
        // Save is enabled only when no saved configuration is being edited, and Apply only when
        // the constructor allowed it; getButton returns null while the button bar does not exist
        // yet, so each result is checked.
        if (m_savedConfigName == null)
        {
            final Button button = getButton(SAVE_ID);
            if (button != null)
            {
                button.setEnabled(true);
            }
        }
        if (m_applyButtonEnabled)
        {
            final Button button = getButton(APPLY_ID);
            if (button != null)
            {
                button.setEnabled(true);
            }
        }
    }

    /**
     * Fills the in-use list from the viewer's current columns for m_inputComp, or from the saved
     * configuration, keeping their order.
     */
    protected void setInUsePropertyList(final List<ColumnProperty> srPropertyList)
    {
        ColumnProperty[] properties = null;

        if (m_savedConfigName == null)
        {
            // Collect the component's property names to build the template
            properties = getColumnProperties(m_inputComp);
        }
        // Use selected configuration
        else
        {
            properties = getColumnPropertiesFromConfig(m_savedConfigName);
        }

        // Add all properties to the 'in use' list
        if (properties != null)
            srPropertyList.addAll(Arrays.asList(properties));
    }

    /**
     * Fixed at true, so the relation column is offered whenever a folder-like type is present.
     */
    private boolean showRelationColumn()
    {
        return true;

    }

    /**
     * Reads the property names stored in the preference configName + "_ColumnPreferences"
     * (configuration Main reads Main_ColumnPreferences) and turns them into ColumnProperty entries
     * in their stored order.
     */
    private ColumnProperty[] getColumnPropertiesFromConfig(final String configName)
    {
        final TCPreferenceService tcPrefService = OSGIUtil.getService(
                Activator.getDefault(), TCPreferenceService.class);
        final String configPrefName = configName + "_ColumnPreferences"; //$NON-NLS-1$

        // Get saved property names from preference
        String[] columnPropertyNames = new String[0];
        try
        {
            // If reading the preference fails, the error is logged and the names stay an empty
            // array.
            columnPropertyNames = tcPrefService.getStringValues(configPrefName);
        }
        catch (final Exception excp)
        {
            logger.error(excp.getLocalizedMessage(), excp);
        }

        // Obtain descriptors for all property names in the template
        Object[] descriptors = TCUtilities.getPropDescs(columnPropertyNames);
        // If descriptors is null, try to retrieve property names from text service
        if (descriptors == null)
        {
            // When getPropDescs returns null, the text service is asked for each name's text value
            // instead, and those strings become the display names.
            try
            {
                final TCTextService tcTextService = OSGIUtil.getService(
                        Activator.getDefault(), TCTextService.class);
                descriptors = tcTextService.getTextValues(columnPropertyNames);
            }
            catch (final TCException excp)
            {
                logger.error(excp.getLocalizedMessage(), excp);
            }
        }
        if (descriptors == null)
        {
            return new ColumnProperty[0];
        }

        // Keep only displayable property descriptors and the internal property names
        final List<ColumnProperty> columnProperties = new ArrayList<ColumnProperty>(
                descriptors.length);
        // descriptors is indexed in step with columnPropertyNames, so entry i of each refers to
        // the same stored name; entries that are neither a descriptor nor a string are skipped.
        for (int iProp = 0; iProp < descriptors.length; iProp++)
        {
            // Handle TCPropertyDescriptors
            if (descriptors[iProp] instanceof TCPropertyDescriptor)
            {
                final TCPropertyDescriptor desc = (TCPropertyDescriptor) descriptors[iProp];
                // Non-displayable descriptors are dropped, so fewer columns can come back than
                // were stored.
                if (desc.isDisplayable())
                {
                    columnProperties.add(new ColumnProperty(desc));
                }
            }
            // Handle internal property names
            else if (descriptors[iProp] instanceof String)
            {
                // For string entries the property name comes from the stored name, and the display
                // text from the matching descriptor entry.
                final String propertyName = Utilities.extractPropertyName(columnPropertyNames[iProp]);
                if (propertyName.equals("relation"))
                {
                    // relation takes its label from getRelationDisplayName instead of the
                    // looked-up text.
                    final String relationDisplayTextInLocale = getRelationDisplayName();
                    columnProperties.add(new ColumnProperty(
                            "relation", relationDisplayTextInLocale));
                }
                else
                {
                    final String displayName = (String) descriptors[iProp];
                    columnProperties.add(new ColumnProperty(propertyName,
                            displayName));
                }
            }
        }
        return columnProperties.toArray(new ColumnProperty[columnProperties.size()]);
    }

    /**
     * Returns a list of all column property descriptors that are effectively used in the column
     * viewer.
     * 
     * @param component
     *            The component that will be matched against the column (and sort-) properties
     * @return List of all property descriptors.
     */
    private ColumnProperty[] getColumnProperties(final TCComponent component)
    {
        // Collect the component's property names to build the template
        m_columnPropertyNames = ViewerHelper.getViewerHelperInfo(m_columnViewer, m_info)
                .queryComponentColumnPropertyNames(component, true);

        // Obtain descriptors for all property names in the template
        Object[] descriptors = TCUtilities.getPropDescs(m_columnPropertyNames);
        // If descriptors is null, try to retrieve property names from text service
        if (descriptors == null)
        {
            // Uses the same fallback and conversion as getColumnPropertiesFromConfig, applied to
            // the names the viewer helper reports for component.
            try
            {
                final TCTextService tcTextService = OSGIUtil.getService(
                        Activator.getDefault(), TCTextService.class);
                descriptors = tcTextService.getTextValues(m_columnPropertyNames);
            }
            catch (final TCException excp)
            {
                logger.error(excp.getLocalizedMessage(), excp);
            }
        }
        if (descriptors == null)
        {
            return new ColumnProperty[0];
        }

        // Keep only displayable property descriptors and the internal property names
        final List<ColumnProperty> columnProperties = new ArrayList<ColumnProperty>(
                descriptors.length);
        // m_columnPropertyNames and descriptors share indexes; entries that are neither a
        // descriptor nor a string are skipped.
        for (int iProp = 0; iProp < descriptors.length; iProp++)
        {
            // Handle TCPropertyDescriptors
            if (descriptors[iProp] instanceof TCPropertyDescriptor)
            {
                final TCPropertyDescriptor desc = (TCPropertyDescriptor) descriptors[iProp];
                // Non-displayable descriptors are dropped, so a column the viewer shows may be
                // missing from the in-use list.
                if (desc.isDisplayable())
                {
                    columnProperties.add(new ColumnProperty(desc));
                }
            }
            // Handle internal property names
            else if (descriptors[iProp] instanceof String)
            {
                final String propertyName = Utilities.extractPropertyName(m_columnPropertyNames[iProp]);
                if (propertyName.equals("relation"))
                {
                    final String relationDisplayTextInLocale = getRelationDisplayName();
                    columnProperties.add(new ColumnProperty(
                            "relation", relationDisplayTextInLocale));
                }
                else
                {
                    final String displayName = (String) descriptors[iProp];
                    columnProperties.add(new ColumnProperty(propertyName,
                            displayName));
                }
            }
        }
        return columnProperties.toArray(new ColumnProperty[columnProperties.size()]);
    }

    /**
     * JFace calls this after createDialogArea, so the load is usually already queued; if it has
     * not finished, Save and Apply start disabled and dataLoadedUpdateButtons enables them later.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        final Button saveButton = createButton(parent, SAVE_ID,
                Messages.getString("ColumnManagementDialog.saveButtonLabel"), false); //$NON-NLS-1$
        final Button applyButton = createButton(parent, APPLY_ID,
                Messages.getString("ColumnManagementDialog.applyButtonLabel"), true); //$NON-NLS-1$
        // Close is the only standard button here; buttonPressed maps it to the OK return code.
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);

        if (!m_isAvailablePropsListInitialized)
        {
            // Disable Save and Apply button until the lists are initialized
            saveButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
        // Check applyButtonEnabled or saveButton
        else
        {
            // Once loading has finished, each button follows the same rules as
            // dataLoadedUpdateButtons.
            if (m_savedConfigName != null)
            {
                saveButton.setEnabled(false);
            }

            if (!m_applyButtonEnabled)
            {
                applyButton.setEnabled(false);
            }
        }
    }

    /**
     * Close, Cancel and OK all remove the table listener and reset ColumnProperty's static
     * internal-name flag before the dialog goes away; any other id is Apply or Save.
     */
    @Override
    protected void buttonPressed(final int buttonId)
    {
        // Handle close button pressed here, other else call super
        if (buttonId == IDialogConstants.CLOSE_ID
                || buttonId == IDialogConstants.CANCEL_ID
                || buttonId == IDialogConstants.OK_ID)
        {
            getListManager().removeTableChangeListener(this);
            ColumnProperty.setShowInternalPropName(false);
            if (buttonId == IDialogConstants.CANCEL_ID
                    || buttonId == IDialogConstants.OK_ID)
            {
                super.buttonPressed(buttonId);
                return;
            }
            else
            {
                // Close ends the dialog with the OK return code through close(), instead of
                // passing its id to Dialog's own handling.
                setReturnCode(IDialogConstants.OK_ID);
                close();
                return;
            }
        }

        // Check if the component we are viewing has been set
        if ((m_info == null || !m_info.isPermanentColumns()) && m_inputComp == null
                || m_columnViewer == null)
        {
            // Shown when no component was resolved and there are no permanent columns, or when
            // there is no viewer; && binds before ||, so a null viewer warns even with permanent
            // columns.
            MessageDialog.openWarning(
                    getShell(),
                    Messages.getString("ColumnManagementDialog.unableToSetTitle"), Messages.getString("ColumnManagementDialog.unableToSetMessage")); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        // The in-use list, in its displayed order, is what Apply and Save act on.
        final List selectedPropertyList = getListManager().getInUse();
        if (buttonId == APPLY_ID)
        {
            applyConfig(selectedPropertyList);
        }
        else if (buttonId == SAVE_ID)
        {
            saveConfig(selectedPropertyList);
        }
    }

    /**
     * Save configuration.
     * 
     * @param selectedProperties
     *            the selected properties
     */
    protected void saveConfig(final List<ColumnProperty> selectedProperties)
    {
        // Convert from strPropertyList to string
        final String[] selectedPropertyArray = new String[selectedProperties.size()];
        // Each entry becomes Type.property when it has a type name, else just the property name;
        // property weight on type Part gives Part.weight.
        ColumnProperty columnProperty;
        for (int i = 0; i < selectedProperties.size(); i++)
        {
            columnProperty = selectedProperties.get(i);
            if (columnProperty.getTypeName() != null)
            {
                selectedPropertyArray[i] = columnProperty.getTypeName() + "."
                        + columnProperty.getPropertyName();
            }
            else
            {
                selectedPropertyArray[i] = columnProperty.getPropertyName();
            }
        }

        // Add name for this column config
        final SaveColumnConfigDialog dialog = new SaveColumnConfigDialog(getShell(), m_columnViewer,
                selectedPropertyArray);
        if (m_savedColPropChangeListener != null)
        {
            // The listener is added just before open() and removed right after open() returns.
            dialog.addPropertyChangeListener(m_savedColPropChangeListener);
        }
        dialog.open();
        if (m_savedColPropChangeListener != null)
        {
            dialog.removePropertyChangeListener(m_savedColPropChangeListener);
        }

    }

    /**
     * Apply config.
     * 
     * @param selectedProperties
     *            the selected properties
     */
    protected void applyConfig(final List<ColumnProperty> selectedProperties)
    {
        // Without a saved configuration the columns are only set on the viewer; otherwise they are
        // also written to that configuration, and a TCException there is logged, not shown to the
        // user.
        if (m_savedConfigName == null)
        {
            ViewerHelper.setNewViewerColumns(m_columnViewer, m_inputObject, selectedProperties, m_info);
        }
        // Apply the columns and save them to the selected configuration
        else
        {
            try
            {
                ViewerHelper.setViewerColumnsAndSaveConfig(m_savedConfigName, m_columnViewer,
                        m_inputObject, selectedProperties, m_info);
            }
            catch (final TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

    }

    @Override
    public void tableChanged(final Table table)
    {
        // Called by the ListManager when a table changes; an empty table disables both buttons,
        // and otherwise each button is enabled under the same rules as dataLoadedUpdateButtons.
        if (table.getItemCount() == 0)
        {
            getButton(SAVE_ID).setEnabled(false);
            getButton(APPLY_ID).setEnabled(false);
        }
        else
        {
            if (m_savedConfigName == null)
            {
                getButton(SAVE_ID).setEnabled(true);
            }

            if (m_applyButtonEnabled)
            {
                getButton(APPLY_ID).setEnabled(true);
            }
        }
    }

    /**
     * @return the currently installed list manager. Created during createDialogArea.
     */
    public ListManager getListManager()
    {
        return m_listManager;
    }

    /**
     * Configures the columns and sorting of the available attribute table.
     * 
     * @param tv
     *            TableViewer for available attribute list
     */
    private void configureAvailableTable(final TableViewer tv)
    {
        // Create TableViewerColumn and label provider for the first 'Property' column
        final DelegatingStyledCellLabelProvider modLabelProvider = new DelegatingStyledCellLabelProvider(
                new IC_AvailablePropertiesLabelProvider());
        // The Property column goes through a styled delegating provider so that entries already in
        // use can be drawn differently.
        final TableViewerColumn propertyViewerColumn = new TableViewerColumn(tv, SWT.NONE);
        propertyViewerColumn.setLabelProvider(modLabelProvider);

        final TableColumn propertyColumn = propertyViewerColumn.getColumn();
        // The column data, property or type, tells the comparator which field to compare.
        propertyColumn.setData("property");
        propertyColumn.setText(Messages.getString("ColumnManagementDialog.propertyLabel"));
        propertyColumn.setMoveable(false);
        propertyColumn.setResizable(true);
        propertyColumn.setWidth(130);

        // Create TableViewerColumn and label provider for the second 'Type' column
        final TableViewerColumn typeViewerColumn = new TableViewerColumn(tv, SWT.NONE);
        typeViewerColumn.setLabelProvider(new IC_AvailableTypeColumnLabelProvider());

        final TableColumn typeColumn = typeViewerColumn.getColumn();
        typeColumn.setData("type");
        typeColumn.setText(Messages.getString("ColumnManagementDialog.typeLabel"));
        typeColumn.setMoveable(false);
        typeColumn.setResizable(true);
        typeColumn.setWidth(120);

        // The comparator reads the sort column and direction from the table on every comparison,
        // so changing them and refreshing reorders the list.
        tv.setComparator(new ViewerComparator()
        {
            @Override
            public int compare(final Viewer viewer, Object e1, Object e2)
            {
                // Retrieve table and its sort column
                final Table table = tv.getTable();
                final TableColumn currentSortColumn = table.getSortColumn();
                final int sortDirection = table.getSortDirection();
                // Return equals whenever table has no sort direction specified, this should be an
                // indicator that the table should not have any sorted order
                int compareResult = 0;

                // With no sort column or with SWT.NONE, every pair compares equal and the input
                // order is kept.
                if (currentSortColumn != null && sortDirection != SWT.NONE)
                {
                    // Make sure we flip logic depending on sort order is ascending (SWT.UP) or
                    // descending (SWT.DOWN)
                    if (sortDirection == SWT.DOWN)
                    {
                        // Swapping the two elements turns an ascending comparison into a
                        // descending one without a second code path.
                        final Object tmp = e2;
                        e2 = e1;
                        e1 = tmp;
                    }
                    // Cast the elements to ColumnProperty instance
                    final ColumnProperty cp1 = (ColumnProperty) e1;
                    final ColumnProperty cp2 = (ColumnProperty) e2;

                    // Determine sort order based on the respective data property assigned to the
                    // table column
                    if ("property".equals(currentSortColumn.getData()))
                    {
                        // Display names are compared with String.compareTo, which is
                        // case-sensitive: Zone sorts before area.
                        compareResult = cp1.getDisplayName().compareTo(
                                cp2.getDisplayName());
                    }
                    else if ("type".equals(currentSortColumn.getData()))
                    {
                        String cp1DisplayTypeName = cp1.getDisplayTypeName();
                        String cp2DisplayTypeName = cp2.getDisplayTypeName();

                        // A missing type name counts as empty, so it sorts first when ascending.
                        if (cp1DisplayTypeName == null)
                        {
                            cp1DisplayTypeName = "";
                        }
                        if (cp2DisplayTypeName == null)
                        {
                            cp2DisplayTypeName = "";
                        }

                        compareResult = cp1DisplayTypeName.compareTo(cp2DisplayTypeName);
                    }
                }
                return compareResult;
            }
        });
    }

    /**
     * Configures the columns of the chosen list table.
     * 
     * @param tv
     *            TableViewer for chosen list
     */
    private void configureInUseTable(final TableViewer tv)
    {
        // Create TableViewerColumn and label provider for the first 'Property' column
        DelegatingStyledCellLabelProvider modLabelProvider = new DelegatingStyledCellLabelProvider(
                new IC_InUsePropertiesLabelProvider());
        // Mirrors the available table's columns, but its Property provider never styles entries,
        // and it reuses the available Type provider.
        final TableViewerColumn propertyViewerColumn = new TableViewerColumn(tv, SWT.NONE);
        propertyViewerColumn.setLabelProvider(modLabelProvider);

        final TableColumn propertyColumn = propertyViewerColumn.getColumn();
        propertyColumn.setData("property");
        propertyColumn.setText(Messages.getString("ColumnManagementDialog.propertyLabel"));
        propertyColumn.setMoveable(false);
        propertyColumn.setResizable(true);
        propertyColumn.setWidth(130);

        // Create TableViewerColumn and label provider for the second 'Type' column
        final TableViewerColumn typeViewerColumn = new TableViewerColumn(tv, SWT.NONE);
        typeViewerColumn.setLabelProvider(new IC_AvailableTypeColumnLabelProvider());

        final TableColumn typeColumn = typeViewerColumn.getColumn();
        typeColumn.setData("type");
        typeColumn.setText(Messages.getString("ColumnManagementDialog.typeLabel"));
        typeColumn.setMoveable(false);
        typeColumn.setResizable(true);
        typeColumn.setWidth(120);
    }

    /**
     * Perform default sort of the 'available' attribute list
     */
    protected void sortAvailableList()
    {
        final Table table = getListManager().getAvailableTableViewer().getTable();
        // Sort first by the first column (attribute name) and then sort by the second column (type
        // name)
        for (int i = 0; i < 2; i++)
        {
            // The loop ends with column 1, the Type column, as the sort column in ascending order;
            // the refresh then reorders rows by display type name.
            table.setSortColumn(table.getColumn(i));
            table.setSortDirection(SWT.UP);
        }

        getListManager().getAvailableTableViewer().refresh();
    }

    // Returns the flag if user wants to see internal prop names or not.
    public boolean getShowInternalPropNames()
    {
        return m_showInternalPropNames;
    }

    public void setShowInternalPropNames(final boolean showInternalPropNames)
    {
        m_showInternalPropNames = showInternalPropNames;
    }

    private String getRelationDisplayName()
    {
        String relationDisplayTextInLocale = null;
        final TCTextService tcTextService = OSGIUtil.getService(
                Activator.getDefault(), TCTextService.class);
        try
        {
            // Returns the localized text for the key relation, or null when the lookup throws.
            relationDisplayTextInLocale = tcTextService.getTextValue("relation");
        }
        catch (final TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return relationDisplayTextInLocale;
    }

    /**
     * Provides icons, text and fonts for rows in the 'available' attribute list table.
     */
    private final class IC_AvailablePropertiesLabelProvider extends ColumnLabelProvider implements
            DelegatingStyledCellLabelProvider.IStyledLabelProvider

    {
        // Used to evaluate if the property is in use or not, this is to show property in italics if
        // used
        private final IC_ListManagerValidator m_Validator;

        private IC_AvailablePropertiesLabelProvider()
        {
            // The validator is used only for its name search, to mark entries that are already in
            // use.
            m_Validator = new IC_ListManagerValidator();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getText(final Object element)
        {
            // Shows the internal name when the checkbox is on and the display name otherwise.
            if (m_showInternalPropNames)
            {
                return ((ColumnProperty) element).getPropertyName();
            }
            return ((ColumnProperty) element).getDisplayName();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Image getImage(final Object element)
        {
            return ((ColumnProperty) element).getPropertyImage();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public StyledString getStyledText(final Object element)
        {
            final String propStr = getText(element);
            final StyledString strBuffer = new StyledString(propStr);

            if (isAlreadySelected(element))
            {
                // Entries whose property name is in the in-use list get JFace's qualifier styler
                // over their whole text.
                strBuffer.setStyle(0, propStr.length(), StyledString.QUALIFIER_STYLER);
            }
            return strBuffer;
        }

        private boolean isAlreadySelected(final Object element)
        {
            // Matching is by property name only, so an entry of another type with the same name is
            // also marked.
            final String prop = ((ColumnProperty) element).getPropertyName();
            if (m_Validator.findFirstPropertyThatMatches(prop, m_listManager.getInUse()) != null)
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Provides values for the Type column in the 'available' list.
     */
    private static final class IC_AvailableTypeColumnLabelProvider extends ColumnLabelProvider
    {
        @Override
        public String getText(final Object element)
        {
            // Type text and image for both tables; the available comparator treats a null type
            // name as empty.
            return ((ColumnProperty) element).getDisplayTypeName();
        }

        @Override
        public Image getImage(final Object element)
        {
            return ((ColumnProperty) element).getTypeImage();
        }
    }

    /**
     * Unlike the available provider, it applies no style, because every entry in this table is
     * already in use.
     */
    private final class IC_InUsePropertiesLabelProvider extends ColumnLabelProvider implements
            DelegatingStyledCellLabelProvider.IStyledLabelProvider
    {
        private final IC_ListManagerValidator m_Validator;

        private IC_InUsePropertiesLabelProvider()
        {
            m_Validator = new IC_ListManagerValidator();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getText(final Object element)
        {
            if (m_showInternalPropNames)
            {
                return ((ColumnProperty) element).getPropertyName();
            }
            return ((ColumnProperty) element).getDisplayName();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Image getImage(final Object element)
        {
            return ((ColumnProperty) element).getPropertyImage();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public StyledString getStyledText(final Object element)
        {
            final String propStr = getText(element);
            final StyledString strBuffer = new StyledString(propStr);
            return strBuffer;
        }

    }

    /**
     * IC_ListManagerValidator checks moves between the lists: a property whose name is already in
     * the target list, or which is selected more than once, is only moved after the user confirms.
     */

    private final class IC_ListManagerValidator implements IListManagerValidator
    {

        /**
         * Returns true at once if any element is already in the target, which approves moves
         * within a list. Otherwise each property name that is in the target as a different object,
         * or appears twice in the selection, prompts once; declining removes every selected entry
         * with that name. Moving two entries named weight into an empty in-use list prompts on the
         * second, and declining removes both and returns false.
         */
        @Override
        public boolean isApprovedMove(final Collection<Object> dragSelection,
                final Collection<Object> targetCollection)
        {
            // Property names already seen in the drag selection
            final ArrayList<String> new_availableList = new ArrayList<String>();
            // Property names for which the user was already asked
            final ArrayList<String> promptedList = new ArrayList<String>();
            // Elements the user declined to move
            final HashSet<Object> removeList = new HashSet<Object>();
            for (Iterator<Object> i = dragSelection.iterator(); i.hasNext();)
            {
                final Object newElement = i.next();
                if (newElement instanceof ColumnProperty)
                {
                    // check for quick return -> no containment check if dragged
                    // on the list
                    if (targetCollection.contains(newElement))
                    {
                        // Containment means the drop stays within one list, so no duplicate check
                        // is done for any element.
                        return true;
                    }

                    // Same property name already in the target list
                    final String elementValue = ((ColumnProperty) newElement).getPropertyName();
                    final ColumnProperty targetElement = findFirstPropertyThatMatches(elementValue,
                            targetCollection);
                    // promptedList stops a name from prompting twice in one move, whatever the
                    // first answer was.
                    if (targetElement != null && targetElement != newElement
                            && !promptedList.contains(elementValue))
                    {
                        if (!promptUser((ColumnProperty) newElement))
                        {
                            // All selected entries with this name are removed, not just the
                            // current one.
                            removeList.addAll(findDuplicateProperties(elementValue, dragSelection));
                        }
                        promptedList.add(elementValue);
                    }

                    // Same property name selected more than once
                    if (new_availableList.contains(elementValue)
                            && !promptedList.contains(elementValue))
                    {
                        if (!promptUser((ColumnProperty) newElement))
                        {
                            removeList.addAll(findDuplicateProperties(elementValue, dragSelection));
                        }
                        promptedList.add(elementValue);
                    }

                    // The name is recorded after the checks, so an element is never counted as its
                    // own duplicate.
                    new_availableList.add(elementValue);
                }
            }

            // The items in the removeList must never be moved to in use list
            dragSelection.removeAll(removeList);
            // obey DnD and indicate to add event was rejected
            return !dragSelection.isEmpty();
        }

        /**
         * Linear scan that returns the first ColumnProperty with exactly this property name, or
         * null; items that are not ColumnProperty are skipped.
         */
        private ColumnProperty findFirstPropertyThatMatches(final String message,
                final Collection<Object> in)
        {
            for (final Object o : in)
            {
                if (o instanceof ColumnProperty)
                {
                    if (((ColumnProperty) o).getPropertyName().equals(message))
                    {
                        return (ColumnProperty) o;
                    }
                }
            }
            return null;
        }

        /**
         * Collects every ColumnProperty in the collection with this property name, so declining
         * one removes all of its copies from the move.
         */
        private HashSet<Object> findDuplicateProperties(final String message,
                final Collection<Object> in)
        {
            final HashSet<Object> duplicateSet = new HashSet<Object>();

            for (final Object o : in)
            {
                if (o instanceof ColumnProperty)
                {
                    if (((ColumnProperty) o).getPropertyName().equals(message))
                    {
                        duplicateSet.add(o);
                    }
                }
            }

            return duplicateSet;
        }

        /**
         * Asks the user to confirm a duplicate; true means go ahead. The message is the bundle
         * text followed directly by the display name, with nothing in between.
         */
        private boolean promptUser(final ColumnProperty element)
        {
            final String dupPropertyMsg = Messages
                    .getString("ColumManagementDialog.duplicatePropertyMessage");
            final StringBuilder message = new StringBuilder(dupPropertyMsg);
            message.append(element.getDisplayName());

            return MessageDialog.openConfirm(
                    getShell(),
                    Messages.getString("ColumManagementDialog.duplicatePropertyTitle"),
                    message.toString());
        }
    }
}
