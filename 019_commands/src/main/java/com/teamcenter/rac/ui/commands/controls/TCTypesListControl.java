package com.teamcenter.rac.ui.commands.controls;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.node.LoadingObject;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.provider.node.AbstractPropertySourceContentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.IStaleListener;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

/**
 * This class is used to provide a custom widget for use by commands (and elsewhere) to present BO types to user. This widget will have a search box, a clear button to reset the widget, along with a tree view of BO types.<br>
 * Constructor of this class takes an object of type {@link IBOTypesLoader} that will act as the source of this class for populating types in the widget.
 */
public class TCTypesListControl extends Composite implements Listener, IObservableValue
{

    /* Pattern replacements for any ? and * chars */
    private static final CharSequence WILD_CARD_REPLACEMENT = ".*"; //$NON-NLS-1$
    /**
     * These replace "*" and "?" in the search text to build the regex in setSearchPattern.
     */
    private static final CharSequence SINGLE_WILD_CARD_REPLACEMENT = "."; //$NON-NLS-1$

    /* Button to clear the tree filter */
    private Button m_uiButtonClear;
    /* Tree viewer in the middle of this control */
    private IC_TypeListTreeViewer m_treeViewer;
    /* Text widget for the search text field */
    private Text m_textTypeFilter;
    /* Custom viewer filter to do the search */
    private ViewerFilter m_viewerFilter;

    private TCSession m_session;
    private IBOTypesLoader m_typesLoader;

    private String m_prefKeyMRU;
    private String m_prefKeyMRUMax;

    private final List<IChangeListener> m_changeListeners = new ArrayList<IChangeListener>();
    private final List<IStaleListener> m_staleListeners = new ArrayList<IStaleListener>();
    private final List<IDisposeListener> m_disposeListeners = new ArrayList<IDisposeListener>();
    private final List<IValueChangeListener> m_valueChangeListeners = new ArrayList<IValueChangeListener>();
    
    private Object m_oldValue;

    private String m_defaultTypeToSelect;
    /*
     * Flag to indicate if we should skip BO type page. True only if we need to show BO type page with only one type mentioned in the
     * type selector
     */
    private boolean m_skipBOTypePage = false;

    /**
     * This constructor builds no child widgets. Only createControl creates the filter field,
     * button and tree viewer, and the other constructor calls it.
     */
    public TCTypesListControl(Composite parent)
    {
        super(parent, SWT.NONE);
    }

    /**
     * @param parent
     * @param typesLoader
     * @param session
     * @param prefKeys
     */
    public TCTypesListControl(Composite parent, IBOTypesLoader typesLoader, TCSession session, String[] prefKeys)
    {
        this(parent, typesLoader, session, prefKeys, null);

    }

    /**
     * @param parent
     * @param typesLoader
     * @param session
     * @param prefKeys
     * @param defaultTypeToSelect
     */
    public TCTypesListControl(Composite parent, IBOTypesLoader typesLoader, TCSession session, String[] prefKeys,
                    String defaultTypeToSelect)
    {
        this(parent);
        this.m_typesLoader = typesLoader;
        this.m_session = session;
        this.m_defaultTypeToSelect = defaultTypeToSelect;
        // MRU keys are taken only from an array of exactly two entries, in the order list key then
        // maximum key. Any other array leaves both null, and the MRU branch stays empty.
        if (prefKeys != null && prefKeys.length == 2)
        {
            m_prefKeyMRU = prefKeys[0];
            m_prefKeyMRUMax = prefKeys[1];
        }
        createControl();
    }

    @Override
    public void addChangeListener(IChangeListener listener)
    {
        m_changeListeners.add(listener);
    }

    @Override
    public void addDisposeListener(IDisposeListener listener)
    {
        m_disposeListeners.add(listener);
    }

    public void addDoubleClickListener(IDoubleClickListener listener)
    {
        m_treeViewer.addDoubleClickListener(listener);
    }

