/*
 * Shows a modal window for duplicating a BOM structure: the selected line's structure appears in a
 * checkbox tree whose content, labels, check states and cell edits come from a
 * StructureCloneTreeProvider, while a scrolled side pane holds display and dependency options, ID
 * naming rules (prefix, suffix, replace/with, applied by default or to selected rows), target
 * projects and a result folder. open() first makes sure the selected line heads its own BOM
 * window, opening one in a queued operation when it does not, and only then builds the shell and
 * runs its event loop. The inner ModelChangeAdapter is the listener the provider calls back into.
 * It keeps three maps of tree items (all, checked, invalid) that resetMaps and getAllTreeItemsMap
 * must rebuild before validationChanged recomputes the invalid set. updateStatusLine then either
 * enables OK or shows the error navigator; OK saves a changed folder preference and hands
 * duplication to the provider.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.structureclone.StructureCloneModelListener;
import com.teamcenter.rac.pse.structureclone.StructureCloneTreeNode;
import com.teamcenter.rac.pse.structureclone.StructureCloneTreeProvider;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2011_06.Constants;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * An SWT Dialog that also listens for disposal of its own shell, so it can close a BOM window it
 * opened itself.
 */
@SuppressWarnings("unused")
public class StructureCloneDialog extends Dialog implements DisposeListener
{
	private static final Logger logger = Logger.getLogger(StructureCloneDialog.class);
	/**
	 * Window whose structure feeds the tree. It starts as the selected line's window and is
	 * replaced by NewWindowOp when the selected line is not that window's top line.
	 */
	private TCComponentBOMWindow bomWindow;
	private TCComponentBOMLine selectedLine;
	private TCSession session;
	private Shell shell;
	private FormToolkit toolkit;
	private Composite mainComposite;
	private Button drawingsAll;
	private Button dependencyRequired;
	private Button dependencyAll;
	private Button pFMasters;
	private Button pFMembers;
	private Button updateDisplayButton;
	private Button runInBackground;
	/**
	 * Set when OK is pressed; updateStatusLine reads it so that a clean validation does not
	 * re-enable OK while a duplication is in progress.
	 */
	private boolean duplicateOperationStarted = false;
	/**
	 * The last four flags hold the CAD checkbox selections as of the last Update Display press;
	 * enableUpdateDisplay compares the live selections against them. updateDisplayPrevState is
	 * what modelChanged reports, telling getDependencyTypes whether to rebuild its list.
	 * applyDefaultPrevState records whether default naming was applied since its fields were last
	 * edited.
	 */
	private boolean updateDisplayPrevState = true, applyDefaultPrevState = false, drawingPrevState = false, requiredPrevState = false;; 
	/**
	 * More last-applied checkbox states, compared by enableUpdateDisplay in the same way.
	 */
	private boolean allDepPrevState = false, pFMasterPrevState = false, pFMemberPrevState = false;
	private boolean showRunInBackground = false;
	private boolean assignToProjectsState = false;
	/**
	 * True only when the current application id appears in the DuplicateValidApps preference;
	 * exposed through runInBackgroundValid.
	 */
	private boolean isValdidApp = false;
	/**
	 * Set only by NewWindowOp when it gets a window back. It gates building the dialog after that
	 * operation and closing the window on dispose.
	 */
	private boolean isNewBomWindowCreated = false;

	/**
	 * Static, so each section's expanded state carries over to the next dialog in the same client;
	 * each section's expansion listener writes its flag back. The projects flag is reset from a
	 * preference every time the section is built.
	 */
	private static boolean expandProjects = false;
	private static boolean expandCAD = true;
	private static boolean expandDefaultId = false;
	private static boolean expandItemName = false;

	private ExpandableComposite defaultExpandableComposite;
	private Composite defaultContent;
	private Button assignNewIdDefaultButton, assignProjects, addPrj, delPrj;
	private Text prefixDefaultText, suffixDefaultText, replaceDefaultText;
	private Label prefixDefaultLabel, suffixDefaultLabel, prefixLabel, suffixLabel, replaceDefaultLabel, replaceLabel, withDefaultLabel; 
	private Button applyDefaultButton;
	/**
	 * Static default-naming values, written only when the default Apply button is pressed. They
	 * prefill the fields of the next dialog and are what applyDefaultNaming and
	 * getDefaultNamingPattern actually use, rather than the live text.
	 */
	private static String defaultPrefix = "", defaultSuffix = "", defaultReplace = "", defaultWithText = "";
	private Button  applyName;
	private Button assignNewIDdsButton;
	List assignedProjList;
	private Text withDefaultText;
	/**
	 * The prefix, suffix and replace "PreText" values hold the field contents at the last
	 * selective Apply. toBeAppliedSelectively compares against them, so Apply stays off until a
	 * field changes again.
	 */
	private Text prefixText; private String prefixPreText;
	private Text suffixText; private String suffixPreText;
	/**
	 * Replacement string quoted in the SUBSTRING_ABSENT status message. It is set by either Apply
	 * button or by setReplacement.
	 */
	private Text replaceText; private String replacePreText; private String replaceTextForErrorMsg = "";
	private Text withText;
	private Label withLabel;
	private Button renameFiles;
	private Label statusLabel;
	private Button upButton;
	private Button downButton;
	private Button okButton;
	private Button cancelButton;
	private String appID;
	private StructureCloneTreeProvider provider;
	private StructureCloneProjectSelectorDialog prjSelDlg;
	private CheckboxTreeViewer treeViewer;
	private Button checkbox, dupByProject;
	/**
	 * First top-level tree item, captured right after the viewer gets its input; the map
	 * rebuilding and default naming start from it.
	 */
	private TreeItem rootItem;
	/**
	 * treeItems and invalidTreeNodes are filled together in updateStatusLine from the key set and
	 * values of the same unchanged HashMap, which iterate in the same order. An index into one
	 * therefore refers to the same entry in the other, and highlightLine is that shared index.
	 */
	private TreeItem[] treeItems;
	private StructureCloneTreeNode[] invalidTreeNodes;
	private int highlightLine;
	private Tree tree;
	/**
	 * hmAllNodes holds every tree item that carries a node. hmAllCheckedNodes holds the nodes to
	 * be cloned, plus the root. hmAllInvalidNodes holds the checked nodes whose status is neither
	 * OK nor AUTO_ASSIGN.
	 */
	private HashMap<TreeItem, StructureCloneTreeNode> hmAllNodes, hmAllCheckedNodes, hmAllInvalidNodes;
	/**
	 * Cached dependency-type strings returned by getDependencyTypes. fillCADComposite may seed it
	 * with the part-family masters type before any rebuild happens.
	 */
	private ArrayList vecDependencies = new ArrayList();
	private java.util.List<TCComponentProject> selProjsList;
	private IWorkbenchPart m_activePart;
	private SashForm sashForm;
	private ScrolledForm scrolledForm;
	OpenByNameWithFilterDialog searchFolderDialog;
	private TCComponentFolder bomDuplicateFolder;
	Registry registry;
	/**
	 * The working folder UID, changed by the browse and clear buttons. OK writes it to the
	 * preference only when it differs from the UID loaded at startup, which is held in
	 * origPrefBOMDuplicateFolderUID.
	 */
	String prefBOMDuplicateFolderUID;
	String origPrefBOMDuplicateFolderUID;

	/**
	 * Only stores its inputs and looks up the registry; no widgets exist until open() runs.
	 */
	public StructureCloneDialog(Shell p, TCComponentBOMLine selectedLine,
			final IWorkbenchPart m_activePart)
	{
		super(p);
		this.selectedLine = selectedLine;
		this.session = selectedLine.getSession();
		this.m_activePart = m_activePart;
		registry = Registry.getRegistry(this);
	}

