/*
 * Shows the current schedule's deliverables in a filterable tree, where the user marks which to
 * include and picks a submit type for each from a per-row combo. The open method builds the shell,
 * runs a modal event loop, and returns when the shell is disposed. The content and label providers
 * read this dialog's state to fill the tree. On OK or any close, the rows marked as selected are
 * pushed into the task page model of NewTaskHandler, so the picks outlive the dialog.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ScheduleTreeRoot;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.filteredTree.SMFilteredTree;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.wb.swt.SWTResourceManager;

public class TaskDeliverableDialog extends Dialog implements SelectionListener, Listener, FocusListener {
    /**
     * Set only by the OK button handler in this class, so open returns the OK button when OK was
     * pressed and null for any other close.
     */
    protected Object         result;
    protected Registry       registry = Registry.getRegistry(this);
    private static final Logger logger   = Logger.getLogger(TaskDeliverableDialog.class);

    protected Shell              shlSchDeliverable;
    protected Text               orgTreeSearchText;

    protected ScheduleViewApplication theApp;

    protected static final String SEGOEFONT         = "Segoe UI";
    protected static final String CONSOLASFONT      = "Consolas";
    protected static final String ROOT              = "Root";

    protected TCSession          tcSession         = null;

    protected TreeViewer       scheduleTaskTreeViewer = null;

    
    protected SMFilteredTree filteredTaskTree = null;

    protected Display  display = null;

    protected TreeColumn       selectionIndicator         = null;
    protected TreeColumn       deliverableInstance            = null;
    protected TreeColumn         submitType = null;
    protected TreeColumn         deliverableName = null;
    protected Group              groupLeftPane = null;

    private Listener             closeListener     = null;
    private Button               btnOKButton       = null;
    
    /**
     * Stays null when no schedule is open, because tree building then stops early;
     * getSelectedSelectedDeliverableModels checks for that.
     */
    private ScheduleDeliverableTreeContentProvider provider = null;
    private ScheduleDeliverableTreeLabelProvider labelProvider = null;
    
    /**
     * The caller's list, kept by reference: rows the user deselects are removed from this same
     * list, so the caller sees the removals.
     */
    private List<ScheduleDeliverableTreeModel> models;
    private PatternFilter filter;

    public TaskDeliverableDialog(org.eclipse.swt.widgets.Shell parent, int style, ScheduleViewApplication theApp,
	    List<ScheduleDeliverableTreeModel> models)
    {
	super(parent, style);
	this.theApp = theApp;
	this.models = models;
	this.tcSession = this.theApp.getSession();
    }

    public TCSession getTcSession()
    {
	return this.tcSession;
    }

    /**
     * Blocks the caller until the shell is disposed, then returns result.
     */
    public Object open()
    {
	// Create contents of the dialog
	createContents();
	
	// Registers before any image is drawn; the close listener releases the same registration
	// through disposeImageMap.
	TypeImageCache.registerDialog(this);
	
	//Center this dialog
	Rectangle allMonitoBounds = this.getParent().getDisplay().getPrimaryMonitor().getBounds();
	Rectangle dialogBounds = shlSchDeliverable.getBounds();
	
	// Centers on the primary monitor, e.g. a monitor 1920 wide at x 0 and the dialog's 605 gives
	// (1920 - 605) / 2 = 657, and 1080 high with 456 gives y 312.
	int xPos = allMonitoBounds.x + (allMonitoBounds.width - dialogBounds.width) / 2;
	int yPos = allMonitoBounds.y + (allMonitoBounds.height - dialogBounds.height) / 2;

	this.shlSchDeliverable.setLocation(xPos, yPos);

	shlSchDeliverable.open();
	shlSchDeliverable.layout();
	display = this.getParent().getDisplay();

	// Added after the shell is open, so every later close path, including closing the window and
	// the OK button's close call, runs the listener.
	addCloseListener();
	
	// Modal loop: keeps dispatching events and sleeps when none are queued, until the shell is
	// disposed.
	while (! shlSchDeliverable.isDisposed())
	{
	    if ( ! display.readAndDispatch() )
		display.sleep();
	}
	
	return result;
    }

    protected  void addCloseListener()
    {
	closeListener = new Listener()
	{
	    @Override
	    public void handleEvent(Event event)
	    {
		// Stores the selection on every close, not only OK, so rows marked before a window close
		// are still kept.
		NewTaskHandler.getTaskPageModel().setSelectedDeliverablesModel(getSelectedSelectedDeliverableModels());
		
		//Dispose of all images before closing dialog.
		TypeImageCache.disposeImageMap(TaskDeliverableDialog.this);
	    }
	};
	shlSchDeliverable.addListener(SWT.Close, closeListener);
    }
    
    public Display getDisplay()
    {
	return display;
    }

    /**
     * Create contents of the dialog
     */
    private void createContents()
    {
	shlSchDeliverable = new Shell(getParent(), 67680);
	shlSchDeliverable.setSize(605, 456);
	shlSchDeliverable.setText(registry.getString("TaskDeliverableDialog.TITLE"));
	
	Image dialogIcon = 		Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON");
	shlSchDeliverable.setImage(dialogIcon);
	createMainPanel();
	createScheduleDeliverablesTree();
	// The tree is built last, once the viewer exists, so focus goes to the tree and not to the
	// filter field.
	scheduleTaskTreeViewer.getControl().forceFocus();
    }

    private void createMainPanel()
    {
	// With no layout, every child is placed by the absolute bounds given below; the group is 579
	// wide and sits 10 from the edge of a 605-wide shell.
	shlSchDeliverable.setLayout(null);

	Group group = new Group(shlSchDeliverable, SWT.NONE);
	group.setBounds(10, 10, 579, 401);
	group.setText(registry.getString("TaskDeliverableDialog.Group.AllTaskDeliverable"));
	group.setFont(SWTResourceManager.getFont(CONSOLASFONT, 9, SWT.BOLD));
	group.setLayout(null);

	groupLeftPane = new Group(group, SWT.NONE);
	groupLeftPane.setBounds(10, 22, 545, 295);

	filter = new PatternFilter();

	groupLeftPane.setLayout(null);

	// The PatternFilter kept in filter matches the text typed in the search field against the row
	// labels.
	SMFilteredTree filteredTree = new SMFilteredTree(groupLeftPane, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER, filter, true);
	filteredTree.setBounds(10, 25, 525, 250);

	filteredTree.getViewer().getTree().setFont(SWTResourceManager.getFont(SEGOEFONT, 8, SWT.NORMAL));
	filteredTree.getFilterControl().setFont(SWTResourceManager.getFont(SEGOEFONT, 8, SWT.NORMAL));

	filteredTree.setInitialText(registry.getString("TaskDeliverableDialog.ScheduleTaskTreeViewer.InitialText"));

	// This dialog's focusGained and focusLost clear the hint text on focus and put it back when
	// focus leaves.
	filteredTree.addFocusListener(this);
	filteredTaskTree = filteredTree;
	scheduleTaskTreeViewer = filteredTree.getViewer();
	// Expanding every level creates the child TreeItems at once; createScheduleDeliverablesTree
	// walks those items to attach combos, and items under a collapsed parent would not exist yet.
	scheduleTaskTreeViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);

	scheduleTaskTreeViewer.getControl().forceFocus();

	Group group_1 = new Group(group, SWT.NONE);
	group_1.setBounds(10, 323, 558, 66);
	btnOKButton = new Button(group_1, SWT.NONE);
	btnOKButton.setBounds(239, 26, 90, 30);
	btnOKButton.setText(registry.getString("TaskDeliverableDialog.btnOKButton"));
	btnOKButton.addSelectionListener(new SelectionListener(){

	    @Override
	    public void widgetSelected(SelectionEvent event)
	    {
		// Close fires the close listener, so the same selection is stored once more before the
		// images are released.
		NewTaskHandler.getTaskPageModel().setSelectedDeliverablesModel(getSelectedSelectedDeliverableModels());
		result = btnOKButton;
		shlSchDeliverable.close();
		
	    }

	    @Override
	    public void widgetDefaultSelected(SelectionEvent arg0)
	    {
	    }});
    }

    /**
     * Returns early, with no columns, providers or input, when no schedule is current; provider
     * then stays null.
     */
    protected void createScheduleDeliverablesTree()
    {
	if ( getSchedule() == null )
	{
	    return;
	}

	Tree tree = scheduleTaskTreeViewer.getTree();

	tree.setHeaderVisible(true);
	tree.setLinesVisible(true);

	addColumns(tree);
	provider = new ScheduleDeliverableTreeContentProvider(this);	
	scheduleTaskTreeViewer.setContentProvider(provider);
	labelProvider = new ScheduleDeliverableTreeLabelProvider(this);
	scheduleTaskTreeViewer.setLabelProvider(labelProvider);
	// The constant string is only the viewer input; the content provider builds the rows from this
	// dialog.
	scheduleTaskTreeViewer.setInput(ROOT);

	TreeItem[] treeItems = scheduleTaskTreeViewer.getTree().getItems();
	
	List<String> stringList = NewTaskHandler.getTaskPageModel().getSubmitTypes();
	// One array is shared by every row's combo, so all rows offer the same submit types in the
	// same order.
	final String[] submitTypesArray = stringList.toArray(new String[stringList.size()]);
	
	for ( TreeItem treeItem : treeItems )
	{
	    // Only direct children of a root item get a combo; deeper items are not visited.
	    if ( treeItem.getData() instanceof ScheduleTreeRoot )
	    {
		TreeItem[] treeItemKids = treeItem.getItems();
		for ( TreeItem childItem : treeItemKids )
		{
		    Object theObject = childItem.getData();
		    if ( theObject instanceof ScheduleDeliverableTreeModel )
		    {
			final ScheduleDeliverableTreeModel candidate = (ScheduleDeliverableTreeModel) theObject;

			final TreeEditor treeEditor = new TreeEditor(scheduleTaskTreeViewer.getTree());
			final DeliverableCombo combo = new DeliverableCombo(scheduleTaskTreeViewer.getTree(), SWT.RIGHT);
			combo.setSdm(candidate);
			
			// A model with no submit type starts on the first entry; one that has a type starts on
			// that type's position in the list.
			int selectionTypeIndex = 0;
			
			if ( candidate.getSubmitType() != null )
			{
			    selectionTypeIndex = stringList.indexOf(candidate.getSubmitType());
			}
			
			final Combo comboWid = SwtWidgetsFactory.addCombo(scheduleTaskTreeViewer.getTree(), "Submit Type", submitTypesArray, selectionTypeIndex, false);
			// Writes the combo's shown text back into the model so model and combo agree before
			// the user changes anything.
			candidate.setSubmitType(comboWid.getText());
			treeEditor.grabHorizontal = true;
			// Column index 2 is the third column made by addColumns, the submit type column.
			treeEditor.setEditor(comboWid, childItem, 2);
			// The listener gets the row's model from the DeliverableCombo, which holds it through
			// setSdm, and stores the chosen text as its submit type.
			comboWid.addListener(SWT.Selection, new Listener(){
			    @Override
			    public void handleEvent(Event event)
			    {
				DeliverableCombo theCombo = combo;
				ScheduleDeliverableTreeModel newModel = theCombo.getSdm();
				String selectedText = comboWid.getText();
				newModel.setSubmitType(selectedText);
				
			    }});
		    }
		}
	    }
	}
	
	// Each selection change flips the marked state of every selected deliverable row; a deselected
	// row is dropped from models, and a refresh redraws its labels.
	scheduleTaskTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
	{
	    @Override
	    public void selectionChanged(SelectionChangedEvent event)
	    {
		ISelection selection = scheduleTaskTreeViewer.getSelection();

		if (selection != null && selection instanceof IStructuredSelection)
		{
		    IStructuredSelection selectedElement = (IStructuredSelection) selection;

		    List<ResourceTreeModel> models = selectedElement.toList();

		    Object previousSelection = null;

		    for (ResourceTreeModel model : models)
		    {
			if ( model instanceof ScheduleDeliverableTreeModel )
			{
			    ScheduleDeliverableTreeModel deliverableModel = (ScheduleDeliverableTreeModel)model;
			    // Toggle, not set: a row that was marked becomes unmarked.
			    boolean isSelected = ! deliverableModel.isSelected();
			    deliverableModel.setSelected(isSelected);
			    if ( ! isSelected )
			    {
				TaskDeliverableDialog.this.models.remove(deliverableModel);
			    }
			    scheduleTaskTreeViewer.refresh(deliverableModel, true);
			}
		    }
		}
	    }
	});

    }

    /**
     * Columns are created in display order: name, selected, submit type, deliverable. The combo
     * editor depends on submit type staying third.
     */
    protected void addColumns(Tree tree)
    {
	deliverableName = new TreeColumn(tree, SWT.NONE);
	deliverableName.setText(registry.getString("TaskDeliverableDialog.ScheduleDeliverable"));
	deliverableName.setResizable(true);
	deliverableName.setWidth(150);
	
	
	selectionIndicator = new TreeColumn(tree, SWT.NONE);
	selectionIndicator.setText(registry.getString("TaskDeliverableDialog.IsSelected"));
	selectionIndicator.setResizable(true);
	selectionIndicator.setWidth(80);

	submitType = new TreeColumn(tree, 2);
	submitType.setText(registry.getString("TaskDeliverableDialog.SubmitType"));
	submitType.setResizable(true);
	submitType.setWidth(150);

	deliverableInstance = new TreeColumn(tree, SWT.NONE);
	deliverableInstance.setText(registry.getString("TaskDeliverableDialog.Deliverable"));
	deliverableInstance.setResizable(true);
	deliverableInstance.setWidth(135);
	
    }

    public void handleEvent(Event arg0)
    {
    }

    /**
     * Reads the project open in the application panel, not anything passed to this dialog.
     */
    public TCComponentSchedule getSchedule()
    {
	return com.teamcenter.rac.schedule.ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
    }

    /**
     * Compares widget identity, so only the filtered tree itself and the search text trigger
     * clearing.
     */
    public void focusGained(FocusEvent arg0)
    {
	if ( arg0.widget == filteredTaskTree )
	{
	    filteredTaskTree.setInitialText("");
	}

	if ( arg0.widget == orgTreeSearchText )
	{
	    orgTreeSearchText.setText("");
	}
	
    }

    /**
     * Restores the same registry hint text that createMainPanel set at first.
     */
    public void focusLost(FocusEvent arg0)
    {
	if ( arg0.widget == filteredTaskTree )
	{
	    filteredTaskTree.setInitialText(registry.getString("TaskDeliverableDialog.ScheduleTaskTreeViewer.InitialText"));
	}
	
    }

    public TreeViewer getScheduleTaskTreeViewer()
    {
        return scheduleTaskTreeViewer;
    }

    public Shell getShlTaskDeliverables()
    {
        return shlSchDeliverable;
    }

    public void widgetSelected(SelectionEvent arg0)
    {
        System.out.println("\n DEBUG");
	
    }

    public void widgetDefaultSelected(SelectionEvent arg0)
    {
    }

    /**
     * Returns a new list of the root's deliverables whose marked flag is set, in the root's order.
     * It is empty when the tree was never built, the root is null, or the root has no deliverable
     * list.
     */
    public List<ScheduleDeliverableTreeModel> getSelectedSelectedDeliverableModels()
    {
	List<ScheduleDeliverableTreeModel> returnModels = new ArrayList<ScheduleDeliverableTreeModel>();
	
	ScheduleTreeRoot root = provider == null ? null : provider.getRoot();
	
	if ( root  != null )
	{
	    List<?> deliverables = root.getSchDeliverables();
	    
	    if ( deliverables  == null )
	    {
		return returnModels;
	    }
	    
	    // The root's list is read as deliverable models without checking each element's type.
	    for ( ScheduleDeliverableTreeModel model : (List<ScheduleDeliverableTreeModel>) deliverables )
	    {
		if ( model.isSelected() )
		{
		    returnModels.add(model);
		}
	    }
	}
	
	return returnModels;
    }

    public List<ScheduleDeliverableTreeModel> getModels()
    {
        return models;
    }
}