    /**
     * Customers can register multiple delegate listeners to handle events generated from the search field, the clear button
     * and the tree.
     */
    public void addListeners(Listener delegate)
    {
        // Add search field listener to handle search as user enters text
        m_textTypeFilter.addListener(SWT.KeyUp, this);
        // Add button click listener to clear search field and clear filter
        m_uiButtonClear.addListener(SWT.Selection, this);
        m_treeViewer.getTree().addListener(SWT.Selection, this);
        // add delegate listener for any properties
        if (delegate != null)
        {
            m_textTypeFilter.addListener(SWT.KeyUp, delegate);
            m_uiButtonClear.addListener(SWT.Selection, delegate);
            m_treeViewer.getTree().addListener(SWT.Selection, delegate);
        }
    }

    @Override
    public void addStaleListener(IStaleListener listener)
    {
        m_staleListeners.add(listener);
    }

    @Override
    public void addValueChangeListener(IValueChangeListener listener)
    {
        m_valueChangeListeners.add(listener);
    }

    /**
     * @return the MRU preference keys
     */
    public String[] getMRUPreferenceKeys()
    {
        // Holds nulls when the constructor did not receive a two-entry key array.
        return new String[] { m_prefKeyMRU, m_prefKeyMRUMax };
    }

    @Override
    public Realm getRealm()
    {
        return Realm.getDefault();
    }

    /**
     * Gets the selected BO Type if it exists
     * 
     * @return the selected type or null
     */
    public TCComponentType getSelectedType()
    {

        // Root, loading and no-types nodes give null, as does an empty selection.
        ISelection selection = m_treeViewer.getSelection();

        if (selection instanceof IStructuredSelection && !selection.isEmpty())
        {
            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            if (structuredSelection.getFirstElement() instanceof TreeNode)
            {
                final TreeNode newValue = (TreeNode) structuredSelection.getFirstElement();

                final Object objectValue = newValue.getValue();
                if (objectValue instanceof TCComponentType)
                {
                    return (TCComponentType) objectValue;
                }
                else
                {
                    return null;
                }

            }
        }
        return null;
    }

    public TCSession getTCSession()
    {
        return m_session;
    }

    /**
     * @return the treeViewer
     */
    public TreeViewer getTreeViewer()
    {
        return m_treeViewer;
    }

    /**
     * Used by sub-classes to access the {@link IBOTypesLoader} passed in the constructor of this class
     * 
     * @return the types loader
     */
    public IBOTypesLoader getTypesLoader()
    {
        return m_typesLoader;
    }

    @Override
    public Object getValue()
    {
        return getSelectedType();
    }

    @Override
    public Object getValueType()
    {
        return TCComponentType.class;
    }

    /**
     * @return the viewerFilter
     */
    public ViewerFilter getViewerFilter()
    {

        // Created lazily. A filter given through setViewerFilter is returned as it is.
        if (m_viewerFilter == null)
        {
            m_viewerFilter = new IC_TypeViewerFilter();
        }
        // The pattern is recompiled from the current search text on every call, which handleEvent
        // makes on each key release.
        if (m_viewerFilter instanceof IC_TypeViewerFilter)
        {
            ((IC_TypeViewerFilter) m_viewerFilter).setSearchPattern();
        }
        return m_viewerFilter;
    }

    @Override
    public void handleEvent(Event event)
    {

        if (event.widget == m_uiButtonClear)
        {
            m_textTypeFilter.setText(""); //$NON-NLS-1$
            m_textTypeFilter.setFocus();
            m_treeViewer.resetFilters();
        }
        else if (event.widget == m_textTypeFilter)
        {
            final String filterVal = m_textTypeFilter.getText();
            // While the field still shows the placeholder text, key releases do not filter.
            if (!filterVal.equals(Messages.TypesList_filterDefaultText))
            {
                // An empty field removes all filters, so every node shows again.
                if (filterVal.length() == 0)
                {
                    m_treeViewer.resetFilters();
                }
                else
                {
                    // Expanding first lets matches under both root nodes be visible as soon as the
                    // filter is applied.
                    m_treeViewer.expandToLevel(TreeViewer.ALL_LEVELS);
                    m_treeViewer.addFilter(getViewerFilter());
                }
            }
        }
    }

