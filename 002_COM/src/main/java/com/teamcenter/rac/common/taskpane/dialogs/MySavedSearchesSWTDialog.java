/*
 * Builds a dialog with a toolbar and a single-selection tree for organizing the session's saved
 * searches. The tree shows the root saved-search folder, its subfolders and searches, and, under
 * the root, other users' searches. Loading, folder expansion, deletion, renaming and refresh run
 * as queued operations or Eclipse jobs, and each posts its viewer update back to the UI thread
 * with Display.asyncExec. The content provider shows a stub placeholder child until a folder is
 * loaded or while a refresh runs. The selection listener records the selected element for renaming
 * and enables toolbar items by node type and modifiability. The session-wide
 * SearchServiceManager's tree nodes are cleared when the dialog is built and again when it closes
 * through OK or Cancel.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.QuerySectionComponent;
import com.teamcenter.rac.explorer.common.MySavedSearchFolder;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 *
 * This class uses swt components for the dialog that organizes the saved searches.
 *
 *
 */
public class MySavedSearchesSWTDialog extends TitleAreaDialog implements ISectionDialog
{
    /**
     * Resolved once in the constructor from the active perspective session; every
     * SearchServiceManager lookup in this dialog is keyed on it.
     */
    private final TCSession m_session;

    /**
     * Source of every label, tooltip, message and icon in the dialog and its inner classes.
     */
    private final Registry m_registry = Registry.getRegistry(MySavedSearchesSWTDialog.class);

    private ToolBar m_toolBar;

    private TreeViewer m_treeViewer;

    /**
     * Set on the UI thread only after the initial load succeeds; it stays null before that or
     * after a failed load, and refreshFolders checks it before re-expanding the root.
     */
    private SavedSearchFolder m_rootNode;

    /**
     * First element of the latest tree selection, written by the selection listener. RenameDialog
     * uses it to prefill the name, and the rename operation renames it; it is null when the
     * selection is empty.
     */
    private Object m_renamingSelection;

    /**
     * Given by createPartControl and passed to the query section that loadSearch opens; it stays
     * null if createPartControl was never called.
     */
    private ITaskPaneSection m_taskPane;

    /**
     * The four toolbar items are created in createToolBar; enableButtons checks each for null
     * because it may be called before they exist.
     */
    private ToolItem m_toolItemDelete;

    private ToolItem m_toolItemRename;

    private ToolItem m_toolItemExec;

    private ToolItem m_toolItemRefresh;

    public MySavedSearchesSWTDialog(Shell shell)
    {
        super(shell);

        // The session is fixed at construction, so a perspective switch while the dialog is open
        // does not change the manager it talks to.
        m_session = (TCSession) Activator.getDefault().getSessionService().getActivePerspectiveSession();
        
        // Clears the nodes held by the session-wide manager before the tree loads, so
        // node-creation calls during loading start from an empty set; the same clear runs in
        // cancelPressed and okPressed.
        getSearchServiceManager().removeAllTreeNodes();
    }

    /**
     * This method returns the SearchServiceManager object for the current session.
     * 
     * @return manager
     */
    private SearchServiceManager getSearchServiceManager()
    {
       // Looked up on each call rather than cached; the manager instance is chosen by the session
       // passed in.
       return SearchServiceManager.getInstance(m_session);
    }

    @Override
    public void createPartControl(ITaskPaneSection taskPane)
    {
        // The only use of the stored pane is in loadSearch, when a saved search is opened as a
        // query section.
        m_taskPane = taskPane;
    }

    public void setVisible(boolean visible)
    {
    }

    @Override
    protected Point getInitialSize()
    {
        // Fixed starting size of 430 by 450 pixels.
        return new Point(430, 450);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The same registry title is used for the shell text and for the title area set below.
        super.getShell().setText(getTitle());

        // One-column grid with a 5-pixel left margin and 10 pixels between rows, so the toolbar
        // sits above the tree.
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.marginRight = 0;
        layout.marginLeft = 5;
        layout.marginBottom = 0;
        layout.marginTop = 0;
        layout.numColumns = 1;
        layout.verticalSpacing = 10;

        composite.setLayout(layout);

        setMessage(getHeaderMessage());
        setTitle(getTitle());

        m_toolBar = createToolBar(composite);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        // The toolbar is limited to a 350-pixel width hint and, with SWT.WRAP, its items wrap when
        // space runs out.
        gridData.widthHint = 350;
        gridData.verticalSpan = 3;
        m_toolBar.setLayoutData(gridData);

        // createTreeViewer also calls setTreeData, so the background load is already queued when
        // this returns.
        m_treeViewer = createTreeViewer(composite);

        // At this point the tree holds only the stub placeholder set by setTreeData; the load
        // operation later replaces the input and selects the real root.
        m_treeViewer.setSelection(new StructuredSelection(m_treeViewer.getTree().getItem(0)), true);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.verticalSpan = 6;
        m_treeViewer.getTree().setLayoutData(gridData);

        // Expands the top level so the placeholder or the loaded root's children can be shown.
        m_treeViewer.expandToLevel(1);

        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // The OK button is created and then hidden, so the dialog is normally closed through
        // Cancel, whose handler clears the manager's tree nodes.
        super.getButton(IDialogConstants.OK_ID).setVisible(false);
    }

    @Override
    public String getTitle()
    {
        return m_registry.getString("MySavedSearchesCustomizeDialog.TITLE");
    }

    @Override
    public void performAction()
    {
    }

    @Override
    public void moveAction(int commandID)
    {
    }

    @Override
    public void removeAction()
    {
    }

    @Override
    public void renameAction()
    {
    }

    @Override
    public void pasteAction(InterfaceAIFComponent[] object)
    {
    }

    @Override
    public String getHeaderMessage()
    {
        return m_registry.getString("MySavedSearchesCustomizeDialog.HEADER");
    }

    /**
     * This method creates a toolbar control with action buttons Refresh, Execute, Rename, Delete.
     * 
     * @param parent
     * @return toolbar
     */
    protected ToolBar createToolBar(Composite parent)
    {
        // Items are added from left to right as Delete, Rename, Refresh, Execute. Each listener
        // builds a fresh Action and calls run directly, so the Action's text is never shown.
        m_toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.WRAP);