	/**
	 * Builds and shows the dialog. When the selected line is not the top line of its window, the
	 * structure must first be reopened with that line as its top.
	 */
	public void open() 
	{
		try {
			bomWindow = this.selectedLine.window();
			// A new window rooted at the selected line is opened in a session operation. When that
			// job finishes, the dialog is built on the UI thread, but only if a window was
			// actually created. Returning here keeps the dialog from being built against the old
			// window.
			if (selectedLine.window().getTopBOMLine() != selectedLine) {
				NewWindowOp op = new NewWindowOp(selectedLine);
				op.addJobChangeListener(new JobChangeAdapter() {
					public void done(IJobChangeEvent event) {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								if (isNewBomWindowCreated)
									initializeDialog();
							}
						});
					}
				});
				// From here the dialog is built later by the job listener, so open() returns
				// before the window appears.
				session.queueOperation(op);
				return;
			}
		}
		catch (Exception e) {
			// A failure while checking the window is only logged, and the dialog is then built on
			// the selected line's current window.
			logger.error(e.getClass().getName(), e);
		}
		initializeDialog();
	}

	/**
	 * Creates an application-modal shell of 800 by 600 pixels, fills it, and runs a nested event
	 * loop, so this call returns only after the shell is disposed.
	 */
	private void initializeDialog()
	{
		Shell parent = getParent();
		shell = new Shell(parent, SWT.BORDER | SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.TITLE | SWT.APPLICATION_MODAL );        
		shell.setSize(800, 600);
		shell.setText(Messages.getString("duplicateDialog.TITLE"));
		createDialogArea(shell);      
		shell.open();
		Display display = parent.getDisplay();
		while(!shell.isDisposed()) 
		{
			if(!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Builds every widget. The left pane of a sash holds the option sections inside a scrolled
	 * form; the right pane holds the tree with its toolbar, folder row and status row. OK and
	 * Cancel go below, directly on the shell.
	 */
	private void createDialogArea(Composite parent)
	{
		this.toolkit = AppThemeHelper.getFormToolkit();
		mainComposite = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));
		parent.setLayout(SWTUIUtilities.defaultGridLayout(3));

		// Left child is the scrolled options form and right child is the tree composite; their
		// width ratio is set to 70:150 further down.
		sashForm = new SashForm (mainComposite, SWT.NONE);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		toolkit.adapt(sashForm);
		toolkit.paintBordersFor(sashForm);

		scrolledForm = toolkit.createScrolledForm(sashForm);
		toolkit.paintBordersFor(scrolledForm);
		FillLayout fillLayout22 = new FillLayout(SWT.HORIZONTAL);
		scrolledForm.getBody ().setLayout (fillLayout22);

		Composite topComp = toolkit.createComposite(scrolledForm.getBody() );
		scrolledForm.setContent(topComp);
		GridData scrolledFormData = SWTUIUtilities.defaultGridData(1, false, true);
		scrolledFormData.verticalAlignment = GridData.BEGINNING;
		topComp.setLayout( new GridLayout(1, false));

		// The dialog is marked valid for this application when its id matches any entry of the
		// DuplicateValidApps preference.
		appID = AIFUtility.getCurrentApplication().getApplicationId();
		TCPreferenceService prefs = session.getPreferenceService();
		String validApps[] = prefs.getStringValues("DuplicateValidApps"); //$NON-NLS-1$
		for(String app : validApps)
		{
			if(app.equals(appID))
			{
				isValdidApp = true;
				break;
			}
		}
		// Only the structure application gets the CAD display section, with its renameFiles and
		// dependency checkboxes. Other applications get the run-in-background checkbox instead,
		// preset from a preference. Each set of widgets is therefore null in the other case, which
		// is why the listener's getters check for null.
		if(appID.equals("com.teamcenter.rac.pse.PSEApplication")) //$NON-NLS-1$
		{
			padLayout(topComp, 2);
			fillCADComposite(topComp);
			padLayout(topComp, 1);
		}
		else
		{
			padLayout(topComp, 1);
			this.runInBackground = toolkit.createButton(topComp, Messages.getString("duplicateDialog.RunInBackground"), SWT.CHECK | SWT.LEFT | SWT.DRAG); //$NON-NLS-1$
			showRunInBackground = prefs.getLogicalValue("DuplicateRunInBackground"); //$NON-NLS-1$
			runInBackground.setSelection(showRunInBackground);
			runInBackground.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
			padLayout(topComp, 1);
		}

		Composite treeComp = toolkit.createComposite(sashForm);
		treeComp.setLayout(new GridLayout(4, false));

		// Tri-state select-all box above the tree. Both branches push the new state down from each
		// child of the root and then rebuild the item maps and revalidate, because
		// validationChanged reads only hmAllCheckedNodes.
		checkbox = new Button(treeComp, SWT.CHECK);
		GridData checkData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		checkbox.setLayoutData(checkData);
		checkbox.setSelection(true);
		checkbox.setToolTipText(Messages.getString("duplicateDialog.SelectAll.TOOLTIP")); //$NON-NLS-1$

		checkbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (checkbox.getSelection())
				{
					checkbox.setGrayed(false);
					checkbox.setToolTipText(Messages.getString("duplicateDialog.SelectAll.TOOLTIP")); //$NON-NLS-1$
					StructureCloneTreeNode rootNode = provider.getRootTreeNode();
					StructureCloneTreeNode[] children_r = rootNode.getCachedChildrenOnly();
					for(StructureCloneTreeNode child : children_r)
						provider.propagateToChildren(child, true);
					// The maps must be rebuilt from the live tree after check states change,
					// otherwise validation would use stale checked sets.
					provider.getListener().resetMaps();
					provider.getListener().getAllTreeItemsMap(treeViewer.getTree().getItem(0));
					provider.getListener().validationChanged();
				} 
				else if (! checkbox.getSelection())
				{
					checkbox.setToolTipText(Messages.getString("duplicateDialog.SelectAll.TOOLTIP")); //$NON-NLS-1$
					StructureCloneTreeNode rootNode = provider.getRootTreeNode();
					StructureCloneTreeNode[] children_r = rootNode.getCachedChildrenOnly();
					for(StructureCloneTreeNode child : children_r)
						provider.propagateToChildren(child, false);
					provider.getListener().resetMaps();
					provider.getListener().getAllTreeItemsMap(treeViewer.getTree().getItem(0));
					provider.getListener().validationChanged();
				}        
			}
		}); 
		
		// Smart selection by project: it checks every node whose item belongs to a source project,
		// so the whole structure must be loaded first.
		dupByProject = toolkit.createButton(treeComp, "", SWT.PUSH);
		ImageDescriptor dImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse", 
				"icons/projectadminapplication_16.png");  //$NON-NLS-1$
		setButtonImage(dupByProject, dImage);
		dupByProject.setToolTipText(Messages.getString("duplicateDialog.DupByProjSelection.TOOLTIP")); //$NON-NLS-1$
		dupByProject.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				StructureCloneTreeNode rootNode = provider.getRootTreeNode();
				ArrayList<StructureCloneTreeNode> list = provider.getAllItems(rootNode);
				// If any non-leaf node has no cached children, the user is asked to expand
				// everything. Yes starts a background job; any other answer does nothing.
				for(StructureCloneTreeNode node : list)
				{
					// A non-leaf node whose children are not loaded yet requires expanding the whole structure first
					if( ! node.isLeaf() && node.getCachedChildrenOnly().length == 0)
					{
						MessageBox mb = new MessageBox(shell, SWT.YES|SWT.NO);
						mb.setText(Messages.getString("duplicateDialog.WholeSmartSelection.TITLE")); //$NON-NLS-1$
						mb.setMessage(Messages.getString("duplicateDialog.WholeSmartSelection.MESSAGE")); //$NON-NLS-1$
						int choice = mb.open();
						if( choice != SWT.YES)
							return;
						Job job = new Job(Messages.getString("duplicateDialog.ExpandingChildren")) //$NON-NLS-1$
						{
							@Override
							protected IStatus run(IProgressMonitor monitor)
							{
								// Full expansion loads all levels in the job, off the UI thread;
								// the tree widgets are then expanded on the UI thread.
								provider.expandAllLevels( new TCComponentBOMLine [] {rootNode.getBomLine()});
								getParent().getDisplay().asyncExec( new Runnable ()
								{
									@Override
									public void run()
									{
										rootNode.expandSubStructure();
										treeViewer.expandAll();
										// A second asyncExec queues the evaluation behind the
										// events already posted by expandAll, so the tree items it
										// needs exist when it runs.
										getParent().getDisplay().asyncExec( new Runnable ()
										{
											@Override
											public void run()
											{
												evaluateSmartSelection(rootNode);
											}
										});
									}
								});
								return Status.OK_STATUS;
							}
						};
						// Using the session operation rule makes the job wait for, and block,
						// other session operations instead of running alongside them.
						job.setRule(session.getOperationJobRule());
						job.schedule();
						// After scheduling the job, evaluation happens only from the job's
						// callback and not once more below.
						return;
					}
				}
				// Reached only when every non-leaf node already has its children loaded.
				evaluateSmartSelection(rootNode);
			}
		});
		GridData data88 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		dupByProject.setLayoutData(data88);

		setupTreeTable(treeComp);

		Label copyTo = toolkit.createLabel(treeComp, null, SWT.SHADOW_OUT);
		copyTo.setText(Messages.getString("duplicateDailog.CopyResultsTo")); //$NON-NLS-1$
		copyTo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		// Read-only, so the folder can only be set through the browse and clear buttons.
		final Text	folderText = new Text(treeComp, SWT.READ_ONLY);
		folderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// Loads the result folder in a session operation. The UI text is set back on the UI thread
		// through asyncExec, because this code runs off it.
		AbstractAIFOperation getFolder = new AbstractAIFOperation() 
		{
			public void executeOperation() throws Exception 
			{
				TCPreferenceService preferenceService = session.getPreferenceService();
				origPrefBOMDuplicateFolderUID = preferenceService.getStringValue("BOM_duplicate_folder_uid"); //$NON-NLS-1$
				if(origPrefBOMDuplicateFolderUID == null)
				{
					// If the preference is not set, store an empty string
					origPrefBOMDuplicateFolderUID = "";
					prefs.setStringValue("BOM_duplicate_folder_uid", origPrefBOMDuplicateFolderUID); //$NON-NLS-1$
				}
				prefBOMDuplicateFolderUID = origPrefBOMDuplicateFolderUID;
				// The stored UID is resolved to a component and cast to a folder. With an empty
				// UID the text simply stays blank when no component comes back.
				bomDuplicateFolder = (TCComponentFolder)session.getComponentManager().getTCComponent(prefBOMDuplicateFolderUID);
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						if(bomDuplicateFolder != null) 
						{
							try 
							{
								folderText.setText(bomDuplicateFolder.getStringProperty("object_name")); //$NON-NLS-1$
							} 
							catch (TCException e) 
							{
								e.printStackTrace();
							}
						}
					}
				});
			} 
		};
		session.queueOperation(getFolder);

		Button browseFolder = toolkit.createButton(treeComp, "", SWT.PUSH); 
		browseFolder.setImage(registry.getImage("openByName.ICON")); //$NON-NLS-1$
		browseFolder.setToolTipText(Messages.getString("duplicateDailog.SearchFolderByName")); //$NON-NLS-1$

		// The null check stops a second search dialog from opening while one is open; the field is
		// cleared once it closes. Only the first result is used.
		browseFolder.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected (SelectionEvent e){
				if(searchFolderDialog == null){
					searchFolderDialog = new OpenByNameWithFilterDialog(shell, session, "Folder", "object_name"); //$NON-NLS-1$ //$NON-NLS-2$
					searchFolderDialog.open();
					Object[] result = searchFolderDialog.getResult();
					searchFolderDialog = null;
					if (result != null){
						bomDuplicateFolder = (TCComponentFolder)result[0];
						try
						{
							prefBOMDuplicateFolderUID = bomDuplicateFolder.getUid();
							folderText.setText(bomDuplicateFolder.getProperty("object_name")); //$NON-NLS-1$
						}
						catch (Exception ex){
							logger.error(ex.getClass().getName(), ex);
						}
					}
				}
			}
		});
		browseFolder.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
		Button clearFolder = toolkit.createButton(treeComp, "", SWT.PUSH); 
		clearFolder.setImage(registry.getImage("clear.ICON")); //$NON-NLS-1$
		clearFolder.setToolTipText(registry.getString("clearOption.TIP")); //$NON-NLS-1$
		clearFolder.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected (SelectionEvent e){
				// An empty UID makes OK write an empty preference when the original was set, so
				// the folder choice is cleared for later dialogs too.
				prefBOMDuplicateFolderUID = ""; //$NON-NLS-1$
				folderText.setText(""); //$NON-NLS-1$
				bomDuplicateFolder = null;
			}
		});		
		clearFolder.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));

		// The option sections are built here, after setupTreeTable, because fillProjectComposite
		// calls the provider that setupTreeTable creates.
		this.fillItemNamingComposite(topComp);
		padLayout(topComp, 1);
		this.fillDefaultIdComposite(topComp);
		this.fillProjectComposite(topComp);

		padLayout(topComp, 1);

		statusLabel = toolkit.createLabel(treeComp, Messages.getString("duplicateDialog.Status")); //$NON-NLS-1$
		statusLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));

		upButton = toolkit.createButton(treeComp, "", SWT.PUSH); //$NON-NLS-1$
		ImageDescriptor pMgrImage1 = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse", "icons/previous_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
		setButtonImage(upButton, pMgrImage1);
		// Shows the invalid entry at highlightLine and then steps back, wrapping to the last
		// entry. With 3 entries and highlightLine 0, it shows entry 0 and sets highlightLine to
		// -1, which wraps to 2, so the next press shows entry 2.
		upButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (treeItems.length > 0) 
				{
					updateStatusLabel();
					TreeItem selectionTreeItem = treeItems[highlightLine];
					treeViewer.getTree().showItem(selectionTreeItem);
					treeViewer.getTree().setSelection(selectionTreeItem);
					highlightLine--;
					if (highlightLine < 0) 
					{
						highlightLine = treeItems.length - 1;
					}
				}
			}
		});

		downButton = toolkit.createButton(treeComp, "", SWT.PUSH); //$NON-NLS-1$
		ImageDescriptor pMgrImage2 = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse", "icons/next_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
		setButtonImage(downButton, pMgrImage2);
		// Mirror of the up button: it shows the entry at highlightLine and then steps forward,
		// wrapping from the last entry back to 0.
		downButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (treeItems.length > 0)
				{
					updateStatusLabel();
					TreeItem selectionTreeItem = treeItems[highlightLine];
					treeViewer.getTree().showItem(selectionTreeItem);
					treeViewer.getTree().setSelection(selectionTreeItem);
					highlightLine++;
					if (highlightLine >= treeItems.length) 
					{
						highlightLine = 0;
					}
				}
			}
		});

		sashForm.setWeights(new int [] {70, 150 });	
		
		padLayout(parent, 1);
		okButton = toolkit.createButton(parent, Messages.getString("OK.TITLE"), SWT.PUSH); //$NON-NLS-1$
		GridData data22 = new GridData();
		data22.widthHint = 70;
		data22.grabExcessHorizontalSpace = true;
		data22.horizontalAlignment = GridData.END;
		okButton.setLayoutData(data22);

		// Disables OK and Cancel while duplication runs and queues the folder-preference save. It
		// then asks the provider to validate and duplicate. duplicateOperationStarted keeps
		// updateStatusLine from re-enabling OK on its own.
		okButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				duplicateOperationStarted = true;
				cancelButton.setEnabled(false);
				okButton.setEnabled(false);
				AbstractAIFOperation quickSave = new AbstractAIFOperation() 
				{
					public void executeOperation() throws Exception 
					{
						if(prefBOMDuplicateFolderUID.compareTo(origPrefBOMDuplicateFolderUID) != 0)
						{
							prefs.setStringValue("BOM_duplicate_folder_uid", prefBOMDuplicateFolderUID); //$NON-NLS-1$
						}
					}
				};
				session.queueOperation(quickSave);
				
				provider.validateAndDuplicateStructureItems();
			}
		});

		// Registered so that a BOM window opened by NewWindowOp is closed when the shell goes
		// away, whichever way it is closed.
		shell.addDisposeListener(this);

		cancelButton = toolkit.createButton(parent, Messages.getString("Cancel.TITLE"), SWT.PUSH); //$NON-NLS-1$
		GridData cancelData = new GridData();
		cancelData.widthHint = 70;
		cancelButton.setLayoutData(cancelData);

		cancelButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				shell.close();
			}
		});

		toolkit.paintBordersFor(parent);
		toolkit.paintBordersFor(mainComposite);
		parent.setBackground(mainComposite.getBackground());

		// Builds the initial maps and status. resetMaps must run first, because updateStatusLine
		// reads hmAllInvalidNodes, which is null until resetMaps creates it.
		ModelChangeAdapter mcl = new ModelChangeAdapter();
		mcl.resetMaps();
		mcl.getAllTreeItemsMap(rootItem);    
		highlightLine = 0;
		updateStatusLine();
	}

	/**
	 * Creates the seven-column checkbox tree and its viewer, and wires a single
	 * StructureCloneTreeProvider in as content, label, check-state, tree-expansion and
	 * cell-modifier handler.
	 */
	private void setupTreeTable(Composite treeComp)
	{
		try
		{
			tree = toolkit.createTree(treeComp, SWT.MULTI | SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
			tree.setLayoutData(SWTUIUtilities.defaultGridData(4, true, true));
			TreeColumn tc[] = new TreeColumn[7];
			// Column order here fixes the editor indices below: 0 BOM, 1 relation, 2 item name, 3
			// old item ID, 4 default flag, 5 new item ID, 6 source project.
			String colNames[] = {Messages.getString("duplicateDialog.BOM"), Messages.getString("duplicateDialog.Relation"), Messages.getString("duplicateDialog.ItemName"),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					Messages.getString("duplicateDialog.OldItemID"), Messages.getString("duplicateDialog.Default"), Messages.getString("duplicateDialog.NewItemID"), Messages.getString("duplicateDialog.SrcProject")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (int i = 0; i < tc.length; i++) 
			{
				tc[i] = new TreeColumn(tree, SWT.LEFT);
				tc[i].setText(colNames[i]);
				tc[i].setResizable(true);
			}

			tree.setHeaderVisible(true);
			tree.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
				{
					activateNamingOptions();
				}
			});

			// Null entries at 0, 1 and 3 leave those columns read-only in JFace. Name, new ID and
			// source project get text editors limited to 60 characters; the default column gets a
			// checkbox editor.
			CellEditor[] editors = new CellEditor[7];

			TextCellEditor textEditor = new TextCellEditor(tree, SWT.RIGHT);
			((Text) textEditor.getControl()).setTextLimit(60);
			editors[2] = textEditor;

			editors[4] = new CheckboxCellEditor(tree, SWT.RIGHT);
			TextCellEditor textEditor2 = new TextCellEditor(tree, SWT.RIGHT);
			((Text) textEditor2.getControl()).setTextLimit(60);
			editors[5] = textEditor2;
			TextCellEditor textEditor3 = new TextCellEditor(tree, SWT.RIGHT);
			((Text) textEditor3.getControl()).setTextLimit(60);
			editors[6] = textEditor3;

			treeViewer = new CheckboxTreeViewer(tree);
			// The provider needs the shell, which exists by now because initializeDialog creates
			// it before building the content.
			provider = new StructureCloneTreeProvider(session, shell, bomWindow, treeViewer, this);
			// ModelChangeAdapter has no fields of its own and works only on the dialog's fields,
			// so this instance and the ones created elsewhere behave alike.
			provider.setListener(new ModelChangeAdapter());
			provider.setCheckBox(this.checkbox);
			treeViewer.setContentProvider(provider);
			treeViewer.setLabelProvider(provider);
			treeViewer.addCheckStateListener(provider);
			treeViewer.getTree().addSelectionListener( new SelectionAdapter ()
			{
				@Override
				public void widgetSelected(SelectionEvent event)
				{
					provider.setStateOfCheckBox();
				}
			});
			treeViewer.addTreeListener(provider);
			GridData gd = SWTUIUtilities.defaultGridData(4, true, true);
			treeViewer.getControl().setLayoutData(gd);
			try 
			{
				treeViewer.setInput(bomWindow);
			} catch (Exception e) 
			{
				logger.error(e.getClass().getName(), e);
			}

			// The provider's property names must line up, by index, with the editors array for the
			// cell modifier to map edits to columns.
			treeViewer.setColumnProperties(StructureCloneTreeProvider.DuplicateDialogColumnList);
			treeViewer.setCellEditors(editors);
			treeViewer.setCellModifier(provider);

			editors[4].setStyle(SWT.CHECK);                 		

			// Deferred until the viewer has produced its items: it expands two levels, checks
			// everything and sizes the columns. OK and Cancel are disabled during this. The
			// disposed check covers the shell being closed before the runnable runs.
			shell.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					if (!shell.isDisposed())
					{
						cancelButton.setEnabled(false);
						okButton.setEnabled(false);
						treeViewer.expandToLevel(2);
						treeViewer.setAllChecked(true);	
						for(TreeColumn column : tc)
							column.pack();
						cancelButton.setEnabled(true);
						okButton.setEnabled(true);
					} 
				}
			});
			// The comparator keeps the children in the order the provider returns them.
			treeViewer.setComparator(new StuctureCloneTreeComparator());
			// Assumes setInput has already created the top item. An exception anywhere in this
			// method is logged, and the dialog continues without a usable tree.
			rootItem = treeViewer.getTree().getItem(0);
		}
		catch (Exception e) 
		{
			logger.error(e.getClass().getName(), e);
		}

	}

	/**
	 * Its compare and category always tie and sort does nothing, so the viewer never reorders
	 * elements.
	 */
	private class StuctureCloneTreeComparator extends ViewerComparator
	{
		@Override
		public boolean isSorterProperty(Object element, String property)
		{
			return true;
		}

		@Override
		public int compare(Viewer viewer, Object o1, Object o2)
		{
			return 0;
		}

		@Override
		public int category(Object element)
		{
			return 1; // do not sort
		}

		@Override
		public void sort(Viewer viewer, Object[] elements)
		{
			// do not sort
		}
	}

	/**
	 * Reacts to the two Assign checkboxes, where checked means IDs are assigned automatically. It
	 * enables or disables the naming fields and decides whether the matching Apply button has
	 * pending work.
	 */
	private void dimWidgets(SelectionEvent event)
	{
		// The Required and All dependency options are kept mutually exclusive when the event comes
		// from one of the CAD checkboxes.
		if (event.getSource() == drawingsAll || event.getSource() == dependencyRequired || event.getSource() == dependencyAll
				|| event.getSource() == pFMasters || event.getSource() == pFMembers ) 
		{
			if (event.getSource() == dependencyAll && dependencyAll.getSelection()) 
				dependencyRequired.setSelection(false);

			if (event.getSource() == dependencyRequired && dependencyRequired.getSelection())
				dependencyAll.setSelection(false);
		}
		// Checking default Assign disables and clears the default fields. Their modify events set
		// Apply first; the loop below then decides its final state. With the fields cleared,
		// generateNewItemID(true, ...) returns the old ID, so a node with old ID A100 and new ID
		// X-A100 counts as changeable and Apply is enabled.
		if(event.getSource() == assignNewIdDefaultButton && assignNewIdDefaultButton.getSelection() == true)
		{
			enableDefaultIDFields(false);
			boolean toBeApplied = false;
			for(StructureCloneTreeNode node : hmAllCheckedNodes.values())
			{
				if(!node.getDefaultColumnValue())	// Skip nodes not marked for default naming
					continue;
				if(!node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign) && 
						!node.getNewItemId().equals(generateNewItemID(true, node)))
				{
					toBeApplied = true;
					break;
				}
			}
			if(toBeApplied)
				applyDefaultButton.setEnabled(true);
			else
				applyDefaultButton.setEnabled(false);
		}
		else if(event.getSource() == assignNewIdDefaultButton && assignNewIdDefaultButton.getSelection() == false)
		{
			enableDefaultIDFields(true);
			applyDefaultButton.setEnabled(toBeAppliedDefaultName());
			return;
		}
		// Same decision for the selection-based Assign, but only over the currently selected tree
		// rows whose nodes are to be cloned.
		if(event.getSource() == assignNewIDdsButton && assignNewIDdsButton.getSelection() == true)
		{
			enableSelectiveIDField(false);
			TreeItem selectionItems[] = treeViewer.getTree().getSelection();
			boolean foundToApply = false;
			for(TreeItem item : selectionItems)
			{
				StructureCloneTreeNode node = (StructureCloneTreeNode) item.getData();
				if(node != null && node.toBeCloned())
				{
					if(!node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign) && 
							!node.getNewItemId().equals(generateNewItemID(false, node)))
					{
						foundToApply = true;
						break;
					}
				}
			}
			if(foundToApply)
				applyName.setEnabled(true);
			else
				applyName.setEnabled(false);
			return;
		}
		else if(event.getSource() == assignNewIDdsButton && assignNewIDdsButton.getEnabled() == true && assignNewIDdsButton.getSelection() == false)
		{
			enableSelectiveIDField(true);
			applyName.setEnabled(toBeAppliedSelectively());
			return;
		}	
	}

	/**
	 * Disabling also empties the four texts, so generateNewItemID(false, ...) then returns each
	 * node's old ID unchanged.
	 */
	private void enableSelectiveIDField(boolean isEnabled)
	{
		prefixText.setEnabled(isEnabled);
		prefixLabel.setEnabled(isEnabled);
		suffixText.setEnabled(isEnabled);
		suffixLabel.setEnabled(isEnabled);
		replaceLabel.setEnabled(isEnabled);
		replaceText.setEnabled(isEnabled);
		withLabel.setEnabled(isEnabled);
		withText.setEnabled(isEnabled);
		if(isEnabled == false)
		{
			prefixText.setText("");
			suffixText.setText("");
			replaceText.setText("");
			withText.setText("");
		}
	}

	/**
	 * Same as enableSelectiveIDField, for the default-naming fields.
	 */
	private void enableDefaultIDFields(boolean isEnabled)
	{
		prefixDefaultText.setEnabled(isEnabled);
		prefixDefaultLabel.setEnabled(isEnabled);
		suffixDefaultText.setEnabled(isEnabled);
		suffixDefaultLabel.setEnabled(isEnabled);
		replaceDefaultLabel.setEnabled(isEnabled);
		replaceDefaultText.setEnabled(isEnabled);
		withDefaultLabel.setEnabled(isEnabled);
		withDefaultText.setEnabled(isEnabled);
		if(isEnabled == false)
		{
			prefixDefaultText.setText("");
			suffixDefaultText.setText("");
			replaceDefaultText.setText("");
			withDefaultText.setText("");
		}
	}

	/**
	 * Returns null, not an empty array, when the provider has no source projects, and otherwise a
	 * sorted array. Callers test for null.
	 */
	private TCComponentProject[] getSrcProjects()
	{
		TCComponentProject[] projects = null;
		java.util.List<TCComponentProject> projectList = this.provider.getSrcProjects();
		if(projectList.size() > 0)
		{
			projects = projectList.toArray(new TCComponentProject[projectList.size()]);
			ArraySorter.sort(projects);
		}
		return projects;
	}

	/**
	 * Builds the projects section. Its expansion state and the Assign to projects box both come
	 * from the DuplicateAssignToProject preference.
	 */
	private void fillProjectComposite(Composite parent)
	{
		ExpandableComposite projectExpandableComposite = this.toolkit.createExpandableComposite(parent, ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.CLIENT_INDENT);
		projectExpandableComposite.setText(Messages.getString("duplicateDialog.Projects")); //$NON-NLS-1$
		TCPreferenceService prefs = session.getPreferenceService();
		expandProjects = prefs.getLogicalValue("DuplicateAssignToProject");
		projectExpandableComposite.setExpanded(expandProjects);
		projectExpandableComposite.clientVerticalSpacing = 5;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 6;
		gd.grabExcessHorizontalSpace = true;
		projectExpandableComposite.setLayoutData(gd);
		projectExpandableComposite.addExpansionListener(new ExpansionAdapter() 
		{
			public void expansionStateChanged(ExpansionEvent e) 
			{
				expandProjects = projectExpandableComposite.isExpanded();
				parent.layout();
				scrolledForm.layout();
				scrolledForm.reflow(true);
				mainComposite.layout();
			}
		});
		Composite projectComposite = this.toolkit.createComposite(projectExpandableComposite, SWT.NONE);
		GridData gd2 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd2.horizontalSpan = 6;
		projectComposite.setLayoutData(gd2);
		GridLayout layout3 = new GridLayout(2, false);
		layout3.marginRight = 0;
		projectComposite.setLayout(layout3);
		projectExpandableComposite.setClient(projectComposite);

		assignProjects = this.toolkit.createButton(projectComposite, Messages.getString("duplicateDialog.AssignToProjects"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		assignToProjectsState = prefs.getLogicalValue("DuplicateAssignToProject"); //$NON-NLS-1$
		assignProjects.setSelection(assignToProjectsState);
		this.provider.setAssignProjects(assignProjects.getSelection());
		assignProjects.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Checking the box rebuilds the final project list from scratch, taking only those
				// source projects that the selector dialog lists. Unchecking empties it. Each
				// change is passed back to the selector so it knows which projects are already
				// assigned.
				if (assignProjects.getSelection())
				{
					assignedProjList.removeAll();
					provider.getFinalProjects().clear();
					prjSelDlg.setCurrentProjects(provider.getFinalProjects());
					java.util.List<TCComponentProject> projects = prjSelDlg.getProjects();
					TCComponentProject[] srcProjects = getSrcProjects();
					if(srcProjects != null)
					{
						for(TCComponentProject project : srcProjects)
						{
							if(projects.contains(project))
							{
								if(!provider.getFinalProjects().contains(project))
								{
									provider.getFinalProjects().add(project);
									prjSelDlg.setCurrentProjects(provider.getFinalProjects());
									assignedProjList.add(project.toDisplayString());
								}
							}
						} 
					}
				}
				else
				{
					assignedProjList.removeAll();
					provider.getFinalProjects().clear();
					prjSelDlg.setCurrentProjects(provider.getFinalProjects());
				}
			}
		});

		GridData gd3 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd3.horizontalSpan = 6;
		assignProjects.setLayoutData(gd3);

		// Spans two rows, next to the add and remove buttons stacked in the second column.
		assignedProjList = new List(projectComposite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		GridData gdList = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gdList.widthHint = 0;
		gdList.minimumHeight = 50;
		gdList.minimumWidth = 20;
		assignedProjList.setLayoutData(gdList);
		assignedProjList.setSize(50, 20);

		LabelProvider labelProvider = new LabelProvider();
		prjSelDlg = new StructureCloneProjectSelectorDialog(shell, labelProvider, session);
		// Initial fill, using the same rule as checking the box: source projects the selector
		// offers, each added once.
		if(assignProjects.getSelection())
		{
			TCComponentProject[] srcProjects = getSrcProjects();
			java.util.List<TCComponentProject> projects = prjSelDlg.getProjects();
			if(srcProjects != null)
			{
				for(TCComponentProject project : srcProjects)
				{
					if(projects.contains(project))
					{
						if(!provider.getFinalProjects().contains(project))
						{
							provider.getFinalProjects().add(project);
							assignedProjList.add(project.toDisplayString());
						}
					}
				} 
			}
		}

		addPrj = toolkit.createButton(projectComposite, "", SWT.PUSH); //$NON-NLS-1$
		ImageDescriptor dImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse", "icons/add_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
		setButtonImage(addPrj, dImage);
		String toolTipAdd = Messages.getString("duplicateDialog.AddProj.TOOLTIP"); //$NON-NLS-1$
		addPrj.setToolTipText(toolTipAdd);
		addPrj.setEnabled(true);
		GridData data44 = new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1);
		addPrj.setLayoutData(data44);

		// The selector's results are read as soon as open returns. Only projects not already
		// assigned are added. The display list is then sorted alphabetically; the provider's own
		// list keeps insertion order.
		addPrj.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected (SelectionEvent e)
			{
				prjSelDlg.setCurrentProjects(provider.getFinalProjects());
				prjSelDlg.clearSelectedProjects();
				addPrj.setEnabled(false);
				prjSelDlg.open();
				addPrj.setEnabled(true);
				selProjsList = prjSelDlg.getSelectedProjects();
				if (!selProjsList.isEmpty())
				{
					for (TCComponentProject selProj : selProjsList)
					{
						if(!provider.getFinalProjects().contains(selProj))
						{
							provider.getFinalProjects().add(selProj);
							prjSelDlg.setCurrentProjects(provider.getFinalProjects());
							assignedProjList.add(selProj.toDisplayString());
						}
					}
					String[] assignedProjListItems = assignedProjList.getItems();
					Arrays.sort(assignedProjListItems);
					assignedProjList.setItems(assignedProjListItems);
					prjSelDlg.clearSelectedProjects();
				}
			}
		});

		delPrj = new Button(projectComposite, SWT.PUSH);
		ImageDescriptor cutImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common", "icons/remove_16.png");
		setButtonImage(delPrj, cutImage);
		String removePrjTT = Messages.getString("duplicateDialog.DelProj.TOOLTIP"); //$NON-NLS-1$
		delPrj.setToolTipText(removePrjTT);
		delPrj.setEnabled(true);

		GridData data55 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		delPrj.setLayoutData(data55);
		delPrj.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Selected display strings are matched back to projects by toDisplayString. Two
				// projects with the same display string are both removed when that string is
				// selected. The final list is re-sorted afterwards.
				selProjsList = new ArrayList<TCComponentProject>();
				prjSelDlg.clearSelectedProjects();
				String selectedProjNames[] = assignedProjList.getSelection();
				for(int i=0; i < assignedProjList.getSelectionCount(); i++)
				{
					for (TCComponentProject selProj : provider.getFinalProjects())
					{	
						if(selectedProjNames[i].equals(selProj.toDisplayString()))
							selProjsList.add(selProj);  
					}
				}

				if(!selProjsList.isEmpty())
				{
					for (TCComponentProject rmProj : selProjsList)
					{
						if(provider.getFinalProjects().contains(rmProj))
						{
							provider.getFinalProjects().remove(rmProj);
							prjSelDlg.setCurrentProjects(provider.getFinalProjects());
							assignedProjList.remove(rmProj.toDisplayString());
						}
					}
					ArraySorter.sort(provider.getFinalProjects());
				}
			}
		});
	}


	/**
	 * Builds the default ID mapping section in a five-column grid. For example, the prefix row is
	 * label, text and three pads, which fills five columns. Assign starts checked, so every field
	 * starts disabled and automatic IDs are the default.
	 */
	private void fillDefaultIdComposite(Composite parent)
	{
		defaultExpandableComposite = this.toolkit.createExpandableComposite(parent, ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.CLIENT_INDENT);
		defaultExpandableComposite.setText(Messages.getString("duplicateDialog.DefaultIDMapping")); //$NON-NLS-1$
		defaultExpandableComposite.setExpanded(expandDefaultId);
		defaultExpandableComposite.clientVerticalSpacing = 5;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 6;
		gd.grabExcessHorizontalSpace = true;
		defaultExpandableComposite.setLayoutData(gd);

		defaultExpandableComposite.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// Resizing and the layout and reflow calls let the scrolled form recompute its
				// height after the section opens or closes.
				prefixDefaultText.setSize(24, 24);
				parent.layout();
				mainComposite.layout();
				scrolledForm.layout();
				scrolledForm.reflow(true);
				expandDefaultId = defaultExpandableComposite.isExpanded();
			}
		});
		defaultContent = this.toolkit.createComposite(defaultExpandableComposite, SWT.NONE);
		GridData gd2 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd2.horizontalSpan = 6;
		defaultContent.setLayoutData(gd2);
		GridLayout layout2 = new GridLayout(5, false);
		layout2.marginRight = 0;
		defaultContent.setLayout(layout2);
		defaultExpandableComposite.setClient(defaultContent);
		this.assignNewIdDefaultButton = this.toolkit.createButton(defaultContent, Messages.getString("duplicateDialog.Assign"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		assignNewIdDefaultButton.setSelection(true);
		assignNewIdDefaultButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				dimWidgets(event);         
			}
		});

		GridData gd3 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd3.horizontalSpan = 6;
		assignNewIdDefaultButton.setLayoutData(gd3);

		prefixDefaultLabel = this.toolkit.createLabel(defaultContent, Messages.getString("duplicateDialog.Prefix")); //$NON-NLS-1$
		prefixDefaultLabel.setEnabled(false);
		this.prefixDefaultText = this.toolkit.createText(defaultContent, ""); //$NON-NLS-1$

		this.prefixDefaultText.setTextLimit(127);
		this.prefixDefaultText.setSize(35, 18);
		this.prefixDefaultText.setEnabled(false);
		// Each naming text shares one ModificationAdapter type, which re-evaluates the Apply
		// buttons on every keystroke.
		this.prefixDefaultText.addModifyListener(new ModificationAdapter());
		GridData gd5 = SWTUIUtilities.defaultGridData(1, false, false);
		gd5.widthHint = 60;
		this.prefixDefaultText.setLayoutData(gd5);
		this.prefixDefaultText.setText(defaultPrefix);
		this.prefixDefaultText.setSize(new Point(0, 50));
		padLayout(defaultContent, 3);

		suffixDefaultLabel = this.toolkit.createLabel(defaultContent, Messages.getString("duplicateDialog.Suffix")); //$NON-NLS-1$
		suffixDefaultLabel.setEnabled(false);
		this.suffixDefaultText = this.toolkit.createText(defaultContent, ""); //$NON-NLS-1$
		this.suffixDefaultText.setTextLimit(127);
		this.suffixDefaultText.setEnabled(false);
		this.suffixDefaultText.addModifyListener(new ModificationAdapter());
		GridData gd9 = SWTUIUtilities.defaultGridData(1, false, false);
		gd9.widthHint = 60;
		this.suffixDefaultText.setLayoutData(gd9);
		this.suffixDefaultText.setText(defaultSuffix);
		padLayout(defaultContent, 3);

		replaceDefaultLabel = this.toolkit.createLabel(defaultContent, Messages.getString("duplicateDialog.Replace")); //$NON-NLS-1$
		replaceDefaultLabel.setEnabled(false);
		this.replaceDefaultText = this.toolkit.createText(defaultContent, ""); //$NON-NLS-1$
		this.replaceDefaultText.setTextLimit(127);
		this.replaceDefaultText.setEnabled(false);
		this.replaceDefaultText.addModifyListener(new ModificationAdapter());
		this.replaceDefaultText.setText(defaultReplace);
		GridData gd13 = SWTUIUtilities.defaultGridData(1, false, false);
		gd13.widthHint = 60;
		this.replaceDefaultText.setLayoutData(gd13);

		padLayout(defaultContent, 2);
		// Spans two grid rows, so the With row below leaves its last column to this button.
		applyDefaultButton = toolkit.createButton(defaultContent, Messages.getString("duplicateDialog.Apply"), SWT.PUSH | SWT.RIGHT); //$NON-NLS-1$
		applyDefaultButton.setEnabled(false);
		GridData data38 = new GridData(SWT.RIGHT, SWT.BOTTOM, true, false);
		data38.verticalSpan = 2;
		applyDefaultButton.setLayoutData(data38);

		// Copies the live fields into the static defaults, which are what applyDefaultNaming uses.
		// Passing rootItem, a non-null item, makes it apply to every checked, default-marked node
		// rather than to a given list.
		applyDefaultButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				applyDefaultPrevState = true;
				defaultPrefix = prefixDefaultText.getText();
				defaultSuffix = suffixDefaultText.getText();
				defaultReplace = replaceDefaultText.getText();
				defaultWithText = withDefaultText.getText();
				replaceTextForErrorMsg = defaultReplace;
				new ModelChangeAdapter().applyDefaultNaming(rootItem, null, true);
			}
		});



		this.withDefaultLabel = this.toolkit.createLabel(defaultContent, Messages.getString("duplicateDialog.With")); //$NON-NLS-1$
		withDefaultLabel.setEnabled(false);
		this.withDefaultText = this.toolkit.createText(defaultContent, ""); //$NON-NLS-1$
		this.withDefaultText.setTextLimit(127);
		this.withDefaultText.setEnabled(false);
		this.withDefaultText.addModifyListener(new ModificationAdapter());
		this.withDefaultText.setText(defaultWithText);
		GridData gdwith = SWTUIUtilities.defaultGridData(1, false, false);
		gdwith.widthHint = 60;
		this.withDefaultText.setLayoutData(gdwith);

		// Adds the pad to the outer pane, not to the section's grid.
		padLayout(parent, 1);
		this.toolkit.paintBordersFor(parent);
		this.toolkit.paintBordersFor(defaultContent);
	}

	/**
	 * Builds the display and dependency options section, shown only in the structure application.
	 */
	private void fillCADComposite(Composite parent)
	{
		ExpandableComposite cadExpandableComposite = this.toolkit.createExpandableComposite(parent, ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.CLIENT_INDENT);
		cadExpandableComposite.setText(Messages.getString("duplicateDialog.Display")); //$NON-NLS-1$
		cadExpandableComposite.setExpanded(expandCAD);
		cadExpandableComposite.clientVerticalSpacing = 5;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 6;
		gd.grabExcessHorizontalSpace = true;
		cadExpandableComposite.setLayoutData(gd);
		cadExpandableComposite.addExpansionListener(new ExpansionAdapter() 
		{
			public void expansionStateChanged(ExpansionEvent e) 
			{
				expandCAD = cadExpandableComposite.isExpanded();
				parent.layout();
				scrolledForm.layout();
				scrolledForm.reflow(true);
				mainComposite.layout();
			}
		});
		Composite cadComposite = this.toolkit.createComposite(cadExpandableComposite, SWT.NONE);
		GridData gd2 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd2.horizontalSpan = 6;
		cadComposite.setLayoutData(gd2);
		GridLayout layout3 = new GridLayout(5, false);
		layout3.marginRight = 0;
		cadComposite.setLayout(layout3);
		cadExpandableComposite.setClient(cadComposite);

		this.drawingsAll = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.DrawingsFromAllRevisions"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		this.drawingsAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{	
				// The three drawing and dependency boxes clear updateDisplayPrevState, so
				// getDependencyTypes keeps returning its cached list until Update Display is
				// pressed. The part-family boxes below do not clear it.
				setUpdateDisplayPrevState(false);
				enableUpdateDisplay(event);
			}
		});
		this.drawingsAll.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

		this.dependencyRequired = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.RequiredDependencies"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		this.dependencyRequired.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				setUpdateDisplayPrevState(false);
				enableUpdateDisplay(event);
			}
		});
		this.dependencyRequired.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

		this.dependencyAll = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.AllDependencies"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		this.dependencyAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				setUpdateDisplayPrevState(false);
				enableUpdateDisplay(event);
			}
		});
		this.dependencyAll.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

		padLayout(cadComposite, 1);
		Label pfLabel = this.toolkit.createLabel(cadComposite, Messages.getString("duplicateDialog.PartFamilies")); //$NON-NLS-1$
		pfLabel.setLayoutData(SWTUIUtilities.defaultGridData(6, false, false));
		this.pFMasters = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.Masters"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$

		// Scans the closure rules of every transfer mode named in the StructureCloneTransferModes
		// global constant. A clause that splits on ':' into six tokens, with a last token of R or
		// I+R, forces part-family masters on and locks the box. For example, a:b:c:d:e:R
		// qualifies. The break leaves only the clause loop, so the remaining modes are still
		// scanned.
		boolean toBeCloned = false;
		ConstantsService constService = ConstantsService.getService(session);
		Constants.GlobalConstantValue2[] constValues = constService.getGlobalConstantValues2(new String[]{"StructureCloneTransferModes"}).constantValues; //$NON-NLS-1$
		for(Constants.GlobalConstantValue2 constant : constValues)
		{	
			for(String mode : constant.value)
			{
				TCComponentTransferMode transferMode = PLMXMLAdminService.getInstance(session).getTransferModeByName(mode);
				if (transferMode != null)
				{
					// check closure rules
					String[] clauses = transferMode.getClosureRuleRef().getClauses();
					for (String clause : clauses)
					{
						String[] tokens = clause.split(":");
						if (tokens.length == 6)
						{
							String token6 = tokens[5].trim();
							if (token6.equals("R") || token6.equals("I+R"))
							{
								toBeCloned = true;
								break;
							}
						}


					}
				}
				else
				{
					logger.error("Bad transfer mode: " + mode); //$NON-NLS-1$
				}

			}
		}
		if(toBeCloned == true)
		{
			this.pFMasters.setSelection(true);
			vecDependencies.add(StructureCloneTreeNode.dependencyTypes[4]);
			this.pFMasters.setEnabled(false);
		}
		else
			this.pFMasters.setEnabled(true);

		this.pFMasters.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{	
				enableUpdateDisplay(event);
			}
		});
		this.pFMasters.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

		this.pFMembers = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.Members"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		pFMembers.setEnabled(true);
		this.pFMembers.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{	
				enableUpdateDisplay(event);
			}
		});
		this.pFMembers.setLayoutData(SWTUIUtilities.defaultGridData(SWT.NULL, true, false));


		// Starts disabled. It becomes enabled only when a CAD checkbox differs from its
		// last-applied state.
		this.updateDisplayButton = toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.UpdateDisplay"), SWT.NONE); //$NON-NLS-1$
		String tip = Messages.getString("duplicateDialog.UpdateDisplay.TOOLTIP"); //$NON-NLS-1$
		updateDisplayButton.setToolTipText(tip);
		updateDisplayButton.setEnabled(false);
		GridData data3 = new GridData(SWT.RIGHT, SWT.BOTTOM, false, false);
		data3.verticalSpan = 1;
		data3.horizontalSpan = 2;
		updateDisplayButton.setLayoutData(data3);

		updateDisplayButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				// Records the current selections as the applied state and marks the model changed
				// before rebuilding, so getDependencyTypes recomputes from these boxes.
				// enableUpdateDisplay then finds no difference, and the button is disabled again.
				// A tooltip is shown at the button's corner for 3000 ms.
				try {
					setUpdateDisplayPrevState(true);
					drawingPrevState = drawingsAll.getSelection();
					requiredPrevState = dependencyRequired.getSelection();
					allDepPrevState = dependencyAll.getSelection();
					pFMasterPrevState = pFMasters.getSelection();
					pFMemberPrevState = pFMembers.getSelection();
					updateStructure();
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
				enableUpdateDisplay(event);
				updateDisplayButton.setEnabled(false);
				DefaultToolTip toolTip = new DefaultToolTip(updateDisplayButton, 0, true);
				toolTip.setText(Messages.getString("duplicateDialog.UpdateDisplayOnPress.TOOLTIP")); //$NON-NLS-1$
				toolTip.setHideDelay(3000);
				toolTip.show(new Point(0, 0));
			}
		});
		padLayout(cadComposite, 4);

		// Checked by default; read through toRenameFiles.
		this.renameFiles = this.toolkit.createButton(cadComposite, Messages.getString("duplicateDialog.Rename"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		renameFiles.setSelection(true);
		renameFiles.setLayoutData(SWTUIUtilities.defaultGridData(5, true, false));
	}

	/**
	 * Builds the naming-by-selection section. Its Assign box stays disabled until
	 * activateNamingOptions finds a checked row in the tree selection.
	 */
	private void fillItemNamingComposite(Composite parent)
	{
		ExpandableComposite newItemIDExpandableComposite = this.toolkit.createExpandableComposite(parent, ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.CLIENT_INDENT);
		newItemIDExpandableComposite.setText(Messages.getString("duplicateDialog.bySelection")); //$NON-NLS-1$
		newItemIDExpandableComposite.setExpanded(expandItemName);
		newItemIDExpandableComposite.clientVerticalSpacing = 5;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 6;
		gd.grabExcessHorizontalSpace = true;
		newItemIDExpandableComposite.setLayoutData(gd);
		newItemIDExpandableComposite.addExpansionListener(new ExpansionAdapter() 
		{
			public void expansionStateChanged(ExpansionEvent e) 
			{
				prefixText.setSize(24, 24);
				parent.layout();
				mainComposite.layout();
				scrolledForm.layout();
				scrolledForm.reflow(true);
				expandItemName = newItemIDExpandableComposite.isExpanded();
			}
		});
		Composite newItemIDComposite = this.toolkit.createComposite(newItemIDExpandableComposite, SWT.NONE);
		GridData gd2 = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd2.horizontalSpan = 6;
		newItemIDComposite.setLayoutData(gd2);
		GridLayout layout3 = new GridLayout(5, false);
		layout3.marginRight = 0;
		newItemIDComposite.setLayout(layout3);
		newItemIDExpandableComposite.setClient(newItemIDComposite);
		assignNewIDdsButton = this.toolkit.createButton(newItemIDComposite, Messages.getString("duplicateDialog.Assign"), SWT.CHECK | SWT.LEFT); //$NON-NLS-1$
		assignNewIDdsButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				dimWidgets(event);
			}
		});

		assignNewIDdsButton.setEnabled(false);
		assignNewIDdsButton.setLayoutData(SWTUIUtilities.defaultGridData(6, false, false));

		prefixLabel = this.toolkit.createLabel(newItemIDComposite, Messages.getString("duplicateDialog.Prefix")); //$NON-NLS-1$
		prefixLabel.setEnabled(false);
		prefixLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));
		this.prefixText = this.toolkit.createText(newItemIDComposite, ""); //$NON-NLS-1$

		this.prefixText.setTextLimit(127);
		this.prefixText.setSize(35, 18);
		this.prefixText.setEnabled(false);
		this.prefixText.addModifyListener(new ModificationAdapter());
		GridData gd5 = SWTUIUtilities.defaultGridData(1, false, false);
		gd5.widthHint = 60;
		this.prefixText.setLayoutData(gd5);
		padLayout(newItemIDComposite, 1);

		suffixLabel = this.toolkit.createLabel(newItemIDComposite, Messages.getString("duplicateDialog.Suffix")); //$NON-NLS-1$
		suffixLabel.setEnabled(false);
		suffixLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));
		this.suffixText = this.toolkit.createText(newItemIDComposite, ""); //$NON-NLS-1$
		this.suffixText.setTextLimit(127);
		this.suffixText.setEnabled(false);
		this.suffixText.addModifyListener(new ModificationAdapter());
		GridData gd9 = SWTUIUtilities.defaultGridData(1, false, false);
		gd9.widthHint = 60;
		this.suffixText.setLayoutData(gd9);
		padLayout(newItemIDComposite, 1);

		replaceLabel = this.toolkit.createLabel(newItemIDComposite, Messages.getString("duplicateDialog.Replace")); //$NON-NLS-1$
		replaceLabel.setEnabled(false);
		replaceLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));
		this.replaceText = this.toolkit.createText(newItemIDComposite, ""); //$NON-NLS-1$
		this.replaceText.setTextLimit(127);
		this.replaceText.setEnabled(false);
		this.replaceText.addModifyListener(new ModificationAdapter());
		GridData gd13 = SWTUIUtilities.defaultGridData(1, false, false);
		gd13.widthHint = 60;
		this.replaceText.setLayoutData(gd13);

		applyName = toolkit.createButton(newItemIDComposite, Messages.getString("duplicateDialog.Apply"), SWT.PUSH); //$NON-NLS-1$
		applyName.setEnabled(false);
		GridData data2 = new GridData(SWT.RIGHT, SWT.BOTTOM, true, false);
		data2.horizontalSpan = 1;
		data2.verticalSpan = 2;
		applyName.setLayoutData(data2);
		// Applies to the rows currently selected in the tree, not to all checked rows.
		applyName.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				TreeItem selections[] = treeViewer.getTree().getSelection();
				applySelectiveNaming(selections); 
			}
		});

		this.withLabel = this.toolkit.createLabel(newItemIDComposite, Messages.getString("duplicateDialog.With")); //$NON-NLS-1$
		withLabel.setEnabled(false);
		withLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));
		this.withText = this.toolkit.createText(newItemIDComposite, ""); //$NON-NLS-1$
		this.withText.setTextLimit(127);
		this.withText.setEnabled(false);
		this.withText.addModifyListener(new ModificationAdapter());
		GridData gd14 = SWTUIUtilities.defaultGridData(1, false, false);
		gd14.widthHint = 60;
		this.withText.setLayoutData(gd14);
		padLayout(newItemIDComposite, 1);

		this.toolkit.paintBordersFor(parent);
		this.toolkit.paintBordersFor(newItemIDComposite);
	}

	/**
	 * Called after every validation. With no invalid nodes it clears the status row and re-enables
	 * OK, except during a duplication whose Cancel is still disabled. Otherwise it restarts
	 * navigation at the first invalid node, shows its message, offers up and down only for more
	 * than one invalid node, and disables OK.
	 */
	public void updateStatusLine() 
	{                                                
		if (hmAllInvalidNodes.size() == 0) 
		{
			showUpDownButtons(false);
			// While a duplication runs (Cancel disabled), a clean validation does not re-enable OK;
			// after the server refused the IDs, Cancel is enabled again and so is OK.
			if(!duplicateOperationStarted || cancelButton.getEnabled())
				okButton.setEnabled(true);
			invalidTreeNodes = null;
		}
		else
		{
			highlightLine = 0;
			// Both arrays come from the same map with no change in between, so their indices stay
			// paired.
			invalidTreeNodes = hmAllInvalidNodes.values().toArray(new StructureCloneTreeNode[0]);
			treeItems = hmAllInvalidNodes.keySet().toArray(new TreeItem[0]);

			String itemIdToDisplay;
			StructureCloneTreeNode nodeToDisplay = invalidTreeNodes[highlightLine];
			StructureCloneTreeNode.CloneStatus statusToDisplay = nodeToDisplay.getStatus();
			itemIdToDisplay = nodeToDisplay.getNewItemId();
			// The label is updated when the first invalid node proposes a non-empty new ID and its
			// status is other than OK or AUTO_ASSIGN.
			if (!("".equals(itemIdToDisplay)) && (itemIdToDisplay != null)) //If a new item ID is proposed
			{
				if (statusToDisplay.equals(StructureCloneTreeNode.CloneStatus.OK) || statusToDisplay.equals(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN))	//If the status is valid
				{
					if(statusToDisplay.equals(StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT))	//If the substring is absent display the appropriate message
						updateStatusLabel();
				}
				else
					updateStatusLabel();
			}
			if(invalidTreeNodes.length > 1)
				showUpDownButtons(true);
			else
			{
				upButton.setVisible(false);
				downButton.setVisible(false);
			}
			okButton.setEnabled(false);
		}
	}

	/**
	 * Hiding the buttons also blanks the status text, so no stale error stays visible once
	 * everything is valid.
	 */
	private void showUpDownButtons(boolean show)
	{
		if(show == false)
			statusLabel.setText("");
		upButton.setEnabled(show);
		upButton.setVisible(show);
		downButton.setVisible(show);
		downButton.setEnabled(show);
	}

	/**
	 * Fills the three insertions of the status line: the 1-based position, the count, and the
	 * message followed by an ID. For example, highlightLine 1 of 3 with DUPLICATE gives 2, 3 and
	 * the duplicate text plus the proposed ID. For SUBSTRING_ABSENT the old item ID is shown
	 * instead, because that is where the replacement string was missing.
	 */
	private void updateStatusLabel()
	{
		String itemIdToDisplay = invalidTreeNodes[highlightLine].getNewItemId();
		String view[] = new String[3];
		view[0] =  new Integer (highlightLine+1).toString();
		view[1] =  new Integer(invalidTreeNodes.length).toString();
		StructureCloneTreeNode.CloneStatus statusToDisplay = invalidTreeNodes[highlightLine].getStatus();
		String status = getErrorMsgForInvalidItemIds(statusToDisplay);
		if(statusToDisplay.equals(StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT))
			view[2] = status += " " + invalidTreeNodes[highlightLine].getItemId();
		else
			view[2] = status += " " + itemIdToDisplay;
		statusLabel.setText(Messages.getStringWithInsertions("duplicateDailog.StatusLine", view)); //$NON-NLS-1$
	}

	/**
	 * Runs on every tree selection change. It enables or disables both naming sections, and
	 * decides whether Apply by selection has anything to change, based on the checked state of the
	 * selected rows.
	 */
	private void activateNamingOptions()
	{
		try
		{
			TreeItem selectionItems[] = treeViewer.getTree().getSelection();
			boolean checkedFound =  false;
			for(TreeItem item : selectionItems)
			{
				// The first checked row that is not grayed enables the default Assign box and its
				// fields. A checked but grayed row met before it disables them. Unchecked rows are
				// ignored.
				if ( item.getChecked() ) 
				{
					if ( !item.getGrayed() )
					{
						//If atleast one element is checked and its not grayed then enable Assign button for default naming
						assignNewIdDefaultButton.setEnabled(true);
						enableDefaultIDFields(true);
						checkedFound = true;
						break;
					}
					else
					{
						assignNewIdDefaultButton.setEnabled(false);
						enableDefaultIDFields(false);
					}
				}
			}
			if(checkedFound)
			{   
				assignNewIDdsButton.setEnabled(true);
				enableSelectiveIDField(!assignNewIDdsButton.getSelection());
				boolean toBeApplied = false;
				// With Assign checked, any selected cloned node that already has an explicit ID
				// gives Apply something to do. Otherwise the node's old ID and its current new ID
				// must both differ from the generated one. For example, old ID A1 with prefix N-
				// gives N-A1: a new ID of A1 enables Apply, while N-A1 does not.
				for(TreeItem item : selectionItems)
				{
					StructureCloneTreeNode node = (StructureCloneTreeNode) item.getData();
					if(node != null && node.toBeCloned())
					{
						if(assignNewIDdsButton.getSelection())
						{
							if(!node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign))
							{
								toBeApplied = true;
								break;
							}
						}
						else
						{
							if( (!node.getItemId().equals(generateNewItemID(false, node))) &&
									(!node.getNewItemId().equals(generateNewItemID(false, node))))
							{
								toBeApplied = true;
								break;
							}
						}
					}
				}
				if(toBeApplied)
					applyName.setEnabled(true);
				else
					applyName.setEnabled(false);
			}
			else
			{
				assignNewIDdsButton.setEnabled(false);
				enableSelectiveIDField(false);
			}
		}
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}


	/**
	 * Stores the field texts as the last-applied values, then gathers every node sharing a
	 * revision with each selected cloned node, so all occurrences of a revision get the same ID.
	 * The provider applies and validates the IDs with the by-selection flag, and the default Apply
	 * button is then re-evaluated over the visible nodes.
	 */
	private void applySelectiveNaming(TreeItem selections[])
	{
		replaceTextForErrorMsg = replaceText.getText();
		prefixPreText = prefixText.getText();
		suffixPreText = suffixText.getText();
		replacePreText = replaceText.getText();
		this.applyName.setEnabled(false);
		ArrayList<StructureCloneTreeNode> selectedNodes = new ArrayList<StructureCloneTreeNode>();
		StructureCloneTreeNode node;
		for (TreeItem treeItem : selections)
		{
			node = (StructureCloneTreeNode) treeItem.getData();
			if(node != null && node.toBeCloned())
			{
				StructureCloneTreeNode allNodes[] = node.getAllNodesWithSameRev();
				if(allNodes.length > 0)
				{
					for(StructureCloneTreeNode tempNode : allNodes)
					{
						selectedNodes.add(tempNode);  
					}
				}
			}
		}
		provider.applyAndValidateItemIds(assignNewIDdsButton.getSelection(), prefixText.getText().toString(), suffixText.getText().toString(),
				replaceText.getText().toString(), withText.getText().toString(), selectedNodes, "", false);
		new ModelChangeAdapter().changeStateOfApplyDefaultIDButton(null, false);
	}

	/**
	 * Because && binds tighter than ||, each field is tested on its own: it counts when it is
	 * non-blank after trimming and differs from its last-applied value. For example, prefix X
	 * after an apply of X gives false, while Y gives true. The With field alone never enables
	 * Apply.
	 */
	private boolean toBeAppliedSelectively()
	{
		if(prefixText.getText() != null && !"".equals(prefixText.getText().trim()) && !prefixText.getText().trim().equals(prefixPreText)
				|| suffixText.getText() != null && !"".equals(suffixText.getText().trim()) && !suffixText.getText().trim().equals(suffixPreText)
				|| replaceText.getText() != null && !"".equals(replaceText.getText().trim()) && !replaceText.getText().trim().equals(replacePreText))
			return true;
		else
			return false;
	}

	/**
	 * True when any of prefix, suffix or replace is enabled and non-blank after trimming; the With
	 * field is not considered.
	 */
	private boolean toBeAppliedDefaultName()
	{
		if((prefixDefaultText != null && prefixDefaultText.getEnabled() && (prefixDefaultText.getText() != null && !"".equals(prefixDefaultText.getText().trim())))
				|| (suffixDefaultText != null && suffixDefaultText.getEnabled() && (suffixDefaultText.getText() != null && !"".equals(suffixDefaultText.getText().trim()))) 
				|| (replaceDefaultText != null && replaceDefaultText.getEnabled() && (replaceDefaultText.getText() != null && !"".equals(replaceDefaultText.getText().trim()))))
			return true;
		else
			return false;
	}

	/**
	 * Adds n empty labels to occupy grid cells, so the following widgets start in the intended
	 * column.
	 */
	private void padLayout(Composite c, int n)
	{
		for (int i = 0; i < n; i++) {
			new Label(c, SWT.LEFT);
		}
	}

	/**
	 * Sets an image created from the descriptor on the button and disposes it with the button.
	 */
	private void setButtonImage(Button button, ImageDescriptor descriptor)
	{
		final Image image = descriptor.createImage();
		button.setImage(image);
		button.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				image.dispose();
			}
		});
	}

	/**
	 * Enables Update Display exactly when at least one of the five CAD boxes differs from its
	 * state at the last press. Required and All dependencies are then made mutually exclusive,
	 * after the comparison has been made.
	 */
	private void enableUpdateDisplay(SelectionEvent event)
	{
		boolean _enable = false;
		_enable = _enable || ((this.drawingsAll.getSelection() != drawingPrevState) ||
				(this.dependencyRequired.getSelection() != requiredPrevState) ||
				(this.dependencyAll.getSelection() != allDepPrevState) ||
				(this.pFMasters.getSelection() != pFMasterPrevState) || 
				(this.pFMembers.getSelection() != pFMemberPrevState));

		if ((event.getSource() == this.dependencyAll) && 
				this.dependencyAll.getSelection())
			this.dependencyRequired.setSelection(false);

		if ((event.getSource() == this.dependencyRequired) && 
				this.dependencyRequired.getSelection())
			this.dependencyAll.setSelection(false);

		this.updateDisplayButton.setEnabled(_enable);
	}

	private void setUpdateDisplayPrevState(boolean state)
	{
		updateDisplayPrevState = state;
	}

	/**
	 * Maps an invalid status to its message. SUBSTRING_ABSENT also quotes the replacement string
	 * that was not found. Any other status gives an empty string.
	 */
	private String getErrorMsgForInvalidItemIds(StructureCloneTreeNode.CloneStatus status)
	{
		String statusToReturn = "";
		if (status.equals(StructureCloneTreeNode.CloneStatus.INVALID))
			statusToReturn = Messages.getString("duplicateDialog.Invalid");
		else if (status.equals(StructureCloneTreeNode.CloneStatus.DUPLICATE))
			statusToReturn = Messages.getString("duplicateDialog.Duplicate");
		else if (status.equals(StructureCloneTreeNode.CloneStatus.ALREADY_PROPOSED))
			statusToReturn = Messages.getString("duplicateDialog.AlreadyProposed");
		else if (status.equals(StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT))
			statusToReturn = Messages.getString("duplicateDialog.MissingReplacement") + " '" +
			new ModelChangeAdapter().getReplacement() + "' " + Messages.getString("duplicateDialog.In");
		return statusToReturn;
	}

	/**
	 * Lets callers outside the dialog set the replacement shown in the missing-substring message.
	 */
	public void setReplacement(String replacement)
	{
		replaceTextForErrorMsg = replacement;
	}

	/**
	 * Collects the item revisions whose dependents should be recomputed: the root, every expanded
	 * node, and each such node's children whose relation is BOM or starts with BOM/. The
	 * provider's updated-component list is then cleared and the dependents are rebuilt from the
	 * collected revisions.
	 */
	private void updateStructure() 
	{
		Object[] elems = treeViewer.getExpandedElements();

		ArrayList<TCComponentItemRevision> list = new ArrayList<TCComponentItemRevision>();
		StructureCloneTreeNode node = null;
		Object data = rootItem.getData();
		if(data instanceof StructureCloneTreeNode)
		{
			node = (StructureCloneTreeNode) data;
			list.add(node.getItemRevision());
		}
		for (Object elem : elems)
		{
			node = (StructureCloneTreeNode) elem;
			if(!list.contains(node.getItemRevision()))
				list.add(node.getItemRevision());
			StructureCloneTreeNode[] children = node.getCachedChildrenOnly();
			for (StructureCloneTreeNode childNode : children)
			{
				// A plain BOM child is added only once, while a child whose relation starts with
				// BOM/ is added without the duplicate check. A relation of exactly BOM fails the
				// length test of the second branch anyway.
				if(childNode.getRelationType().equals("BOM") && !list.contains(childNode.getItemRevision()))
				{
					list.add(childNode.getItemRevision());
				}
				else if(childNode.getRelationType().length() > 3 && childNode.getRelationType().substring(0, 4).equals("BOM/"))
				{
					list.add(childNode.getItemRevision());
				}
			}

		}
		TCComponentItemRevision[] allRevs = list.toArray(new TCComponentItemRevision[0]);
		provider.getUpdatedComponents().clear();
		provider.updateDependentNodes(null, allRevs, false);
	}

	/**
	 * Builds the ID a node would get: prefix, then the old ID, then the suffix, then every literal
	 * occurrence of replace swapped for With, and the result trimmed. Because replacement comes
	 * last it also affects the prefix and suffix. For example, prefix AX, ID A1, replace A with Z
	 * gives ZXZ1. Empty fields return the old ID unchanged.
	 */
	private String generateNewItemID(boolean isDefaultPrefix, StructureCloneTreeNode node)
	{
		String getPrefix = "";
		String getSuffix = "";
		String getReplace = "";
		String withText = "";
		if(isDefaultPrefix)
		{
			getPrefix = prefixDefaultText != null && prefixDefaultText.getText() != null ? prefixDefaultText.getText().trim() : "";
			getSuffix = suffixDefaultText != null && suffixDefaultText.getText() != null ? suffixDefaultText.getText().trim() : "";
			getReplace = replaceDefaultText != null && replaceDefaultText.getText() != null ? replaceDefaultText.getText().trim() : "";
			withText = this.withDefaultText != null && this.withDefaultText.getText() != null ? this.withDefaultText.getText().trim() : "";
		}
		else
		{
			getPrefix = (prefixText != null && prefixText.getText() != null) ? prefixText.getText().trim() : "";
			getSuffix = (suffixText != null && suffixText.getText() != null) ? suffixText.getText().trim() : "";
			getReplace = (replaceText != null && replaceText.getText() != null) ? replaceText.getText().trim() : "";
			withText = (this.withText != null && this.withText.getText() != null) ? this.withText.getText().trim() : "";

		}
		String generatedId = node.getItemId();
		if (!("".equals(getPrefix)))
		{
			generatedId = getPrefix + generatedId;
		}
		if (!("".equals(getSuffix)))
		{
			generatedId = generatedId + getSuffix;
		}
		if ((!("".equals(getReplace))) && (generatedId.contains(getReplace)))
		{       	
			generatedId = generatedId.replace(getReplace, withText.toString());
		}
		return generatedId.trim();
	}

	/**
	 * Smart selection by project. Without source projects it posts an error and stops. Otherwise
	 * it unchecks everything, then checks each node whose item lists any source project and
	 * propagates that choice to the node's dependents and parents. Finally it rebuilds the maps
	 * and revalidates.
	 */
	private void evaluateSmartSelection(StructureCloneTreeNode rootNode)
	{
		java.util.List<TCComponentProject> srcProjects = this.provider.getSrcProjects();
		if(srcProjects.size() == 0)
		{
			com.teamcenter.rac.util.MessageBox.post( Messages.getString("duplicateDialog.WholeSmartSelection.ERROR"), Messages.getString("duplicateDialog.WholeSmartSelection.TITLE"), 4); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		ArrayList<StructureCloneTreeNode> allItems = provider.getAllItems(rootNode);

		StructureCloneTreeNode[] children_r = rootNode.getCachedChildrenOnly();
		for(StructureCloneTreeNode child : children_r)
			provider.propagateToChildren(child, false); 
		try
		{
			// project_list is fetched for all items in one call before the loop below reads it
			// node by node. A failure is only logged, and the loop still tries each node.
			ArrayList<TCComponent> itemsToLoad = new ArrayList<TCComponent>();
			for(StructureCloneTreeNode node : allItems)
				itemsToLoad.add(node.getBomLine().getItem());
			String props[] = new String[] {"project_list"}; //$NON-NLS-1$
			TCComponentType.getTCPropertiesSet(itemsToLoad, props);
		}
		catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		for(StructureCloneTreeNode node : allItems)
		{
			try
			{
				TCComponent projects[] = node.getBomLine().getItem().getReferenceListProperty("project_list"); //$NON-NLS-1$
				int i = 0;
				// Stops at the first matching project. When nothing matches, i ends equal to the
				// array length. A non-leaf node is then explicitly unchecked and redrawn, which
				// also covers an empty project list.
				while(projects != null && i < projects.length)
				{
					TCComponent projComp = projects[i];
					if(srcProjects.contains(projComp))
					{
						treeViewer.setChecked(node, true);
						provider.getListener().changeStateOfApplyBySelectionButton(node, true);
						provider.getListener().changeStateOfApplyDefaultIDButton(node, true);

						provider.updateBasedOnDependencyType(node, true);
						provider.propagateToParents(node, true);
						break;
					}
					++i;
				}
				if( projects != null && i == projects.length && ! node.isLeaf())
				{
					treeViewer.setChecked(node, false);
					treeViewer.update(node, null);
				}				
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}
		provider.getListener().resetMaps();
		provider.getListener().getAllTreeItemsMap(treeViewer.getTree().getItem(0));
		provider.getListener().validationChanged();
	}

	/**
	 * Closes the window only when NewWindowOp opened it; the caller's own window is left open.
	 */
	public void widgetDisposed(DisposeEvent event)
	{
		// Close the BOM window opened for this dialog
		if ( bomWindow != null && isNewBomWindowCreated )
		{
			try 
			{	
				bomWindow.close();
			} catch (TCException e) 
			{
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	/**
	 * Opens a new BOM window whose top line is the given line's item revision and BOM view, under
	 * the revision rule of the window in use.
	 */
	private final class NewWindowOp extends AbstractAIFOperation
	{
		private TCComponentBOMLine lineToOpen;

		private NewWindowOp(TCComponentBOMLine lineToOpen) throws Exception
		{
			super(Messages.getString("openString")); //$NON-NLS-1$
			this.lineToOpen = lineToOpen;
		}

		public void executeOperation() throws Exception
		{
			try
			{
				// bomWindow still refers to the old window while the arguments are evaluated, so
				// the revision rule comes from it. Only the first BOMWindow in the response is
				// kept.
				TCComponent[] responses = TcBOMService.openBOMWindow(lineToOpen.getSession(), lineToOpen.getItem(), 
						lineToOpen.getItemRevision(), lineToOpen.getReferenceProperty("bl_bomview"), //$NON-NLS-1$
						lineToOpen.getRelatedComponent("bl_bomview_rev"), bomWindow.getRevisionRule(), //$NON-NLS-1$
						null, null).getReturnedObjects(); 
				for (TCComponent returnedObject : responses)
				{
					if (returnedObject instanceof TCComponentBOMWindow)
					{
						bomWindow = (TCComponentBOMWindow) returnedObject;
						isNewBomWindowCreated = true;
						break;
					}
				}
				// When no window came back, the thrown exception is caught and logged by the catch
				// below. The flag stays false, so open's listener does not build the dialog.
				if(!isNewBomWindowCreated)
					throw new TCException(new int[]{12345}, new int[]{3}, new String[]{Messages.getString("openBOMWindowFailed.MSG")});  //$NON-NLS-1$
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	/**
	 * Re-evaluates the Apply button of whichever section the edited text belongs to, on every
	 * keystroke.
	 */
	private class ModificationAdapter implements ModifyListener
	{ public void modifyText(ModifyEvent event)
	{
		boolean isDefRelatedInput = (event.getSource() == prefixDefaultText   
				|| event.getSource() == suffixDefaultText    
				|| event.getSource() == replaceDefaultText   
				|| event.getSource() == withDefaultText
				);
		if(isDefRelatedInput)
		{
			// Editing a default field means the defaults are no longer applied. Apply turns on
			// only if some visible node, or the root (added explicitly), is marked for default
			// naming and a default field has non-blank text.
			applyDefaultPrevState = false;
			boolean defaultMarked = false;
			ArrayList<StructureCloneTreeNode> visibleNodes = StructureCloneTreeProvider.getVisibleItems(treeViewer);
			visibleNodes.add( (StructureCloneTreeNode) treeViewer.getTree().getItem(0).getData());
			for(StructureCloneTreeNode node : visibleNodes)
			{
				if(!node.getDefaultColumnValue())	// Skip nodes not marked for default naming
					continue;
				else
				{
					defaultMarked = true;
					break;
				}
			}
			if(defaultMarked == true && toBeAppliedDefaultName() )
			{
				if (applyDefaultButton != null)
					applyDefaultButton.setEnabled(true);
			}
			else 
			{
				if (applyDefaultButton != null)
					applyDefaultButton.setEnabled(false);
			}

		}
		else
		{
			boolean canApply = false;
			// The selective Apply is enabled only while its Assign box is unchecked and
			// toBeAppliedSelectively reports a change.
			canApply = !assignNewIDdsButton.getSelection() && toBeAppliedSelectively();
			if(canApply)
			{
				applyName.setEnabled(true);
			}
			else
			{
				applyName.setEnabled(false);
			}
		}
	}
	}

	/**
	 * Callback object the provider uses to read dialog options and to push validation results. It
	 * has no fields; every method works on the dialog's fields.
	 */
	private class ModelChangeAdapter implements StructureCloneModelListener
	{        
		/**
		 * With a non-null item, targets every checked node marked for default naming. With a null
		 * item, targets the given list's nodes that are to be cloned; that list must then be
		 * non-null. The static defaults, not the live fields, are passed to the provider.
		 */
		public void applyDefaultNaming(TreeItem item, java.util.List<StructureCloneTreeNode> nodes, boolean isDefaultNaming)
		{
			applyDefaultButton.setEnabled(false);
			try
			{     
				ArrayList<StructureCloneTreeNode> selectedNodes = new ArrayList<StructureCloneTreeNode>();
				if(item != null)
				{
					for (StructureCloneTreeNode node : hmAllCheckedNodes.values())
					{
						if(node.getDefaultColumnValue())	// Only nodes marked for default naming
							selectedNodes.add(node);
					}
				}
				else
				{
					if(nodes.size() > 0)
					{
						for(StructureCloneTreeNode treeNode : nodes)
						{
							if(treeNode.toBeCloned())
								selectedNodes.add(treeNode);
						}
					}
				}
				provider.applyAndValidateItemIds(assignNewIdDefaultButton.getSelection(), defaultPrefix, defaultSuffix, 
						defaultReplace, defaultWithText, selectedNodes, "", true);
				// Refresh the state of the Apply button for selective naming
				new ModelChangeAdapter().changeStateOfApplyBySelectionButton(null, true);
			}
			catch (Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}

		public String getReplacement()
		{
			return replaceTextForErrorMsg;
		}

		/**
		 * Rebuilds the invalid map from the checked map. Each invalid node also flags every
		 * ancestor as having invalid children, so problems deep in the tree show on collapsed
		 * parents. Viewer updates are skipped while the viewer is busy.
		 */
		public void validationChanged()
		{
			hmAllInvalidNodes = new HashMap<TreeItem, StructureCloneTreeNode>();

			if (hmAllCheckedNodes != null && hmAllCheckedNodes.size() > 0)
			{
				for (TreeItem treeItem : hmAllCheckedNodes.keySet())
				{
					StructureCloneTreeNode node = hmAllCheckedNodes.get(treeItem);

					if (!node.getStatus().equals(StructureCloneTreeNode.CloneStatus.OK) && !node.getStatus().equals(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN)) //if status is not okay
					{
						hmAllInvalidNodes.put(treeItem, node);
						makeParentsWithInvalidChildren(node, true);
					}
					if(!treeViewer.isBusy())
						treeViewer.update(node, null);					
				}
			}
			updateStatusLine();
		}

		/**
		 * Key 0 carries the default Assign state. When Assign is checked, the pattern strings are
		 * empty; otherwise they are the static defaults from the last default Apply.
		 */
		public HashMap<String, String> getDefaultNamingPattern()
		{
			HashMap pattern = new HashMap();
			pattern.put(StructureCloneTreeNode.namingPattern[0], 
					assignNewIdDefaultButton.getSelection());
			if(!assignNewIdDefaultButton.getSelection())
			{
				pattern.put(StructureCloneTreeNode.namingPattern[1], defaultPrefix);
				pattern.put(StructureCloneTreeNode.namingPattern[2], defaultSuffix);
				pattern.put(StructureCloneTreeNode.namingPattern[3], defaultReplace);
				pattern.put(StructureCloneTreeNode.namingPattern[4], defaultWithText);
			}
			else
			{
				pattern.put(StructureCloneTreeNode.namingPattern[1], "");
				pattern.put(StructureCloneTreeNode.namingPattern[2], "");
				pattern.put(StructureCloneTreeNode.namingPattern[3], "");
				pattern.put(StructureCloneTreeNode.namingPattern[4], "");
			}
			return pattern;
		}

		/**
		 * Translates each current dependency type to the entry at the same index, 0 to 5, of
		 * dependencyTypes4. Unknown types are dropped.
		 */
		public String[] getDepType4FromDepType()
		{
			String dependencyType[] = getDependencyTypes();
			ArrayList<String> deptypesList = new ArrayList<String>();
			for(String type : dependencyType)
			{
				if(type.equals(StructureCloneTreeNode.dependencyTypes[0]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[0]);
				else if(type.equals(StructureCloneTreeNode.dependencyTypes[1]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[1]);
				else if(type.equals(StructureCloneTreeNode.dependencyTypes[2]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[2]);
				else if(type.equals(StructureCloneTreeNode.dependencyTypes[3]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[3]);
				else if(type.equals(StructureCloneTreeNode.dependencyTypes[4]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[4]);
				else if(type.equals(StructureCloneTreeNode.dependencyTypes[5]))
					deptypesList.add(StructureCloneTreeNode.dependencyTypes4[5]);
			}

			return deptypesList.toArray(new String[0]);
		}

		/**
		 * Rebuilds the list only when modelChanged is true; otherwise the cached list is returned.
		 * The null checks cover applications without the CAD section. When no box is checked, the
		 * list is type 0 alone; with only part-family masters checked, it is type 4.
		 */
		public String[] getDependencyTypes()
		{
			if(modelChanged())
			{
				vecDependencies = new ArrayList();

				if (drawingsAll != null && drawingsAll.getSelection())
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[1]);
				if (dependencyRequired != null && dependencyRequired.getSelection())
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[2]);
				if (dependencyAll != null && dependencyAll.getSelection())
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[3]);
				if (pFMasters != null && pFMasters.getSelection())
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[4]);
				if (pFMembers != null && pFMembers.getSelection())
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[5]);
				if(vecDependencies.size() == 0)
					vecDependencies.add(StructureCloneTreeNode.dependencyTypes[0]);
			}
			return (String[]) vecDependencies.toArray((new String[0]));
		}      

		public boolean toRenameFiles() 
		{
			// renameFiles exists only in the structure application, so other applications report
			// false.
			if (renameFiles != null)
				return renameFiles.getSelection();
			else
				return false;
		}

		public boolean toAssignToProject() 
		{
			return assignProjects.getSelection();
		}

		public boolean toRunInBackground() 
		{
			// The checkbox exists only outside the structure application, so there it reports
			// false.
			if (runInBackground != null)
				return runInBackground.getSelection(); 
			else
				return false;
		}
		public boolean runInBackgroundValid()
		{
			return isValdidApp;
		}
		public StructureCloneTreeProvider getProvider()
		{
			return provider;
		}

		public boolean modelChanged() 
		{
			return updateDisplayPrevState;
		}

		public boolean isDefaultIDApplied()
		{
			return applyDefaultPrevState;
		}

		/**
		 * Gives one entry per node in hmAllNodes. A cloned node sends its new ID, or an empty ID
		 * when its status is AUTO_ASSIGN. A node not cloned sends ? when its smart selection is
		 * uncertain, and its old ID otherwise.
		 */
		public Structure.DuplicateIdStructure4[] getDuplicateIdStructure()
		{
			ArrayList<Structure.DuplicateIdStructure4> itemIdsInfo = new ArrayList<Structure.DuplicateIdStructure4>();
			for(StructureCloneTreeNode node : hmAllNodes.values())
			{
				Structure.NewItemInfo4 newItemInfo = new Structure.NewItemInfo4();
				Structure.DuplicateIdStructure4 structure = new Structure.DuplicateIdStructure4();
				String newItemId = node.getNewItemId();
				if(node.toBeCloned())
				{
					if(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN.equals(node.getStatus()))
						newItemInfo.newItemId = "";
					else
						newItemInfo.newItemId = newItemId;
				}
				else if(node.isUncertainSmartSelection())
					newItemInfo.newItemId = "?";
				else
					newItemInfo.newItemId = node.getItemId();
				newItemInfo.newItemName = node.getNewItemName();
				structure.oldItemComponent = node.getItem();
				structure.newItemInfo = newItemInfo;
				itemIdsInfo.add(structure);
			}
			return itemIdsInfo.toArray(new Structure.DuplicateIdStructure4[itemIdsInfo.size()]);
		}
		
		
		/**
		 * @return new item info keyed by the old item ID
		 */
		public HashMap<String, com.teamcenter.services.rac.structuremanagement._2010_09.Structure.NewItemInfo2> getMapOfStructureItemIds() 
		{
			// Same ID rules as getDuplicateIdStructure, but nodes excluded from the BOM are
			// skipped and entries are keyed by old item ID. Nodes sharing an old ID therefore
			// collapse to one entry, the last one iterated.
			HashMap<String, com.teamcenter.services.rac.structuremanagement._2010_09.Structure.NewItemInfo2> map = new HashMap<String, com.teamcenter.services.rac.structuremanagement._2010_09.Structure.NewItemInfo2>();
			for(StructureCloneTreeNode node : hmAllNodes.values())
			{
				com.teamcenter.services.rac.structuremanagement._2010_09.Structure.NewItemInfo2 newItemInfo = new com.teamcenter.services.rac.structuremanagement._2010_09.Structure.NewItemInfo2();
				if(node.toBeExcludedFromBOM())
					continue;
				String newItemId = node.getNewItemId();
				if(node.toBeCloned())
				{
					if(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN.equals(node.getStatus()))
						newItemInfo.newItemId = "";
					else
						newItemInfo.newItemId = newItemId;
				}
				else if(node.isUncertainSmartSelection())
					newItemInfo.newItemId = "?";
				else
					newItemInfo.newItemId = node.getItemId();
				newItemInfo.newItemName = node.getNewItemName();
				map.put(node.getItemId(), newItemInfo);
			}
			return map;
		}

		/**
		 * The root is always counted in the all and checked maps, whatever its own state; the
		 * invalid map starts empty.
		 */
		public void resetMaps()
		{
			hmAllNodes = new HashMap<TreeItem, StructureCloneTreeNode>();
			hmAllNodes.put(rootItem, (StructureCloneTreeNode)rootItem.getData());   	
			hmAllCheckedNodes = new HashMap<TreeItem, StructureCloneTreeNode>();
			hmAllCheckedNodes.put(rootItem, (StructureCloneTreeNode)rootItem.getData());
			hmAllInvalidNodes = new HashMap<TreeItem, StructureCloneTreeNode>();
		}

		/**
		 * Depth-first walk over the tree items that currently exist; an item without data is
		 * skipped together with its subtree. A node not being cloned clears the invalid-children
		 * flag on its ancestors. A node without a clone revision is forced unchecked.
		 */
		public void getAllTreeItemsMap(TreeItem rootItem)
		{        
			TreeItem[] items = rootItem.getItems();

			for (TreeItem treeItem : items)
			{
				StructureCloneTreeNode node = (StructureCloneTreeNode)treeItem.getData();
				if(node != null)
				{
					hmAllNodes.put(treeItem, node);
					if(node.toBeCloned())
						hmAllCheckedNodes.put(treeItem, node);
					else
					{
						makeParentsWithInvalidChildren(node, false);
					}
					if(node.getCloneRev() == null)
					{
						treeViewer.setChecked(node, false);
						if(! treeViewer.isBusy())
							treeViewer.update(node, null);                
					}
					getAllTreeItemsMap(treeItem);
				}
			}
		}    

		/**
		 * Sets the flag on every ancestor up to the root; it does not stop at the first parent.
		 */
		public void makeParentsWithInvalidChildren(StructureCloneTreeNode node, boolean toPropagate)
		{
			StructureCloneTreeNode parentNode = node.getParent();

			if(parentNode != null)
			{
				parentNode.setHasInvalidChildren(toPropagate);
				if(!treeViewer.isBusy())
					treeViewer.update(parentNode, null);
				makeParentsWithInvalidChildren(parentNode, toPropagate);
			}
		}

		public Button getOkButton()
		{
			return okButton;
		}

		public Button getCancelButton()
		{
			return cancelButton;
		}

		public StructureCloneTreeNode[] getListOfInvalidNodes()
		{
			return invalidTreeNodes;
		}

		/**
		 * With Assign checked, a node with an explicit ID enables or disables Apply according to
		 * isEnabled, and a null node changes nothing. Otherwise Apply is enabled only when the
		 * node has an explicit ID and both its old and new IDs differ from the generated one.
		 */
		public void changeStateOfApplyBySelectionButton(StructureCloneTreeNode node, boolean isEnabled)
		{
			if(assignNewIDdsButton.getSelection())
			{
				if( node != null && !node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign))
					applyName.setEnabled(isEnabled);
			}
			else
			{	
				if( node != null && (!node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign)) && 
						(!node.getItemId().equals(generateNewItemID(false, node)) && 
								(!node.getNewItemId().equals(generateNewItemID(false, node)))))
					applyName.setEnabled(true);
				else
					applyName.setEnabled(false);
			}		
		}

		/**
		 * With isEnabled false, it scans the visible nodes plus the root: any cloned,
		 * default-marked node that would change enables Apply. That check uses the by-selection
		 * Assign box and default-field generation. With isEnabled true, only the given node is
		 * judged, and the default Assign box picks the rule.
		 */
		public void changeStateOfApplyDefaultIDButton(StructureCloneTreeNode node, boolean isEnabled)
		{
			boolean idWouldChange = false;
			if(!isEnabled)
			{
				ArrayList<StructureCloneTreeNode> visibleNodes = StructureCloneTreeProvider.getVisibleItems(treeViewer);
				visibleNodes.add( (StructureCloneTreeNode) treeViewer.getTree().getItem(0).getData());

				for(StructureCloneTreeNode visibleNode : visibleNodes)
				{
					if(!visibleNode.toBeCloned())
						continue;
					if(!visibleNode.getDefaultColumnValue())	// Skip nodes not marked for default naming
						continue;
					if(assignNewIDdsButton.getSelection())
					{
						if(!visibleNode.getNewItemId().equals(StructureCloneTreeProvider.autoAssign))
						{
							idWouldChange = true;
							break;
						}

					}
					else
					{
						if(!visibleNode.getNewItemId().equals(StructureCloneTreeProvider.autoAssign) &&
								!( visibleNode.getItemId().equals(generateNewItemID(true, visibleNode)) || 
										visibleNode.getNewItemId().equals(generateNewItemID(true, visibleNode)) ) )
						{
							idWouldChange = true;
							break;
						}
					}
				}
				if(idWouldChange)
					applyDefaultButton.setEnabled(true);
				else
					applyDefaultButton.setEnabled(false);
			}
			else
			{
				if(assignNewIdDefaultButton.getSelection())
				{
					if(node != null && !node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign))
						applyDefaultButton.setEnabled(isEnabled);
				}
				else       //If the default naming text fields are enabled
				{
					if(node != null && (!node.getNewItemId().equals(StructureCloneTreeProvider.autoAssign)) && 
							(!node.getItemId().equals(generateNewItemID(true, node)) && 
									(!node.getNewItemId().equals(generateNewItemID(true, node)))))
						applyDefaultButton.setEnabled(true);
					else
						applyDefaultButton.setEnabled(false);
				}
			}
		}
	}
}