    @Override
    public boolean isStale()
    {
        return false;
    }

    public boolean isTypeSelected()
    {
        return getValue() != null;
    }

    @Override
    public void removeChangeListener(IChangeListener listener)
    {
        m_changeListeners.remove(listener);
    }

    @Override
    public void removeDisposeListener(IDisposeListener listener)
    {
        m_disposeListeners.remove(listener);
    }

    @Override
    public void removeStaleListener(IStaleListener listener)
    {
        m_staleListeners.remove(listener);
    }

    @Override
    public void removeValueChangeListener(IValueChangeListener listener)
    {
        m_valueChangeListeners.remove(listener);
    }

    /**
     * The value is read only; only a warning is logged.
     */
    public void setValue(final Object value)
    {
        Logger.getLogger(TCTypesListControl.class).warn(Messages.TypesList_debugReadOnlyPrefix + value);
    }

    /**
     * Set a new viewer filter for searching BO types.
     * 
     * @param viewerFilter
     *        the viewerFilter to set
     */
    public void setViewerFilter(ViewerFilter viewerFilter)
    {
        this.m_viewerFilter = viewerFilter;
    }

    private void createControl()
    {
        final GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        setLayoutData(layoutData);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        m_textTypeFilter = new Text(this, SWT.BORDER | SWT.SINGLE);

        // Kept to restore the real text color on first focus, after the placeholder was hidden by
        // painting it in the background color.
        final Color origForeGroundColor = m_textTypeFilter.getForeground();

        // Hide the default text until the field gets focus for the first time
        m_textTypeFilter.setForeground(m_textTypeFilter.getBackground());
        m_textTypeFilter.addFocusListener(new FocusAdapter()
        {
            private boolean m_firstFilterFocus = true;

            @Override
            public void focusGained(FocusEvent event)
            {
                // The placeholder is cleared only once, and only if the field still holds it. A
                // later focus never clears what the user typed.
                if (m_firstFilterFocus
                                && m_textTypeFilter.getText().equals(Messages.TypesList_filterDefaultText))
                {
                    m_firstFilterFocus = false;

                    m_textTypeFilter.setText("");
                    m_textTypeFilter.setForeground(origForeGroundColor);
                }
            }
        });
        // Set after the focus listener is added, so the listener's placeholder check compares
        // against this text.
        m_textTypeFilter.setText(Messages.TypesList_filterDefaultText);
        m_textTypeFilter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        m_uiButtonClear = new Button(this, SWT.FLAT);
        m_uiButtonClear.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/eraser_16.png")); //$NON-NLS-1$ //$NON-NLS-2$
        m_uiButtonClear.setToolTipText(Registry.getRegistry(TCTypesListControl.class).getString("clearButton.TIP")); //$NON-NLS-1$
        final GridData d_buttonClear = new GridData(GridData.HORIZONTAL_ALIGN_END);
        d_buttonClear.horizontalAlignment = SWT.CENTER;
        m_uiButtonClear.setLayoutData(d_buttonClear);
        m_uiButtonClear.pack();

        // Make viewer filter
        m_viewerFilter = getViewerFilter();
        // SWT.SINGLE allows at most one selected row, which matches getSelectedType reading only
        // the first element.
        m_treeViewer = new IC_TypeListTreeViewer(this,
                        SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        // Spans both grid columns so the tree sits under the search field and the clear button.
        final GridData d_TypeListTreeViewer = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        // minimum height for the tree viewer
        d_TypeListTreeViewer.heightHint = 60;
        m_treeViewer.getTree().setLayoutData(d_TypeListTreeViewer);

        m_treeViewer.setContentProvider(new TreeNodeContentProvider());
        m_treeViewer.setLabelProvider(new IC_TypeLabelProvider());

        TreeNode[] rootNodes = getRootNode();
        // TreeNodeContentProvider treats the array as the top-level elements, so the two branch
        // nodes are the roots.
        m_treeViewer.setInput(rootNodes);

        m_treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {

            @Override
            public void selectionChanged(SelectionChangedEvent arg0)
            {
                fireValueChanged(arg0);
            }
        });
        // expand to the last level when tree is freshly populated
        m_treeViewer.expandToLevel(TreeViewer.ALL_LEVELS);
        // The order is fixed by getRootNode: index 0 is the MRU branch and index 1 the complete
        // list. startCompleteListLoad takes them in that same order.
        startCompleteListLoad(rootNodes[0], rootNodes[1]);

        this.addListeners(null);

    }