        m_toolItemDelete = new ToolItem(m_toolBar, SWT.PUSH);
        m_toolItemDelete.setImage(m_registry.getImage("delete.ICON"));
        m_toolItemDelete.setToolTipText(m_registry.getString("removeObject.TOOLTIP"));
        
        m_toolItemDelete.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // DeleteAction reads the current viewer selection itself and asks for confirmation
                // before anything is deleted.
                DeleteAction delAction = new DeleteAction();
                delAction.run();
            }
        });

        m_toolItemRename = new ToolItem(m_toolBar, SWT.PUSH);
        m_toolItemRename.setImage(m_registry.getImage("editor.ICON"));
        m_toolItemRename.setToolTipText(m_registry.getString("renameSavedSearch.TOOLTIP"));

        m_toolItemRename.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Opens the modal rename dialog, prefilled from m_renamingSelection.
                RenameAction renameAction = new RenameAction();
                renameAction.run();
            }
        });
        
        m_toolItemRefresh = new ToolItem(m_toolBar, SWT.PUSH);
        m_toolItemRefresh.setImage(m_registry.getImage("refresh.ICON"));
        m_toolItemRefresh.setToolTipText(m_registry.getString("refreshSavedSearchFolder.TOOLTIP"));

        
        m_toolItemRefresh.addSelectionListener(new SelectionAdapter()
         {
             @Override
             public void widgetSelected(SelectionEvent e)
             {
            	 // Reloads the whole tree in a background job; the item stays enabled for any
            	 // selection except an empty one.
            	 RefreshAction refreshAction = new RefreshAction();
            	 refreshAction.run();
             }
         });
         
        m_toolItemExec = new ToolItem(m_toolBar, SWT.PUSH);
        m_toolItemExec.setImage(m_registry.getImage("executionButton.ICON"));
        m_toolItemExec.setToolTipText(m_registry.getString("executeSavedSearch.TOOLTIP"));


        m_toolItemExec.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
            	// ExecuteAction does nothing unless the first selected element is a
            	// TCComponentSearch.
            	ExecuteAction execAction = new ExecuteAction();
            	execAction.run();
            }
        });     

        return m_toolBar;
    }

    /**
     * This method returns true if the object is a saved search folder or a saved search and
     * modifiable. Others return false.
     * 
     * @return true or false
     */
    private boolean canModifyObject(Object selection)
    {
        // The result starts false, so the stub node, null and any other type count as not
        // modifiable.
        boolean bModifiable = false;
        try
        {
            if (selection instanceof SavedSearchFolder)
            {
                bModifiable = ((SavedSearchFolder) selection).getModifiable();
            }
            else if (selection instanceof TCComponentSearch)
            {
                bModifiable = ((TCComponentSearch) selection).getModifiable();
            }
        }
        catch (Exception ex)
        {
            // A failure is logged and shown to the user, and false is returned, so Delete and
            // Rename stay disabled for that element.
            Logger.getLogger(MySavedSearchesSWTDialog.class).error(
                    "Exception happened when checking for modifiable", ex);
            MessageBox.post(ex);
        }

        return bModifiable;
    }

    /**
     * This method renames the given saved search folder or saved search.
     * 
     * @param selection
     * @param newName
     * @return true if the object was renamed
     */
    private boolean renameObject(Object selection, String newName)
    {
        try
        {
            if (selection instanceof SavedSearchFolder)
            {
                SavedSearchFolder selectedSavedSearch = (SavedSearchFolder) selection;
                // A folder is renamed through the object returned by getFolder, not through the
                // tree wrapper itself.
                getSearchServiceManager().reNameObject(selectedSavedSearch.getFolder(), newName);

                // true is returned once the manager call finishes without throwing; false is
                // returned only for other element types or when an exception is caught.
                return true;
            }
            else if (selection instanceof TCComponentSearch)
            {
                TCComponentSearch selectedSavedSearch = (TCComponentSearch) selection;
                // A search is renamed through its getMySavedSearch object, mirroring how
                // deleteObject deletes it.
                getSearchServiceManager().reNameObject(selectedSavedSearch.getMySavedSearch(), newName);

                return true;
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger(MySavedSearchesSWTDialog.class).error(ex.getLocalizedMessage(), ex);
            MessageBox.post(ex);
        }

        return false;
    }

    /**
     * This method creates a tree control for saved search folder hierarchy or queries.
     * 
     * @param parent
     * @return treeViewer
     */
    protected TreeViewer createTreeViewer(Composite parent)
    {
        // SWT.SINGLE means getFirstElement is always the whole selection, which the listener, the
        // actions and m_renamingSelection rely on.
        m_treeViewer = new TreeViewer(new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL));

        m_treeViewer.setContentProvider(new SearchTreeContentProvider());
        m_treeViewer.setLabelProvider(new SearchTreeLabelProvider());

        // Only PROGRAMMATIC activation events are accepted, so mouse clicks and key presses never
        // start an in-place editor; renaming goes through RenameDialog instead.
        TreeViewerEditor.create(m_treeViewer, new ColumnViewerEditorActivationStrategy(
                m_treeViewer)
        {
            @Override
            protected boolean isEditorActivationEvent(
                    ColumnViewerEditorActivationEvent event)
            {
                if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)
                {
                    return true;
                }
                return false;
            }
        }, ColumnViewerEditor.TABBING_HORIZONTAL);

        m_treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                // All four items are enabled first and then narrowed by element type. Any other
                // element, such as the stub placeholder, keeps all four enabled from this step.
                enableButtons(true);
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                Object selectedObject = selection.getFirstElement();
                // Computed before the type checks; the TCComponentSearch branch computes the same
                // value again.
                boolean bModifiable = canModifyObject(selectedObject);
                // Recorded for every selection change, including an empty one, which stores null.
                m_renamingSelection = selectedObject;
                if (selectedObject instanceof SavedSearchFolder)
                {
                    // The root folder cannot be deleted, renamed or executed, whatever its
                    // modifiable flag says.
                    if (selectedObject instanceof MySavedSearchFolder)
                    {
                        m_toolItemDelete.setEnabled(false);
                        m_toolItemRename.setEnabled(false);
                        m_toolItemExec.setEnabled(false);
                    }
                    else
                    {
                        // No folder can be executed; Delete and Rename follow the folder's
                        // modifiable flag.
                        m_toolItemExec.setEnabled(false);
                        m_toolItemDelete.setEnabled(bModifiable);
                        m_toolItemRename.setEnabled(bModifiable);
                    }
                }
                else if (selectedObject instanceof TCComponentSearch)
                {
                    bModifiable = canModifyObject(selectedObject);
                    // Any saved search can be executed, while Delete and Rename depend on whether
                    // it is modifiable.
                    m_toolItemExec.setEnabled(true);
                    m_toolItemDelete.setEnabled(bModifiable);
                    m_toolItemRename.setEnabled(bModifiable);
                }
                else if (selectedObject == null)
                {
                    // An empty selection disables every item, including Refresh.
                    enableButtons(false);
                }               
            }
        });

        // Expanding a folder in the viewer is what triggers loading its children; until then the
        // content provider returns the stub child.
        m_treeViewer.addTreeListener(new ITreeViewerListener()
        {

            @Override
            public void treeExpanded(TreeExpansionEvent event)
            {
                Object firstObject = event.getElement();
                if (firstObject instanceof SavedSearchFolder)
                {
                    // Searches and the stub node are ignored; only folders start a load.
                    expandFolderOperation((SavedSearchFolder) firstObject);
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event)
            {
            }
        });

        setTreeData();
        return m_treeViewer;
    }

    /**
     * This method expands nodes of given folder.
     * 
     * @param folder
     */
    private void expandFolderOperation(final SavedSearchFolder folder)
    {
        // A folder that reports itself expanded is not queued again, so its child nodes are not
        // registered a second time.
        if (folder.isExpanded())
        {
            return;
        }
        
        // The operation is queued on the IOperationService, and the viewer is touched only inside
        // the asyncExec runnable at the end, on the UI thread.
        final AbstractAIFOperation operation = new AbstractAIFOperation(m_registry.getString("loadingSavedSearches.MESSAGE"))
        {
            @Override
            public void executeOperation()
            {
                try
                {
                    // Create nodes for children SavedSearchFolders of MySavedSearch folder
					SavedSearchFolder[] childFolders = folder.getSubFolders();
					for (int i = 0; i < childFolders.length; i++) {
						// Subfolder nodes are registered under the folder wrapper itself, while
						// the search nodes below are registered under folder.getFolder().
						getSearchServiceManager().createFolderNode(folder, childFolders[i]);
					}
                    // Create nodes for children TCComponentSearches of this
					// folder which are My Saved Searches
					TCComponentSearch[] mySearches = folder
							.getMySaveSearches();
					for (int i = 0; i < mySearches.length; i++) {
						getSearchServiceManager().createMySearchNode(folder.getFolder(),
								mySearches[i]);
					}

                    // If folder to be expanded is MySavedSearch folder, create
                    // nodes for
                    // children TCComponentSearches of this folder which are
                    // Other's Saved Searches
                    if (folder instanceof MySavedSearchFolder && !folder.isVirtual())
                    {
                    	TCComponentSearch[] othersSearch = ((MySavedSearchFolder) folder)
								.getOthersSaveSearches();
						for (int i = 0; i < othersSearch.length; i++) {
							getSearchServiceManager().createMyOthersSearchNode(
									folder.getFolder(), othersSearch[i]);
						}
                    }
                }
                catch (Exception ex)
                {
                    // After a failure the error is logged and shown, and the refresh below still
                    // runs, so the folder shows whatever its getChildren now returns.
                    Logger.getLogger(MySavedSearchesSWTDialog.class).error(ex.getLocalizedMessage(), ex);
                    MessageBox.post(ex);
                }

                // Refresh the tree.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The dialog may be closed before the operation finishes, so a disposed
                        // tree is left alone.
                        if (!m_treeViewer.getTree().isDisposed())
                        {
                            // Only the expanded folder's subtree is refreshed, which asks the
                            // content provider for that folder's children again.
                            m_treeViewer.refresh(folder);
                        }
                    }
                });
            }
        };

        IOperationService opserv = OSGIUtil.getService(Activator.getDefault(),
                IOperationService.class);
        // Queuing returns at once; the tree keeps showing the stub child until the posted refresh
        // runs.
        opserv.queueOperation(operation);

    }

    /**
     * This method populate tree data with root node as MySavedSearch.
     */
    private void setTreeData()
    {
    	// The holder list is captured by the UI runnable, which sets it as the viewer input once
    	// the root is loaded.
    	final List<SavedSearchFolder> allMySavedSearch = new ArrayList<SavedSearchFolder>(); 
    	final List<Object> newTree = new ArrayList<Object>();
    	
        // Add the stub node so that "getChildren" gets called for
        // every root level node
    	newTree.add(((SearchTreeContentProvider) m_treeViewer.getContentProvider()).getStubNode());
    	
        // The list's stub entry is shown as the only top-level element, because getChildren
        // returns the elements of any List input.
        m_treeViewer.setInput(newTree);
        
        final AbstractAIFOperation operation = new AbstractAIFOperation(m_registry.getString("loadingSavedSearches.MESSAGE"))
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {    
                	// The root folder is fetched on the operation's thread, not the UI thread.
                	final SavedSearchFolder mySavedSearchfolder = getSearchServiceManager().getMySavedSearchFolder(true, true);
                	// expandFolder is called before subfolders and searches are read; later the UI
                	// step expands the root in the viewer only if isExpanded reports true.
                	mySavedSearchfolder.expandFolder();

                	// Create nodes for children SavedSearchFolders of MySavedSearch folder
					SavedSearchFolder[] childFolders = mySavedSearchfolder
							.getSubFolders();
					// Node registration here matches expandFolderOperation: subfolders go under
					// the folder wrapper and searches under getFolder().
					for (int i = 0; i < childFolders.length; i++) {
						getSearchServiceManager()
								.createFolderNode(mySavedSearchfolder,
										childFolders[i]);
					}

                    // Create nodes for children TCComponentSearches of this
					// folder which are My Saved Searches
					TCComponentSearch[] mySearches = mySavedSearchfolder
							.getMySaveSearches();
					for (int i = 0; i < mySearches.length; i++) {
						getSearchServiceManager().createMySearchNode(
								mySavedSearchfolder.getFolder(), mySearches[i]);
					}

                    // If folder to be expanded is MySavedSearch folder, create
                    // nodes for
                    // children TCComponentSearches of this folder which are
                    // Other's Saved Searches
                    if (mySavedSearchfolder instanceof MySavedSearchFolder)
                    {
                    	TCComponentSearch[] othersSearch = ((MySavedSearchFolder) mySavedSearchfolder)
						.getOthersSaveSearches();
                    	
                    	for (int i = 0; i < othersSearch.length; i++) {
							getSearchServiceManager().createMyOthersSearchNode(
									mySavedSearchfolder.getFolder(), othersSearch[i]);
						}					
                    }
					
                    // The holder list ends up with exactly one element, the root, which becomes
                    // the only top-level tree node.
                    allMySavedSearch.add(mySavedSearchfolder);

                    // Refresh the tree.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!m_treeViewer.getTree().isDisposed())
                            {
                                // Replacing the stub list with the root list makes getElements
                                // return the root as the single top-level node.
                                m_treeViewer.setInput(allMySavedSearch);
                                // Selecting the root fires the selection listener, which disables
                                // Delete, Rename and Execute for the root folder type.
                                m_treeViewer.setSelection(
                                		new StructuredSelection(m_treeViewer.getTree().getItem(0).getData()), true);
                                if (mySavedSearchfolder.isExpanded())
                                {
                                    // This viewer call runs only when the model folder reports
                                    // itself expanded.
                                    m_treeViewer.setExpandedState(mySavedSearchfolder, true);
                                }
                                // The root is recorded last, and only when the tree still exists,
                                // so refreshFolders sees a root only after the viewer shows it.
                                m_rootNode = mySavedSearchfolder;
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    // A failed load is logged and shown. The tree keeps showing the stub node and
                    // m_rootNode stays null.
                    Logger.getLogger(MySavedSearchesSWTDialog.class).error(ex.getLocalizedMessage(), ex);
                    MessageBox.post(ex);
                }
            }
        };

        // Queued like the other operations; createDialogArea continues at once with the stub-only
        // tree.
        IOperationService opserv = OSGIUtil.getService(Activator.getDefault(),
                IOperationService.class);
        opserv.queueOperation(operation);
    }

    /**
     * This method sets the enabled state of the toolbar buttons Delete, Execute, Refresh, Rename.
     * 
     */
    private void enableButtons(boolean enable)
    {
    	// Each item is null-checked so this can run before createToolBar has made the items.
    	if(m_toolItemDelete != null){
    		m_toolItemDelete.setEnabled(enable);
    	}
    	if(m_toolItemExec != null){
    		m_toolItemExec.setEnabled(enable);
    	}
    	if(m_toolItemRefresh != null){
    		m_toolItemRefresh.setEnabled(enable);
    	}
    	if(m_toolItemRename != null){
    		m_toolItemRename.setEnabled(enable);
    	}
    }

    /**
     * This method loads the details of the given saved search and opens it in a query section.
     * 
     * @param newSearch
     */
    private void loadSearch(final TCComponentSearch newSearch)
    {
        // The registry is looked up for this instance here, while the m_registry field is keyed on
        // the class.
        Registry reg = Registry.getRegistry(this);
        final String populateSavedSearchMessage = reg.getString("getDescriptionSavedSearches.MESSAGE");

        // The job name is a fixed literal, while the progress task uses the registry message.
        Job job = new Job("Getting searches")
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(populateSavedSearchMessage, IProgressMonitor.UNKNOWN);
                try
                {
                    // Details are populated first; the criteria, multi-level flag and name are
                    // read only after that call.
                    newSearch.populateSavedSearchDetails();
                    String[] keys = newSearch.getCriteriaNames();
                    String[] values = newSearch.getCriteriaDisplayValues();
                    String[] internalValues = newSearch.getCriteriaInternalValues();
                    final boolean multilevel = newSearch.isMultiLevelResults();
                    final String searchName = newSearch.getSearchName();

                    TCTypeService typeService = OSGIUtil.getService(
                            Activator.getDefault(), TCTypeService.class);
                    // The query is found by name through the ImanQuery type component; a result
                    // that is not a TCComponentQuery, including null, opens nothing and shows no
                    // message.
                    final TCComponent query = ((TCComponentQueryType) typeService
                            .getTypeComponent("ImanQuery")).find(newSearch.getQueryName());                    
                        
                    if(query instanceof TCComponentQuery)
                    {
	                    // The query section is created on the UI thread, and the values read above
	                    // are captured by the runnable.
	                    Display.getDefault().asyncExec(new Runnable()
	                    {
	                    	@Override
	                        public void run()
	                        {
	                    		// The section is built from the query, the task pane, the search
	                    		// name, and the criteria names and display values; the internal
	                    		// values and the multi-level flag are applied afterwards.
	                    		ISectionComponent comp = QuerySectionComponent.createQuerySectionComponent(query,m_taskPane, searchName, keys, values);
	                    		if(comp instanceof QuerySectionComponent){
	                    			QuerySectionComponent querySection = (QuerySectionComponent) comp;
	                    			querySection.setMultiLevelSearch(multilevel);
	                    			querySection.setInternalAttrValues(internalValues);
	                    			((TCComponentQuery)query).setData(querySection);
	
	                    			querySection.open();
	                    		}
	                        }
	                    });
		            }
                }
                catch (Exception ex)
                {
                    // Errors are logged and shown, and the job still returns OK_STATUS, so the job
                    // framework reports no failure of its own.
                    Logger.getLogger(MySavedSearchesSWTDialog.class).error(
                            "Problem while loading a selected query", ex);
                    MessageBox.post(ex);
                }

                return Status.OK_STATUS;
            }
        };

        job.schedule();
    }

    /**
     * This method converts date values from the session's default date format to GMT.
     * Values that are not dates are kept as they are.
     * 
     * @param value
     * @return Internal date values
     */
    private String[] getInternalValues(String[] value)
    {
        // The pattern comes from the session's default date format and is used both to parse and
        // to reformat each value.
        String format = m_session.askTCDateFormat().askDefaultDateFormat().toPattern();
        // The output has the same length as the input, and each index maps to the same index; an
        // empty input gives an empty array.
        String[] internalValues = new String[value.length];

        for (int i = 0; i < value.length; i++)
        {
            try
            {
                // A new formatter per value is needed because its time zone is changed after
                // parsing. Parsing uses the JVM default zone and formatting uses GMT, so with a
                // default zone of GMT+2 a parsed 10:00 is written back as 08:00 in the same
                // pattern.
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                // DateFormat.parse reads from the start of the string and ignores trailing text,
                // so text after a parsable date is dropped from the result.
                Date date = formatter.parse(value[i]);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                internalValues[i] = formatter.format(date);
            }
            catch (Exception nfe)
            {
                // not a valid date string, keep the value as it is
                internalValues[i] = value[i];
            }
        }
        return internalValues;
    }
    
    /**
     * This method collapse all child folders and then expand the root My Saved Searches folder
     * and get sub folders.
     */
    private void refreshFolders()
    {
        Registry reg = Registry.getRegistry(this);
        final String populateSavedSearchMessage = reg.getString("getDescriptionSavedSearches.MESSAGE");
        ((SearchTreeContentProvider)m_treeViewer.getContentProvider()).setExpansionInProgress(true);
        // With expansion flagged as in progress, this refresh makes every folder show only the
        // stub child while the job reloads, hiding stale contents.
        m_treeViewer.refresh();
        Job job = new Job("Getting searches")
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(populateSavedSearchMessage, IProgressMonitor.UNKNOWN);
                try
                {
					// The manager rebuilds the saved-search tree on the job's thread.
					getSearchServiceManager().refreshMySavedSearchesTree();

                    // The flag is cleared on the UI thread before the refresh, so getChildren
                    // returns real children again.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        	((SearchTreeContentProvider)m_treeViewer.getContentProvider()).setExpansionInProgress(false);
                        	// m_rootNode is null if the initial load has not finished or failed;
                        	// then the root is not re-expanded.
                        	if (m_rootNode != null)
                        	{
                        		m_treeViewer.setExpandedState(m_rootNode, true);
                        	}
                            m_treeViewer.refresh();
                        }
                    });
                
                }
                catch (Exception ex)
                {
                    Logger.getLogger(MySavedSearchesSWTDialog.class).error(
                            "Problem while loading a selected query", ex);
                    MessageBox.post(ex);
                    // The failure path also clears the flag and refreshes, so the tree does not
                    // stay stuck on stub children.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((SearchTreeContentProvider)m_treeViewer.getContentProvider()).setExpansionInProgress(false);
                            m_treeViewer.refresh();
                        }
                    });
                }
                

                // OK_STATUS is returned on both paths; errors are reported only through the log
                // and the message box.
                return Status.OK_STATUS;
            }
        };

        job.schedule();
    }

    /**
     * This method deletes the selected saved search folder or saved search after confirmation.
     * 
     * @param selection
     */
    private void deleteObject(final Object selection)
    {
        try
        {
            // A modal OK/Cancel confirmation on the tree's shell is shown before anything is
            // deleted.
            org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(
                    m_treeViewer.getTree().getShell(), SWT.OK | SWT.CANCEL);
            // The message text depends on the element type; any other type gets only the title
            // before the operation, which then deletes nothing.
            if (selection instanceof SavedSearchFolder)
            {
                messageBox.setMessage(m_registry.getString("DeleteDialog.1"));
            }
            else if (selection instanceof TCComponentSearch)
            {
                messageBox.setMessage(m_registry.getString("DeleteDialog.3"));
            }
            messageBox.setText(m_registry.getString("DeleteDialog.2"));

            int answer = messageBox.open();
            // Only an explicit CANCEL result stops the deletion; any other result continues.
            if (answer == SWT.CANCEL)
            {
                return;
            }

            final AbstractAIFOperation delOperation = new AbstractAIFOperation(m_registry.getString("DeleteDialog.4"))
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        if (selection instanceof SavedSearchFolder)
                        {
                            SavedSearchFolder selectedSavedSearch = (SavedSearchFolder) selection;
                            // A folder is deleted through its getFolder object and a search
                            // through its getMySavedSearch object, the same objects renameObject
                            // uses.
                            getSearchServiceManager().deleteObject(selectedSavedSearch.getFolder());
                         }
                        else if (selection instanceof TCComponentSearch)
                        {
                            TCComponentSearch selectedSearch = (TCComponentSearch) selection;
                            getSearchServiceManager().deleteObject(selectedSearch.getMySavedSearch());
                        }
                    }
                    catch (final Exception ex)
                    {
                        Logger.getLogger(MySavedSearchesSWTDialog.class).error(
                                "Exception happened when delete foler", ex);
                        // The error box is posted through SWTUIUtilities.asyncExec, so it is shown
                        // from the UI thread, not from the operation's thread.
                        SWTUIUtilities.asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                MessageBox.post(ex);
                            }
                        });

                    }

                    // The refresh is posted whether or not the delete succeeded, so the tree
                    // reflects the manager's current state either way.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!m_treeViewer.getTree().isDisposed())
                            {
                                m_treeViewer.refresh();
                            }
                        }
                    });
                }
            };

            IOperationService opserv = OSGIUtil.getService(
                    Activator.getDefault(), IOperationService.class);
            opserv.queueOperation(delOperation);
        }
        catch (Exception ex)
        {
            // Errors while building the confirmation or queuing the operation are only logged; no
            // message box is shown.
            Logger.getLogger(MySavedSearchesSWTDialog.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    protected void cancelPressed()
    {
        // Tree nodes are cleared before the dialog closes, matching the clear done in the
        // constructor.
        getSearchServiceManager().removeAllTreeNodes();
        super.cancelPressed();
    }

    @Override
    protected void okPressed()
    {
        // The same cleanup as cancelPressed, although the OK button is hidden.
        getSearchServiceManager().removeAllTreeNodes();
        super.okPressed();
    }

    /**
     * This content provider class is specific to saved searches tree.
     * 
     * 
     */
    public class SearchTreeContentProvider implements ITreeContentProvider
    {
        /**
         * The viewer input, kept by inputChanged: first the stub list, then the list holding the
         * root. getParent and getSavedSearchRootFolder read it.
         */
        private Object m_input;
        /**
         * Set by refreshFolders around its background reload and cleared on the UI thread when the
         * reload ends.
         */
        private boolean expansionInProgress = false;

        @Override
        public Object[] getChildren(Object parentElement)
        {
            try
            {
                // Any List is the viewer input and its elements are the top level, checked before
                // the refresh flag so the top level stays visible during a refresh.
                if (parentElement instanceof List<?>)
                {
                	List<?> folders = (List<?>) parentElement;
                    return folders.toArray();
                }
                else if(expansionInProgress)
                {
                	return getStubChildren();
                }
                else if (parentElement instanceof SavedSearchFolder)
                {
                    SavedSearchFolder folder = (SavedSearchFolder) parentElement;
                    // Virtual folders list their children without being expanded first; other
                    // unloaded folders show a stub until the expansion operation loads them and
                    // refreshes.
                    if(folder.isExpanded() || folder.isVirtual())
                    {
                    	return getFolderChildren(folder);
                    }
                    else
                    {
                    	return getStubChildren();
                    }
                }
                else
                {
                    // Searches, the stub node and other elements have no children, so null is
                    // returned.
                    return null;
                }

            }
            catch (Exception ex)
            {
                // Any exception while reading folder contents is swallowed and null is returned,
                // so the viewer shows no children for that element.
                return null;
            }
        }
        
        public Object getStubNode(){
        	// Each call creates a new node, and SearchTreeStubNode does not override equals, so
        	// every placeholder is a distinct element.
        	return new SearchTreeStubNode();
        }
        
        private Object[] getStubChildren()
        {
            // A one-element array holding a fresh stub, used both for unloaded folders and during
            // a refresh.
            Object[] children = new Object[1];
            children[0] = getStubNode();
            
            return children;
        }
        
        private Object[] getFolderChildren(SavedSearchFolder folder) throws Exception
        {
        	// Children are passed to Utilities.combineArray as the folder's own searches, then
        	// subfolders, then, for the root type, other users' searches.
        	TCComponentSearch[] mySaveSearches =folder.getMySaveSearches();
            SavedSearchFolder[] subFolders = folder.getSubFolders();
            if(folder instanceof MySavedSearchFolder)
            {
            	TCComponentSearch[] otherSaveSearches = ((MySavedSearchFolder)folder).getOthersSaveSearches();
            	return Utilities.combineArray(
            			Utilities.combineArray(
            					mySaveSearches, 
            					subFolders), 
            			otherSaveSearches);
            }
            else
            {
	            return Utilities.combineArray(
	            		mySaveSearches,
	            		subFolders);
            }
        }

        @Override
        public Object getParent(Object element)
        {
            try
            {
                if (element instanceof SavedSearchFolder)
                {
                    SavedSearchFolder child = (SavedSearchFolder) element;
                    SavedSearchFolder parent = child.getParentFolder();
                    if (parent != null)
                    {
                        // A folder with a parent folder returns it; a top-level folder returns the
                        // input list instead.
                        return parent;
                    }

                    return m_input;
                }
                else if (element instanceof TCComponentSearch)
                {
                    TCComponentSearch queryElement = (TCComponentSearch) element;
                    // Only MY_SAVED_SEARCHES searches have a parent here; any other search type
                    // returns null.
                    if (queryElement.getSearchType() != TCComponentSearch.MY_SAVED_SEARCHES)
                    {
                        return null;
                    }

                    // The root is found by its localized display name, then searched for the
                    // folder that holds this search.
                    SavedSearchFolder mySavedSearchfolder = getSavedSearchRootFolder(getSearchServiceManager().getMSSLocalizedName());
                    
                    if (mySavedSearchfolder == null)
                    {
                        return null;
                    }
                    
                    return SavedSearchFolder.findParentFolder(mySavedSearchfolder, queryElement);
                }
                else
                {
                    return null;
                }
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        
        /**
         * This method finds root node (which is My Saved Searches folder) in search tree nodes collection.
         * 
         * @param dispName is the display name for root folder
         * @return My Saved Searches folder tree node
         */
        private SavedSearchFolder getSavedSearchRootFolder(String dispName)
        {
        	// Each input entry is cast to SavedSearchFolder. While the input is still the stub
        	// list, or is null, the cast or call throws, and getParent's catch turns that into
        	// null.
        	for(int i = 0; i <((List<?>) m_input).size(); i++)
            {
            	SavedSearchFolder mySavedSearchfolder = ((SavedSearchFolder)((List<?>) m_input).get(i));

            	if(mySavedSearchfolder.getFolderName().equals(dispName))
            	{
            		return mySavedSearchfolder; 
            	}
            }

        	// null when no top-level folder has the given name.
        	return (SavedSearchFolder)null;
        }

        @Override
        public boolean hasChildren(Object element)
        {
            // Every element other than a search reports children, including folders not yet loaded
            // and the stub, so an expand arrow appears before any loading.
            if (element instanceof TCComponentSearch)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        @Override
        public Object[] getElements(Object inputElement)
        {
            // For a List input this returns the list's elements, which are the top-level nodes.
            return getChildren(inputElement);
        }

        @Override
        public void dispose()
        {
            // The input reference is dropped when the viewer disposes the provider.
            m_input = null;
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
            // Called by the viewer on each setInput, so m_input always follows the latest input
            // list.
            m_input = newInput;
        }
        
        public boolean isExpansionInProgress()
        {
        	return expansionInProgress;
        }
        
        /**
         * Called by refreshFolders on the UI thread, first true before its refresh and then false
         * when the job ends.
         */
        public void setExpansionInProgress(boolean isInProgress)
        {
        	expansionInProgress = isInProgress;
        }
        
        private class SearchTreeStubNode
        {
        	/**
        	 * The registry text is the stub's label, and the label provider also recognizes the
        	 * stub by comparing against this same text.
        	 */
        	public String toString()
        	{
        		return m_registry.getString("SearchTreeContentProvider.0");
        	}
        }
    }

    /**
     * This label provider class is specific to saved searches tree.
     * 
     * 
     */
    public class SearchTreeLabelProvider extends LabelProvider
    {
        /**
         * Images are cached per ImageDescriptor, so each descriptor creates one image, and all
         * cached images are disposed in dispose.
         */
        private HashMap<ImageDescriptor, Image> m_imageCache = new HashMap<ImageDescriptor, Image>();
        /**
         * Registry key for the icon of a search the manager reports as the default search.
         */
        private String defaultSearchIconPath = "DefaultQuery.ICON";
        
        @Override
        public String getText(Object object)
        {
            if (object instanceof SavedSearchFolder)
            {
                SavedSearchFolder folder = (SavedSearchFolder) object;
                return folder.getFolderName();
            }
            else if (object instanceof TCComponentSearch)
            {
                TCComponentSearch savedSearch = (TCComponentSearch) object;
                return savedSearch.getSearchName();
            }

            // The stub and any other element are labelled with toString.
            return object.toString();
        }

        @Override
        public Image getImage(Object object)
        {
            ImageDescriptor imageDesc = null;
            
            if (object instanceof SavedSearchFolder)
            {
                // Every folder, the root included, uses the same folder icon, converted from the
                // registry's image icon.
                imageDesc = ImageUtilities.getImageDescriptor(m_registry
                        .getImageIcon("SearchNavigatorFolder.ICON"));
            }
            else if (object instanceof TCComponentSearch)
            {
                TCComponentSearch savedSearch = (TCComponentSearch) object;
                // An owner-based icon is chosen only for MY_SAVED_SEARCHES searches; other search
                // types get no icon unless they are the default search.
                if (savedSearch.getSearchType() == TCComponentSearch.MY_SAVED_SEARCHES)
                {
                    imageDesc = getSavedSearchDescriptor(savedSearch);
                }
                // The default-search icon replaces any icon chosen above.
                if (getSearchServiceManager().isDefaultSearch(savedSearch))
                {
                    imageDesc = m_registry.getImageDescriptor(defaultSearchIconPath);
                }

            }
            else if (object.toString().equals(m_registry.getString("SearchTreeContentProvider.0")))
            {
                imageDesc = m_registry.getImageDescriptor("Waiting.ICON");
            }

            Image image = null;
            // A null descriptor gives no image; nothing is cached for it.
            if (imageDesc != null)
            {
                // On a cache miss the image is created once and stored; later calls with an equal
                // descriptor reuse it.
                image = m_imageCache.get(imageDesc);
                if (image == null)
                {
                    image = imageDesc.createImage();
                    m_imageCache.put(imageDesc, image);
                }
            }
            return image;
        }

        private ImageDescriptor getSavedSearchDescriptor(TCComponentSearch savedSearch)
        {
            ImageDescriptor savedSearchImage = null;
            try
            {
                // The display property selects one of three sharing icons; any other value, or an
                // exception while reading it, falls back to the plain saved-search icon.
                int displayProperty = savedSearch.getMySavedSearchDisplayProperty();
                if(displayProperty == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) 
                {
                    savedSearchImage = m_registry.getImageDescriptor("SavedSearchOwnedByCurrUserNotShared.ICON");
                    
                }
                else if(displayProperty == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED)
                {
                    savedSearchImage = m_registry.getImageDescriptor("SavedSearchOwnedByCurrUserShared.ICON");
                    
                }
                else if(displayProperty == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED)
                {
                    savedSearchImage = m_registry.getImageDescriptor("SavedSearchNotOwnedByCurrUserShared.ICON");
                    
                }
                else
                {
                    savedSearchImage = m_registry.getImageDescriptor("SavedSearch.ICON");
                }
            }
            catch (Exception ex)
            {
                savedSearchImage = m_registry.getImageDescriptor("SavedSearch.ICON");                
            }

            return savedSearchImage;
        }

        @Override
        public void dispose()
        {
           
            // Each cached image is disposed once, then the map is cleared, so a second dispose
            // finds nothing to free.
            Iterator<Image> i = m_imageCache.values().iterator();
            while (i.hasNext())
                i.next().dispose();
            m_imageCache.clear();
            super.dispose();
        }
    }

    /**
     * This action deletes the selected object.
     * 
     * 
     */
    private class DeleteAction extends Action
    {
        public DeleteAction()
        {
            setText(m_registry.getString("DeleteDialog.0"));
        }

        @Override
        public void run()
        {
            // The selection comes from the viewer at the moment the item is clicked, not from
            // m_renamingSelection.
            IStructuredSelection selection = (IStructuredSelection) m_treeViewer.getSelection();
            if (selection != null)
            {
                Object selectedObject = selection.getFirstElement();
                // The first element, which may be null when nothing is selected, goes straight to
                // deleteObject, and the confirmation box is shown before any type check.
                deleteObject(selectedObject);
            }
        }
    }

    /**
     * This action executes the selected saved search.
     * 
     * 
     */
    private class ExecuteAction extends Action
    {
        public ExecuteAction()
        {
            setText(m_registry.getString("executeSavedSearch.MESSAGE"));
        }

        @Override
        public void run()
        {
            IStructuredSelection selection = (IStructuredSelection) m_treeViewer.getSelection();
            if (selection != null)
            {
                Object selectedSearchObject = selection.getFirstElement();
                // Folders, the stub and an empty selection are ignored, so nothing runs.
                if (selectedSearchObject instanceof TCComponentSearch)
                {
                    loadSearch((TCComponentSearch) selectedSearchObject);
                }
            }
        }
    }

    /**
     * This action is used for refresh button on toolbar
     * 
     * 
     */
    private class RefreshAction extends Action
    {
        public RefreshAction()
        {
            setText(m_registry.getString("executeSavedSearch.MESSAGE"));
        }

        @Override
        public void run()
        {
            // Reloads the whole saved-search tree in a background job, regardless of the
            // selection.
            refreshFolders();
        }
    }
    
    /**
     * This action renames the selected object.
     * 
     * 
     */
    private class RenameAction extends Action
    {
        private RenameAction()
        {
            setText(m_registry.getString("RenameDialog.0"));
        }

        @Override
        public void run()
        {
            // An anonymous subclass overrides okPressed so that confirming the name queues the
            // rename before the dialog closes.
            RenameDialog renameDlg = new RenameDialog(getParentShell())
            {
                @Override
                protected void okPressed()
                {
                    try
                    {
                        // The name is read while the text widget still exists, before
                        // super.okPressed closes the dialog. It is passed untrimmed, while only
                        // the OK-button check trims it.
                        final String newName = getNewName();
                        final Object renamingSelection = m_renamingSelection;

                        final AbstractAIFOperation renameOperation = new AbstractAIFOperation(m_registry.getString("RenameDialog.5"))
                        {
                            @Override
                            public void executeOperation() throws Exception
                            {
                                try
                                {
                                    // Validation runs on the operation's thread; a rejected name
                                    // shows an error box on the UI thread, and nothing is renamed.
                                    if (getSearchServiceManager().validateSearchName(newName))
                                    {
                                        // The selection is captured when the name is confirmed, so
                                        // the element renamed is the one selected at that moment.
                                        renameObject(renamingSelection, newName);
                                    }
                                    else
                                    {
                                        Display.getDefault().asyncExec(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // The error box is parented to the tree's shell,
                                                // since the rename dialog is already closed by then.
                                                org.eclipse.swt.widgets.MessageBox dlg = new org.eclipse.swt.widgets.MessageBox(
                                                        m_treeViewer.getTree().getShell(),
                                                        SWT.OK);
                                                dlg.setMessage(m_registry.getString("RenameDialog.3"));
                                                dlg.setText(m_registry.getString("RenameDialog."));
                                                dlg.open();
                                            }
                                        });
                                    }
                                }
                                catch (Exception ex)
                                {
                                    Logger
                                            .getLogger(MySavedSearchesSWTDialog.class)
                                            .error("Exception happened while renaming object", ex);
                                    MessageBox.post(ex);
                                }

                                // The tree refresh is posted after success, rejection and failure
                                // alike.
                                Display.getDefault().asyncExec(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        m_treeViewer.refresh();
                                    }
                                });
                            }
                        };
                        IOperationService operationService = OSGIUtil.getService(
                                Activator.getDefault(), IOperationService.class);
                        operationService.queueOperation(renameOperation);

                        // The dialog closes right after queuing, before the rename operation has
                        // run.
                        super.okPressed();
                    }
                    catch (Exception dex)
                    {
                        // A failure while queuing is logged and shown, and the dialog then stays
                        // open because super.okPressed is not reached.
                        Logger.getLogger(MySavedSearchesSWTDialog.class).error(
                                dex.getLocalizedMessage(), dex);
                        MessageBox.post(dex);
                    }
                }
            };

            renameDlg.open();
        }
    }

    /**
     * This dialog displays the options to enter new name to rename.
     * 
     * 
     */
    private class RenameDialog extends Dialog
    {
        private Button m_okBtn;

        private Text m_newName;

        private RenameDialog(Shell parentShell)
        {
            super(parentShell);
        }

        @Override
        protected void createButtonsForButtonBar(Composite buttonsCom)
        {
            // Both buttons are created with the default flag set. OK starts disabled and is
            // enabled only by checkOkButtonEnable.
            m_okBtn = super.createButton(buttonsCom, IDialogConstants.OK_ID,
                    IDialogConstants.OK_LABEL, true);
            super.createButton(buttonsCom, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);

            m_okBtn.setEnabled(false);
        }

        @Override
        protected Control createDialogArea(Composite parent)
        {
            super.getShell().setText(m_registry.getString("RenameDialog.0"));

            Composite composite = (Composite) super.createDialogArea(parent);

            GridLayout layout = new GridLayout();
            layout.marginRight = 0;
            layout.marginLeft = 5;
            layout.marginBottom = 0;
            layout.marginTop = 0;
            // Three columns: the label takes one, and the text field spans the other two.
            layout.numColumns = 3;
            layout.verticalSpacing = 10;

            composite.setLayout(layout);

            String newNameStr = "";

            Label newNameLabel = new Label(composite, SWT.NONE);
            newNameLabel.setText(m_registry.getString("RenameDialog.1"));
            newNameLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));

            m_newName = new Text(composite, SWT.BORDER);
            m_newName.setToolTipText(m_registry.getString("RenameDialog.2"));

            // The field is prefilled with the current name of the selected folder or search; any
            // other selection leaves it empty.
            if (m_renamingSelection instanceof SavedSearchFolder)
            {
                newNameStr = ((SavedSearchFolder) m_renamingSelection).getFolderName();
            }
            else if (m_renamingSelection instanceof TCComponentSearch)
            {
                newNameStr = ((TCComponentSearch) m_renamingSelection).getSearchName();
            }

            m_newName.setText(newNameStr);

            // The OK state is re-checked on each key release, so a prefilled name keeps OK
            // disabled until a key is released in the field.
            m_newName.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    checkOkButtonEnable();
                }
            });

            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
            gd.widthHint = 195;
            gd.horizontalSpan = 2;
            m_newName.setLayoutData(gd);

            m_newName.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent e)
                {
                    // Focus loss clears the text selection, leaving the caret where it was.
                    m_newName.clearSelection();
                }
            });

            // Focus plus selectAll lets the first keystroke replace the whole prefilled name.
            m_newName.setFocus();
            m_newName.selectAll();

            return composite;
        }

        /**
         * This method enables the OK button only when the new name entered is not blank.
         * 
         */
        private void checkOkButtonEnable()
        {
            // Key events can only reach this after the buttons exist, but the guard still protects
            // against a missing OK button.
            if (m_okBtn == null)
            {
                return;
            }

            // Trimming makes a whitespace-only name count as blank: "  " trims to "" and leaves OK
            // disabled, while " a " trims to "a" and enables it.
            String newFolderName = m_newName.getText().trim();
            m_okBtn.setEnabled(false);

            if (!newFolderName.isEmpty())
            {
                m_okBtn.setEnabled(true);
            }
        }

        /**
         * This method returns new name entered by user.
         * 
         * @return new name
         */
        public String getNewName()
        {
            // The raw text is returned, so surrounding spaces reach the manager's
            // validateSearchName unchanged.
            return m_newName.getText();
        }
    }
}