    /**
     * Only value-change listeners are notified, on every selection change, even when the selected
     * type is unchanged.
     */
    private void fireValueChanged(SelectionChangedEvent arg0)
    {
        final ValueDiff vd = new ValueDiff()
        {
            @Override
            public Object getNewValue()
            {
                return getValue();
            }

            @Override
            public Object getOldValue()
            {
                return m_oldValue;
            }
        };

        final ValueChangeEvent vce = new ValueChangeEvent(this, vd);

        for (IValueChangeListener listener: m_valueChangeListeners)
        {
            listener.handleValueChange(vce);
        }
        // The old value is updated after all listeners have run, so during notification
        // getOldValue still returns the previous selection.
        m_oldValue = vd.getNewValue();
    }

    private String[] getMRUTypeNames(TCSession session)
    {
        String[] result = null;
        if (m_prefKeyMRU != null && m_prefKeyMRU.length() > 0 && session != null)
        {
            final TCPreferenceService prefService = session.getPreferenceService();
            if (prefService != null)
            {
                result = prefService.getStringValues(m_prefKeyMRU);
            }
        }
        // Never returns null. A missing key, session or preference service, or an unset
        // preference, all give an empty array.
        return result == null ? new String[0] : result;
    }

    /**
     * @return the MRU node and the complete list node, both showing a loading object
     */
    private TreeNode[] getRootNode()
    {
        // The one-element array holding a single loading node is handed to both root nodes at 507
        // and 511, so both branches show the same placeholder until the background job replaces
        // their children.
        final TreeNode[] initNodes = new TreeNode[1];

        // For MRU node
        initNodes[0] = new TreeNode(new LoadingObject()); // text what to display when types are loading
        final TreeNode mruListSubNode = new TreeNode(Messages.TypesList_nodeTextMruNode);
        mruListSubNode.setChildren(initNodes);

        // For complete node
        final TreeNode completeListSubNode = new TreeNode(Messages.TypesList_nodeTextCompleteNode);
        completeListSubNode.setChildren(initNodes);
        final TreeNode[] rootNodes = { mruListSubNode, completeListSubNode };
        return rootNodes;
    }

    /**
     * @return true if there were valid types to put into the nodes
     */
    private boolean populateNodes(final TreeNode completeListSubNode, final TreeNode mruListSubNode,
                    final List<TCComponentType> validTypes)
    {
        boolean populated = false;

        if (validTypes != null && validTypes.size() > 0)
        {

            // A single valid type overrides any caller-given default. The same name is then used
            // for the selection and for the auto-open in the job's done listener.
            if (validTypes.size() == 1 && validTypes.get(0) != null)
            {
                m_defaultTypeToSelect = validTypes.get(0).getType();
                m_skipBOTypePage = true;
            }
            TCComponentType[] mruTypeArray = null;
            try
            {
                // A failure to resolve MRU names is logged and leaves the MRU branch empty, while
                // the complete list is still filled.
                mruTypeArray = m_session.getTypeService().getTypeComponents(getMRUTypeNames(m_session));
            }
            catch (TCException e)
            {
                Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
            }
            final List<TCComponentType> mruTypes = mruTypeArray == null ? Collections.EMPTY_LIST : Arrays
                            .asList(mruTypeArray);
            final List<TreeNode> mruNodes = new ArrayList<TreeNode>(mruTypes.size());

            // MRU entries keep the preference order and are dropped unless they are also in the
            // filtered valid types. Stale or excluded names never appear.
            for (final TCComponentType mruType : mruTypes)
            {
                if (validTypes.contains(mruType))
                {
                    mruNodes.add(new TreeNode(mruType));
                }
            }

            mruListSubNode.setChildren(mruNodes.toArray(new TreeNode[mruNodes.size()]));

            final List<TreeNode> completeNodes = new ArrayList<TreeNode>(validTypes.size());
            for (final TCComponentType validType : validTypes)
            {
                completeNodes.add(new TreeNode(validType));
            }
            // Only the complete list is sorted, by display name ignoring case. The comparator
            // casts every value to TCComponentType, so only type nodes may be sorted here.
            Collections.sort(completeNodes, new IC_Compararator());
            completeListSubNode.setChildren(completeNodes.toArray(new TreeNode[completeNodes.size()]));

            populated = true;
        }
        // Returns false for a null or empty list. Both branches then keep the loading placeholder
        // until the UI runnable swaps in the no-types message.
        return populated;
    }

    /**
     * @param mruListSubNode
     * @param completeListSubNode
     */
    private void startCompleteListLoad(final TreeNode mruListSubNode, final TreeNode completeListSubNode)
    {
        final Job loadCompleteListJob = new Job(Messages.TypesList_loadingJobName)
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(Messages.TypesList_loadingTaskName, IProgressMonitor.UNKNOWN);
                boolean populateValidForContext = false;
                List<TCComponentType> allVisibleClassTypes = new ArrayList<TCComponentType>();
                if (m_typesLoader != null)
                {
                    final Map<String, List<String>> baseTypes = new HashMap<>();

                    final Map<String, List<String>> excludedTypes = getTypesLoader().getExcludedTypes();

                    // A given default type replaces the loader's base types. Only that type and
                    // its displayable subtypes are then listed, with the loader's exclusions for
                    // that name.
                    final String[] baseTypeNames = m_defaultTypeToSelect != null ? new String[] { m_defaultTypeToSelect } //
                                    : getTypesLoader().getBaseTypeNames();
                    for (final String baseType : baseTypeNames)
                    {
                        // Base types with no exclusion entry, or a loader returning no exclusion
                        // map, are passed with a null list.
                        baseTypes.put(baseType, excludedTypes == null ? null : excludedTypes.get(baseType));
                    }

                    final Map<String, List<TCComponentType>> visibleClassTypeMap = TCUtilities
                                    .getDisplayableTypeComponents(m_session, baseTypes);

                    for (final List<TCComponentType> visibleTypes : visibleClassTypeMap.values())
                    {
                        allVisibleClassTypes.addAll(visibleTypes);
                    }

                    // With no displayable types at all, populateNodes is not called and the UI
                    // shows the no-types message.
                    if (!allVisibleClassTypes.isEmpty())
                    {
                        final List<TCComponentType> validTypes = m_typesLoader.filterTypes(allVisibleClassTypes);
                        populateValidForContext = populateNodes(completeListSubNode, mruListSubNode, validTypes);
                    }
                }
                monitor.done();
                final boolean populateValidForContext1 = populateValidForContext;
                // The tree may only be touched on the UI thread, so the job hands the refresh to
                // the display. The nodes' children were already replaced on the job thread, and
                // the viewer sees them only at the refresh calls below.
                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The job can finish after the control has been disposed. In that case the
                        // result is dropped and nothing is refreshed or selected.
                        if (m_treeViewer == null || m_treeViewer.getControl().isDisposed())
                        {
                            return;
                        }
                        // Only after a successful population are the selection made and the
                        // loading-completed client event fired. The empty outcome fires no event.
                        if (populateValidForContext1)
                        {
                            if (m_treeViewer == null || m_treeViewer.getControl().isDisposed())
                            {
                                return;
                            }
                            m_treeViewer.expandAll();
                            m_treeViewer.refresh(mruListSubNode);
                            m_treeViewer.refresh(completeListSubNode);
                            TCTypeService typeService = m_session.getTypeService();
                            // Selecting the appropriate type when defaultTypeToSelect is given
                            TCComponentType selectedType;
                            try
                            {
                                selectedType = typeService.getTypeComponent(m_defaultTypeToSelect);
                                TreeNode nodeToSelect;
                                if (selectedType == null)
                                {
                                    // With no default type resolved, the first MRU entry is
                                    // preferred, and the first alphabetical entry of the complete
                                    // list is the fallback. This path is reached only after
                                    // populateNodes returned true, so the complete list has at
                                    // least one child.
                                    nodeToSelect = mruListSubNode.getChildren() != null
                                                    && mruListSubNode.getChildren().length > 0 ? mruListSubNode
                                                                    .getChildren()[0] : completeListSubNode
                                                                    .getChildren()[0];
                                }
                                else
                                {
                                    // A fresh node can still select the matching row because the
                                    // JFace TreeNode equality compares the wrapped values. Any
                                    // type that is not among the loaded children selects nothing
                                    // visible.
                                    nodeToSelect = new TreeNode(selectedType);
                                }
                                m_treeViewer.setSelection(new StructuredSelection(nodeToSelect), true);
                            }
                            catch (TCException e)
                            {
                                Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
                            }
                            // FIRE THE INTERNAL EVENT TO COMMAND HANDLER
                            ClientEventDispatcher.fireEventLater(this, "Complete_List_Loading_Completed", //$NON-NLS-1$
                                            new Object[0]);
                        }
                        else
                        {
                            // The Flow should not come to this else block but still if some unhandled scenario arises
                            // make sure to put this message instead of putting a loading object
                            final TreeNode[] initNodes = new TreeNode[1];

                            // message to display when no types are available
                            initNodes[0] = new TreeNode(new NoTypesAvailableToDisplay());
                            // Both branches again share one child node, here the fixed no-types
                            // message instead of the loading placeholder.
                            mruListSubNode.setChildren(initNodes);
                            completeListSubNode.setChildren(initNodes);
                            m_treeViewer.refresh(mruListSubNode);
                            m_treeViewer.refresh(completeListSubNode);
                        }
                    }
                });
                return Status.OK_STATUS;
            }

        };
        loadCompleteListJob.addJobChangeListener(new JobChangeAdapter() {
            // This runs once the job has finished, by which time run() has already queued the tree
            // refresh. The auto-open runnable is queued after it.
            @Override
            public void done(IJobChangeEvent event)
            {
                // Only one type is available: select it and open it directly
                if (m_skipBOTypePage && m_defaultTypeToSelect != null)
                {
                    // Runs only when exactly one valid type was found (populateNodes set both
                    // fields). The control then selects that type and opens it without user input.
                    SWTUIUtilities.asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (m_treeViewer == null || m_treeViewer.getControl().isDisposed())
                            {
                                return;
                            }
                            TCComponentType selectedType;
                            try
                            {
                                selectedType = m_session.getTypeService().getTypeComponent(m_defaultTypeToSelect);
                                TreeNode nodeToSelect;
                                if (selectedType == null)
                                {
                                    nodeToSelect = completeListSubNode.getChildren() != null ? completeListSubNode
                                                    .getChildren()[0] : new TreeNode(selectedType);
                                }
                                else
                                {
                                    nodeToSelect = new TreeNode(selectedType);
                                }
                                // The simulated double click reaches the listeners added through
                                // addDoubleClickListener, just as a real double click on the row
                                // would.
                                IStructuredSelection selection = new StructuredSelection(nodeToSelect);
                                m_treeViewer.setSelection(selection, true);
                                // Now simulate double click on tree viewer
                                m_treeViewer.triggerDoubleClickEvent(new DoubleClickEvent(m_treeViewer, selection));
                            }
                            catch (TCException e)
                            {
                                Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    });
                }
            }
        });

        // Marks the load as user-initiated, so its progress is shown with the loading task name.
        loadCompleteListJob.setUser(true);
        loadCompleteListJob.setPriority(Job.INTERACTIVE);
        // The session's operation rule keeps this load from running at the same time as other jobs
        // holding a conflicting rule.
        loadCompleteListJob.setRule(m_session.getOperationJobRule());
        loadCompleteListJob.schedule();
    }

    /**
     * Sorted alphabetically in case insensitive manner. Examples
     * 
     * <pre>
     * 
     * A AAAA AAAABB BBc BBCC C CCC CCCC
     * </pre>
     * 
     * 
     */
    private static class IC_Compararator implements Comparator<TreeNode>
    {

        /**
         * Sorting "BBc" and "BBCC" gives "BBc" first, because comparing ignores case and the
         * shorter name is a prefix.
         */
        @Override
        public int compare(TreeNode arg0, TreeNode arg1)
        {
            return ((TCComponentType) arg0.getValue()).getDisplayTypeName().compareToIgnoreCase(
                            ((TCComponentType) arg1.getValue()).getDisplayTypeName());

        }
    }

    /**
     * Custom label provider to provide custom rendering for names and icons of BO types
     * 
     * 
     */
    private static class IC_TypeLabelProvider extends LabelProvider
    {

        private final Image m_defaultIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", //$NON-NLS-1$
                        "icons/defaultobject_16.png"); //$NON-NLS-1$
        private final Image m_mruIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", //$NON-NLS-1$
                        "icons/mrubutton_16.png"); //$NON-NLS-1$
        private final Image m_listIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", //$NON-NLS-1$
                        "icons/list_16.png"); //$NON-NLS-1$

        private IRenderIconTypeService m_renderIconTypeService;

        /**
         * The two root nodes carry their message strings as values. They get their icons by
         * matching those texts, so the root labels and these checks must use the same messages.
         */
        @Override
        public Image getImage(Object element)
        {
            if (element == null)
            {
                return null;
            }
            if (element instanceof TreeNode)
            {
                Object value = ((TreeNode) element).getValue();
                if (value instanceof TCComponentType)
                {
                    return getTypeImage((TCComponentType) value);
                }
                else if (value instanceof LoadingObject)
                {
                    return ((LoadingObject) value).getImage();
                }
                else if (value instanceof NoTypesAvailableToDisplay)
                {
                    return ((NoTypesAvailableToDisplay) value).getDisplayImage();
                }
                else if (value != null)
                {
                    String str = value.toString();
                    if (str.equals(Messages.TypesList_nodeTextMruNode))
                    {
                        return m_mruIcon;
                    }
                    if (str.equals(Messages.TypesList_nodeTextCompleteNode))
                    {
                        return m_listIcon;
                    }

                }
            }
            return m_defaultIcon;
        }

        @Override
        public String getText(Object element)
        {

            if (element instanceof TreeNode)
            {
                Object value = ((TreeNode) element).getValue();
                if (value instanceof TCComponentType)
                {
                    return ((TCComponentType) value).getDisplayTypeName();
                }
                else if (value != null)
                {
                    return value.toString();
                }
            }
            return ""; //$NON-NLS-1$
        }

        /** Gets the type icon from the icon render service */
        private Image getTypeImage(TCComponentType type)
        {
            // The service is looked up again on each call while it is unavailable. Until then type
            // nodes have no icon.
            if (m_renderIconTypeService == null)
            {
                m_renderIconTypeService = (IRenderIconTypeService) OSGIUtil.getService(
                                RACUICommandsActivator.getDefault(), IRenderIconTypeService.class);
            }
            if (m_renderIconTypeService != null)
            {

                return m_renderIconTypeService.getTypeImage(type, type.getTypeName(), false, "", true);
            }
            return null;
        }
    }

    /* Internal class used to extend TreeViewer to make some methods public */
    private class IC_TypeListTreeViewer extends TreeViewer
    {

        /**
         * @param parent
         * @param style
         */
        public IC_TypeListTreeViewer(Composite parent, int style)
        {
            super(parent, style);
        }

        /** Method to open the current selection in the tree viewer */
        public void triggerDoubleClickEvent(DoubleClickEvent event)
        {
            this.fireDoubleClick(event);
        }
    }

    /**
     * Filters types whose display name has a word starting with the search text, or matches the search pattern.
     * 
     * 
     */
    private class IC_TypeViewerFilter extends ViewerFilter
    {
        private Pattern m_SearchPattern;

        /**
         * Root, loading and no-types nodes always pass, so the branch structure stays visible
         * while filtering.
         */
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            // Assume we are displaying everything
            boolean display = true;
            if (element instanceof TreeNode)
            {
                // Get the type name out. This could be cached.
                Object typeObj = ((TreeNode) element).getValue();

                if (typeObj instanceof TCComponentType)
                {
                    // Both the word-prefix test and the pattern test use the lowercased display
                    // name.
                    String typeDispName = ((TCComponentType) typeObj).getDisplayTypeName().toLowerCase();

                    // Search if the text is starting with the name of the type
                    // pattern search for name is also done later
                    display = doesStartWith(typeDispName, m_textTypeFilter.getText().toLowerCase());
                    // For "rev", "Item Revision" passes on the word prefix. The pattern is only
                    // tried when no word matches.
                    if (!display && m_SearchPattern != null)
                    {
                        display = m_SearchPattern.matcher(typeDispName).matches();
                    }

                }
            }
            return display;
        }

        /**
         * Recompile the pattern made from the search text. May have some issues with quotes and double quotes.
         */
        public void setSearchPattern()
        {
            setSearchPattern(m_textTypeFilter.getText().toLowerCase());
        }

        /**
         * A search text of "it*m?" becomes "it.*m..*". Because matches() needs the whole name, the
         * text is anchored at the start, and a leading "*" is needed to find it mid-name. Any
         * other regex character, such as ".", keeps its regex meaning.
         */
        private void setSearchPattern(String searchString)
        {
            searchString = searchString.replace("*", WILD_CARD_REPLACEMENT);
            searchString = searchString.replace("?", SINGLE_WILD_CARD_REPLACEMENT) + WILD_CARD_REPLACEMENT;
            // HERE WE HAVE ADDED .* AT THE END SO THAT IT MATCHES THE BO TYPES NOT ONLY JUST CONTAINING THE SEARCHED TEXT BUT
            // ALSO AT THE BEGINNING.
            m_SearchPattern = Utilities.compilePattern(searchString, Pattern.CASE_INSENSITIVE);
        }

        /**
         * The name is split on single spaces only. An empty partial string matches every name,
         * since every word starts with it.
         */
        private boolean doesStartWith(String sourceString, String partialString)
        {
            for (String strpart : sourceString.split(" "))
            {
                if (strpart.startsWith(partialString))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Message for No types available message to show in case developer has used BO type control on some object for which there
     * are no implementations/extensions available in the system.
     * 
     */
    private static class NoTypesAvailableToDisplay extends AbstractPropertySourceContentNode
    {

        /**
         * Static, so one image is shared by all instances of the message node.
         */
        private static Image m_loadingImage = ResourceManager
                        .getPluginImage("com.teamcenter.rac.common", "icons/not_16.png");
        private IContentNode m_parent;

        @Override
        public void setObject(Object object)
        {
            // OVERRIDE TO DO NOTHING AS I WANT THIS MESSAGE TO BE IRREPLACEABLE.
        }

        /*-
         * OVERRIDDEN TO RETURN THE TEXT TO WHEN, 
         * NO BO TYPES ARE AVAILABLE IN THE APPLICATION
         * IN THE LIST/TABLE.
         */
        @Override
        public String toString()
        {
            return Registry.getRegistry(TCTypesListControl.class).getString("noTypesAvailable.MSG"); //$NON-NLS-1$
        }

        @Override
        public IContentNode getParent()
        {
            return m_parent;
        }

        @Override
        public void setParent(IContentNode parent)
        {
            m_parent = parent;
        }
        
        @Override
        public IContentNode[] getChildren(ContentViewer viewer, boolean refresh)
        {
            return new IContentNode[0];
        }
        
        @Override
        public boolean hasChildren()
        {
            return false;
        }
        
        @Override
        public void refresh()
        {
        }
        
        @Override
        public Object getAdapter(Class adapter)
        {
            return null;
        }
        
        @Override
        public Image getDisplayImage()
        {
            return m_loadingImage;
        }
    }
}
