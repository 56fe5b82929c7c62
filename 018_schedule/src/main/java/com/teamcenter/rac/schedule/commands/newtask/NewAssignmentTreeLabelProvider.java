/*
 * Supplies column text, icons, cell editors and a right-click menu for the assignment tree of the
 * new-task dialog, where task rows hold resource assignments as children. Text and images are
 * chosen by column index, so the index constants, the editor array and the property array must
 * stay in the same order. The context menu can fold a user assignment back into its discipline or
 * placeholder pool, set or clear a task's privileged user, or open an instant-message window for a
 * user. Every privileged-user change is written both to the task row's privilege model and to the
 * shared page model from NewTaskHandler.getTaskPageModel(), and the viewer is then refreshed so
 * the row redraws.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.common.ocintegration.OCSUIDelegateService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeLabelProvider;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.PlaceHolderAssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.PrivilegeTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceAssignmentProxy;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The viewer, textRegistry, taskAssignmentDialog and logger fields used throughout are inherited
 * from AssignmentTreeLabelProvider.
 */
public class NewAssignmentTreeLabelProvider extends AssignmentTreeLabelProvider{
	/**
	 * Column positions 0 to 5; getColumnText and getColumnImage dispatch on these values, and they
	 * match the order of the editor and property arrays in addEditorAndProps.
	 */
	protected static final int NEW_TASK_COLUMNS_INDEX = 0;
	protected static final int NEW_RESLOAD_COLUMNS_INDEX = 1;  
	protected static final int NEW_DIS_COLUMNS_INDEX = 2;
	protected static final int NEW_PLACEHOLD_COLUMNS_INDEX = 3;
	protected static final int NEW_PRIVUSER_COLUMNS_INDEX = 4;	
	protected static final int NEW_QUAL_COLUMNS_INDEX = 5;
	
	public NewAssignmentTreeLabelProvider(AssignToNewTaskDialog taskAssgDlg)
	{
		super(taskAssgDlg); 
		
	}
	
	protected void addEditorAndProps()
	{
		// One text editor per column, six in all, so editor i belongs to the column with index i.
		viewer.setCellEditors(new CellEditor[]  {
				new TextCellEditor(viewer.getTree()),
				new TextCellEditor(viewer.getTree()),	
				new TextCellEditor(viewer.getTree()),	
				new TextCellEditor(viewer.getTree()),
				new TextCellEditor(viewer.getTree()),
				new TextCellEditor(viewer.getTree())
				
		});
		
		// Property ids listed in the same order as the index constants (task, resource load,
		// discipline, placeholder, privileged user, qualification).
		viewer.setColumnProperties(new String[] {
				SCHEDULE_TASK_COLUMN_ID,
				RESOURCE_LEVEL_COLUMN_ID, 
				DISCIPLINE_COLUMN_ID, 
				PLACEHOLDER_COLUMN_ID, 
				PRIVILEGE_USER_COLUMN_ID,
				QUALIFICATION_COLUMN_ID, 
		});
	}
	
	/**
	 * Get the label image
	 */
	public Image getColumnImage(Object element, int index) 
	{
		// Stays null for every column except the task column and the privileged-user column.
		Image finalImage = null; 
		
		if(index == NEW_TASK_COLUMNS_INDEX)
		{
			
			finalImage =  getImage(element);
			
		}
		else if(index == NEW_PRIVUSER_COLUMNS_INDEX)
		{			
			
				// The privileged-user column shows an icon only on task rows that currently have a
				// privilege model; assignment rows and tasks without one get no image.
				if(element instanceof NewScheduleTaskTreeModel) {
					ResourceTreeModel assgModel = ((NewScheduleTaskTreeModel) element).getPrivilegeModel();
					if (assgModel != null) {
						finalImage = assgModel.getIcon();
					}
				}

		}
		
		return finalImage;
	}
	
	public String getColumnText(Object element, int index) 
	{
		// Returned unchanged when the index matches none of the six columns.
		String result = ""; //$NON-NLS-1$
		if (index == NEW_TASK_COLUMNS_INDEX) 
		{ 
			result = getTaskColumnText(element);
			return result;
		}
		
		if (index == NEW_PRIVUSER_COLUMNS_INDEX) 
		{ 
			result = getPrivUserColumnText(element);
			return result;
		}
		
		if (index == NEW_RESLOAD_COLUMNS_INDEX) 
		{ 
			result = getResLoadColumnText(element);
			return result;
		}
	   
		if (index == NEW_QUAL_COLUMNS_INDEX) 
		{ 
			result = getQualColumnText(element);
			return result;
		}  
		
		if (index == NEW_DIS_COLUMNS_INDEX) 
		{ 
			result = getDiscColumnText(element);
			return result;
		}
				
		if (index == NEW_PLACEHOLD_COLUMNS_INDEX) 
		{ 
			result = getPlaceHolderColumnText(element);
			return result;
		}
		
		return result;
	}	

	protected void doPrivilegeUserAction(AssignmentTreeModel atm) {
		
		// Only assignments whose parent row is a new-task tree row are handled; any other parent
		// makes the method do nothing.
		ResourceTreeModel parentNode = atm.getParent();
		
		if (parentNode instanceof NewScheduleTaskTreeModel)
		{
			NewScheduleTaskTreeModel stm = (NewScheduleTaskTreeModel) parentNode;
			TCComponent resourceObj = atm.getResource();					
		
			if(resourceObj instanceof TCComponentUser)
			{
				
				// Compared by reference: removal is offered only when the privilege model wraps
				// the very same resource object as this assignment.
				if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == atm.getResource())// Privileged user 
				{
					String title = textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE"); //$NON-NLS-1$
					MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT")); //$NON-NLS-1$
					String message = messageForm.format(new Object[] { atm.toDisplayString(), stm.toDisplayString() } ); //$NON-NLS-1$
					if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
					{					
						// Both the row and the shared page model are cleared so they keep naming
						// the same privileged user; cancelling the dialog leaves both as they
						// were.
						stm.setPrivilegeModel(null);
						NewTaskHandler.getTaskPageModel().setPrivilegedUser(null);						
					}						
				}
				else if(stm.getPrivilegeModel() != null)
				{										
					// A different privileged user already exists; the message lists the current
					// one, the candidate and the task, and the candidate replaces the current one
					// only if confirmed.
					PrivilegeTreeModel privTM = stm.getPrivilegeModel();
					String title = textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE"); //$NON-NLS-1$
					MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT")); //$NON-NLS-1$
					String message = messageForm.format(new Object[] { privTM.toDisplayString() , atm.toDisplayString(),stm.toDisplayString()} ); //$NON-NLS-1$
					if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
					{						
						stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
						NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);						
					}			
				}
				else
				{					
					// No privileged user yet, so the resource is set at once without asking.
					stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
					NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);					
				}
		
				// The refresh with updateLabels true makes the viewer ask for the task row's
				// labels again, so the privileged-user column shows the new state.
				getColumnImage(stm, 1);	
				getColumnText(stm, 1);
				viewer.refresh(stm ,true);
										
			}
			else if(resourceObj instanceof TCComponentResourcePool)
			{
				
				TCComponentResourcePool resPool = (TCComponentResourcePool) resourceObj;
				try {
					// A pool that contains all members is never made privileged: no dialog appears
					// and no state changes, though the row is still refreshed below.
					if(!resPool.isAllMemberResPool()){//allmember is not a valid privilege USER
						if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == atm.getResource())// Privileged user 
						{
							String title = textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE"); //$NON-NLS-1$
							MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT")); //$NON-NLS-1$
							String message = messageForm.format(new Object[] { atm.toDisplayString(), stm.toDisplayString() } ); //$NON-NLS-1$
							if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
							{					
								stm.setPrivilegeModel(null);
								NewTaskHandler.getTaskPageModel().setPrivilegedUser(null);																	
							}																	
						}
						else if(stm.getPrivilegeModel() != null)
						{										
							PrivilegeTreeModel privTM = stm.getPrivilegeModel();
							String title = textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE"); //$NON-NLS-1$
							MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT")); //$NON-NLS-1$
							String message = messageForm.format(new Object[] { privTM.toDisplayString() , atm.toDisplayString(),stm.toDisplayString()} ); //$NON-NLS-1$
							if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
							{						
								stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
								NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);									
							}			
						}
						else
						{					
							stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
							NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);			
						}
					}
				} catch (TCException e) {
					// A failure while checking the pool type is only logged; nothing is changed
					// and the refresh still runs.
					logger.error("Exception:mouseDown", e); //$NON-NLS-1$
				}
				
				getColumnImage(stm, 1);	
				getColumnText(stm, 1);
				viewer.refresh(stm ,true);
								
			}//end of else if
		
		}
		
	}
	
/**
 * Same three-way decision (remove, replace after confirm, or set) as the assignment-based version,
 * but the task row and resource are passed in; the task-row menu uses it to remove the current
 * privileged user.
 */
public void doPrivilegeUserAction(NewScheduleTaskTreeModel stm, TCComponent resourceObj) {		
		
	if(resourceObj instanceof TCComponentUser)
	{		
		// When called from the task-row remove item the resource is the privilege model's own
		// resource, so this removal branch is the one taken.
		if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == resourceObj)// Privileged user 
		{
			String title = textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE"); //$NON-NLS-1$
			MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT")); //$NON-NLS-1$
			String message = messageForm.format(new Object[] { resourceObj.toDisplayString(), stm.toDisplayString() } ); //$NON-NLS-1$
			if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
			{					
				stm.setPrivilegeModel(null);
				NewTaskHandler.getTaskPageModel().setPrivilegedUser(null);						
			}						
		}
		else if(stm.getPrivilegeModel() != null)
		{										
			PrivilegeTreeModel privTM = stm.getPrivilegeModel();
			String title = textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE"); //$NON-NLS-1$
			MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT")); //$NON-NLS-1$
			String message = messageForm.format(new Object[] { privTM.toDisplayString() , resourceObj.toDisplayString(),stm.toDisplayString()} ); //$NON-NLS-1$
			if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
			{						
				stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
				NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);						
			}			
		}
		else
		{					
			stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
			NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);				
		}

		getColumnImage(stm, 1);	
		getColumnText(stm, 1);
		viewer.refresh(stm ,true);
								
	}
	else if(resourceObj instanceof TCComponentResourcePool)
	{	
		TCComponentResourcePool resPool = (TCComponentResourcePool) resourceObj;
		try {
			// As above, an all-member pool leaves the privileged user untouched.
			if(!resPool.isAllMemberResPool()){
				if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == resourceObj)// Privileged user 
				{
					String title = textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE"); //$NON-NLS-1$
					MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT")); //$NON-NLS-1$
					String message = messageForm.format(new Object[] { resourceObj, stm.toDisplayString() } ); //$NON-NLS-1$
					if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
					{					
						stm.setPrivilegeModel(null);
						NewTaskHandler.getTaskPageModel().setPrivilegedUser(null);																	
					}																	
				}
				else if(stm.getPrivilegeModel() != null)
				{										
					PrivilegeTreeModel privTM = stm.getPrivilegeModel();
					String title = textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE"); //$NON-NLS-1$
					MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT")); //$NON-NLS-1$
					String message = messageForm.format(new Object[] { privTM.toDisplayString() , resourceObj.toDisplayString(),stm.toDisplayString()} ); //$NON-NLS-1$
					if (MessageDialog.openConfirm(taskAssignmentDialog.getShlTaskAssignment(), title, message)) 
					{						
						stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
						NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);									
					}			
				}
				else
				{					
					stm.setPrivilegeModel(new PrivilegeTreeModel(resourceObj, this.taskAssignmentDialog.getTcSession()));
					NewTaskHandler.getTaskPageModel().setPrivilegedUser(resourceObj);				
				}
			}
		} catch (TCException e) {
			// Logged only; the refresh below still happens.
			logger.error("Exception:mouseDown", e); //$NON-NLS-1$
		}
		
		getColumnImage(stm, 1);	
		getColumnText(stm, 1);
		viewer.refresh(stm ,true);
								
	}//end of else if
	
	} 
	
	protected void addTreeListeners()
	{		
		// Shell and display are captured once so the popup menu and its event loop can use them
		// inside the listener.
		final Tree tree = viewer.getTree();
		final Shell shell = taskAssignmentDialog.getShlTaskAssignment();
		final Display display = shell.getDisplay();
		// MenuDetect fires when the user asks for a context menu on the tree; the menu is built
		// fresh each time from the current selection.
		tree.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) 
			{
				TreeItem[] selectedItems = tree.getSelection();
				
				// A menu is built only for exactly one selected item; none or several selected
				// gives no menu.
				if (selectedItems != null && selectedItems.length == 1)
				{		
					Menu menu = new Menu(shell, SWT.POP_UP);
					MenuItem item;
					TreeItem selItem = selectedItems[0];					
					// The item's data decides which entries are offered: assignment rows get
					// revert, privilege and IM entries, task rows get only the remove-privilege
					// entry.
					Object obj = selItem.getData();
					if(obj instanceof AssignmentTreeModel)
					{
						final AssignmentTreeModel atm =  (AssignmentTreeModel)obj;
						// The load is captured while the menu is built and later added onto the
						// discipline or placeholder assignment when merging.
						final double extResourceLoad = atm.getResourceLoad();
						// These casts assume every assignment row wraps a ResourceAssignmentProxy
						// and sits under a new-task row; any other data would throw
						// ClassCastException here.
						final ResourceAssignmentProxy resPorxy = (ResourceAssignmentProxy) atm.getUnderlyingObject();
						final TCComponent resource   =  resPorxy.getResource(); 
						final TCComponentDiscipline dis =  resPorxy.getDiscipline();
						final TCComponentResourcePool placeHolder = resPorxy.getResourcePoolAssignment();
						final NewScheduleTaskTreeModel asmtm = (NewScheduleTaskTreeModel)atm.getParent();
						final TCComponentScheduleTask schTask = asmtm.getUnderlyingObject(); 
						
						
						// Revert is offered only for user assignments; when the proxy has both a
						// discipline and a placeholder pool, only the discipline revert is
						// offered.
						if (resource != null && resource instanceof TCComponentUser) {
					
							if(dis != null){				
								
								item =  new MenuItem(menu, SWT.PUSH);
								item.setText(textRegistry.getString("Revert Assignment to Discipline"));  
								item.addListener(SWT.Selection, new Listener() {
				                    public void handleEvent(Event event) 
				                    {				                    	

				                    	// Once the task's workflow is launched the assignment
				                    	// cannot be reverted and a task-completed message is shown
				                    	// instead.
				                    	if(!asmtm.isWorkflowLaunched()){	
				                    		List list = asmtm.getAssignments();
				                    		boolean merged = false;
				                    		// Looks for an existing assignment to the same
				                    		// discipline; for example a user load of 50 merged
				                    		// into a discipline at 100 leaves that discipline at
				                    		// 150, and the loop stops at the first match.
				                    		for(Iterator iter = list.iterator();iter.hasNext();){
				                    			AssignmentTreeModel assignment = (AssignmentTreeModel) iter.next();
				                    			ResourceAssignmentProxy res = (ResourceAssignmentProxy) assignment.getUnderlyingObject();
				                    			if(res.getResource().equals(dis)){
				                    				double assignedPercent =  res.getAssignedPercent();
				                    				res.setAssignedPercent(extResourceLoad + assignedPercent);//This will change the resource assignment.  
				                    				merged = true;
				                    				break;
				                    			}
				                    		}							
				            
				                    		if(!merged){
				                    			
				                    			// With no existing discipline assignment, a new one
				                    			// is created carrying the user's assigned percent
				                    			// and the same pool assignment, and is shown as a
				                    			// placeholder row.
				                    			ResourceAssignmentProxy resoPrxy = new ResourceAssignmentProxy(schTask, (TCComponent)dis, resPorxy.getAssignedPercent(), resPorxy.getResourcePoolAssignment(), true);
				                    			PlaceHolderAssignmentTreeModel ptm = new PlaceHolderAssignmentTreeModel(resoPrxy, taskAssignmentDialog.getTcSession());
				                    			// The assignment cache is updated only when the
				                    			// dialog is not the new-task dialog.
				                    			if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
				                    				taskAssignmentDialog.getAssignmentCache().addAssignment(resoPrxy);
				                    			asmtm.addAssignment(ptm);
				                    			taskAssignmentDialog.getScheduleTaskTreeViewer().expandToLevel(asmtm, 1);			
				                    		}
				                    		if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
				                    			taskAssignmentDialog.getAssignmentCache().removeAssignment(resPorxy);//This will remove completely from the dialog 
				                    		// The user's row is removed whether the load was
				                    		// merged or a new row was added, and the whole tree is
				                    		// refreshed.
				                    		asmtm.removeChild(atm);							
				                    		taskAssignmentDialog.getScheduleTaskTreeViewer().refresh(true);
				                    		
				                    	
				                    	}else{
				                    		AssignToTaskDialog.msgTaskCompleted(Registry.getRegistry("com.teamcenter.rac.schedule.commands.revertassignment.revertassignment"));
				                    	}				                    		                
				                    }
				                });
							}else if(placeHolder != null){

								item =  new MenuItem(menu, SWT.PUSH);
								item.setText(textRegistry.getString("Revert Assignment to PlaceHolder"));  
								item.addListener(SWT.Selection, new Listener() {
				                    public void handleEvent(Event event) 
				                    {				                    

				                    	// Same flow as the discipline revert, but the user's load
				                    	// goes to the placeholder pool assignment.
				                    	if(!asmtm.isWorkflowLaunched()){	
				                    		List list = asmtm.getAssignments();
				                    		boolean merged = false;
				                    		for(Iterator iter = list.iterator();iter.hasNext();){
				                    			AssignmentTreeModel assignment = (AssignmentTreeModel) iter.next();
				                    			ResourceAssignmentProxy res = (ResourceAssignmentProxy) assignment.getUnderlyingObject();
				                    			// A match on the pool gets the user's load added;
				                    			// example: 25 onto an existing 75 gives 100.
				                    			if(res.getResource().equals(placeHolder)){
				                    				double assignedPercent =  res.getAssignedPercent();
				                    				res.setAssignedPercent(extResourceLoad + assignedPercent);//This will change the resource assignment.  
				                    				merged = true;
				                    				break;
				                    			}
				                    		}							
				            
				                    		if(!merged){
				                    			
				                    			// No existing pool assignment, so a new one is built
				                    			// with the user's assigned percent.
				                    			ResourceAssignmentProxy resoPrxy = new ResourceAssignmentProxy(schTask, (TCComponent)placeHolder, resPorxy.getAssignedPercent(), resPorxy.getResourcePoolAssignment(), true);
				                    			PlaceHolderAssignmentTreeModel ptm = new PlaceHolderAssignmentTreeModel(resoPrxy, taskAssignmentDialog.getTcSession());
				                    			if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
				                    				taskAssignmentDialog.getAssignmentCache().addAssignment(resoPrxy);
				                    			asmtm.addAssignment(ptm);
				                    			taskAssignmentDialog.getScheduleTaskTreeViewer().expandToLevel(asmtm, 1);			
				                    		}
				                    		if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
				                    			taskAssignmentDialog.getAssignmentCache().removeAssignment(resPorxy);//This will remove completely from the dialog 
				                    		// The user row is dropped after the merge or addition,
				                    		// then the tree redraws.
				                    		asmtm.removeChild(atm);							
				                    		taskAssignmentDialog.getScheduleTaskTreeViewer().refresh(true);
				                    		
				                    	
				                    	}else{
				                    		AssignToTaskDialog.msgTaskCompleted(Registry.getRegistry("com.teamcenter.rac.schedule.commands.revertassignment.revertassignment"));
				                    	}				                   
				                    }
				                });
								
							}
							
						}					
					}
					// Add Menu item to Set Privileged Asg user 
					if(obj instanceof AssignmentTreeModel)
					{
					   final AssignmentTreeModel atm =  (AssignmentTreeModel)obj;
					   TCComponent resourceObj = atm.getResource();					
					
						if(resourceObj instanceof TCComponentUser)
						{
							final TCComponentUser user = (TCComponentUser) resourceObj;
							ResourceTreeModel parentNode = atm.getParent();
							if (parentNode instanceof NewScheduleTaskTreeModel)
							{
								NewScheduleTaskTreeModel stm = (NewScheduleTaskTreeModel) parentNode;
			
								if(!stm.isWorkflowLaunched()) {
									{
										// For users the entry is also limited to tasks with no
										// child tasks.
										if(stm.getChildTasks().size() == 0)
										{
											// The same reference test used in
											// doPrivilegeUserAction picks the menu label: remove
											// when this user already holds the privilege, set
											// otherwise; both items run the same action.
											if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == atm.getResource())// Privileged user 
											{
												item =  new MenuItem(menu, SWT.PUSH);
												item.setText(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
												item.addListener(SWT.Selection, new Listener() {
				                                    public void handleEvent(Event event) 
				                                    {
				                                    	doPrivilegeUserAction(atm);
				                        									
				                                    }
				                                });
											}
											else
											{
												item =  new MenuItem(menu, SWT.PUSH);
												item.setText(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUser.Menu.TEXT"));
												item.addListener(SWT.Selection, new Listener() {
					                                public void handleEvent(Event event) 
					                                {
					                                	doPrivilegeUserAction(atm);										
					                                }
					                            });
											}										
										}			
									}
								}
							}
							
																
							// Add Menu item for "IM"
							item =  new MenuItem(menu, SWT.PUSH);
							// The instant-message entry is added for every user assignment,
							// whatever the workflow or privilege state.
							item.setText(textRegistry.getString("AssignmentTreeLabelProvider.IM.Menu.TEXT"));
							item.addListener(SWT.Selection, new Listener() {
	                            public void handleEvent(Event event) 
	                            {
                                    OCSUIDelegateService ocsUI = OCSUIDelegateService.getInstance();

                                    // The address comes from getEmailID below; a null or empty
                                    // result produces an error dialog naming the user.
                                    String emailID = getEmailID(user,ocsUI);
	    							if(emailID==null||emailID.toString().equals(""))
	    							{
	    								String title = textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.Dialog.TITLE"); //$NON-NLS-1$
	    			    				MessageFormat messageForm = new MessageFormat(textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.TEXT")); //$NON-NLS-1$
	    			    				String message = messageForm.format(new Object[] {user.toDisplayString() } ); //$NON-NLS-1$
	    			    				MessageDialog.openError(shell, title, message);								
	    							}
	    							else
	    							{
	    										// The IM window opens only if the service exists and
	    										// reports display status as enabled; otherwise
	    										// clicking does nothing.
	    										boolean rc = (ocsUI!=null)&& ocsUI.displayStatusEnabled();
	    										if(rc)		
	    										{
	    											ocsUI.openIMWindow(emailID); 
	    										}
	    							}
									
	                                
	                            }      
	                            
	                            // Builds the address in one of two ways chosen by the service
	                            // setting: from the user id plus the configured extension, or from
	                            // the related person's PA9 property. Any exception is logged and
	                            // leaves the result null.
	                            private String getEmailID(TCComponentUser user,OCSUIDelegateService ocsUI)
	                            {
	                            	String email = null;
	                            	try {
	                          		  boolean bEnableUseEmailProp = ocsUI.getEmailIdProperty();
	                          		String sEmail2IDExtension = ocsUI.getEmailIdExtension();

	                          		// With the email-property setting off and no extension
	                          		// configured, the address stays null.
	                          		if(!bEnableUseEmailProp) 						
	                          		{
	                              			// Email ID - <USERID>@<Corp Extension>
	                              		if(sEmail2IDExtension!=null &&!sEmail2IDExtension.equals("")) {
	                              		
	                              				String userId = user.getProperty("user_id");
	                              				// String.valueOf turns a null user id into the text
	                              				// "null" before the "@" and extension are appended.
	                              				StringBuilder sbIMaddrIntranet = new StringBuilder(String.valueOf(userId));
	                              				sbIMaddrIntranet.append("@").append(sEmail2IDExtension);
	                              				email = sbIMaddrIntranet.toString();
	                              		  }
	                          		}
	                          		else							
	                          		{
	                              		  // With the setting on, the address is read from the
	                              		  // user's related person object.
	                              		  TCComponent tcPerson = user.getRelatedComponent("person");
	                              		  email = tcPerson.getProperty("PA9");
	                          		}
	                              			
	                            	} catch (Exception e) {
										logger.error("Exception:getEmailID ", e); //$NON-NLS-1$
									}
	                              		
	                            	return email;
	                            		
	                            }   
	                        });   
							
							// For user assignments the menu is shown and disposed here, so the
							// disposed check further down skips showing it a second time.
							menu.setLocation(event.x, event.y);
							menu.setVisible(true);
							
							// This nested event loop keeps the listener running until the menu
							// closes, so the menu can be disposed straight after.
							while (!menu.isDisposed() && menu.isVisible())
							{
								if (!display.readAndDispatch())
								{
									display.sleep();
								}
							}
							menu.dispose();						
							
						}
						
						if (resourceObj instanceof TCComponentResourcePool)
						{
							TCComponentResourcePool resPool = (TCComponentResourcePool) resourceObj;
							
							try {
								// Pool assignments follow the same rules as users except that
								// all-member pools get no entry and the child-task check is not
								// applied.
								if(!resPool.isAllMemberResPool()){
									
									ResourceTreeModel parentNode = atm.getParent();
									
									if (parentNode instanceof NewScheduleTaskTreeModel)
									{
										NewScheduleTaskTreeModel stm = (NewScheduleTaskTreeModel) parentNode;
				
										if(!stm.isWorkflowLaunched()) {
											{
												if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == atm.getResource())// Privileged user 
												{
													item =  new MenuItem(menu, SWT.PUSH);
													item.setText(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
													item.addListener(SWT.Selection, new Listener() {
					                                    public void handleEvent(Event event) 
					                                    {
					                                    	doPrivilegeUserAction(atm);
					                        									
					                                    }
					                                });
												}
												else
												{
													item =  new MenuItem(menu, SWT.PUSH);
													item.setText(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUser.Menu.TEXT"));
													item.addListener(SWT.Selection, new Listener() {
						                                public void handleEvent(Event event) 
						                                {
						                                	doPrivilegeUserAction(atm);
						                                									
						                                }
						                            });
												}										
											}			
										}
									}
								}
							} catch (TCException e) {
								// If the pool type cannot be read, the error is logged and no
								// privilege entry is added.
								logger.error("Exception:handleEvent", e); //$NON-NLS-1$
							}
							
						}//end of if resource instanceof TCComponentResourcePool
					}
					// Add Menu item to remove the Privileged user of a task
					else if(obj instanceof NewScheduleTaskTreeModel)
					{		
						// A task row gets only the remove-privilege entry, and only while its
						// workflow is not launched and it has a privileged user.
						final NewScheduleTaskTreeModel stm = (NewScheduleTaskTreeModel) obj;
						if(stm != null && !stm.isWorkflowLaunched()) {
							{
								final PrivilegeTreeModel privilegeTM = stm.getPrivilegeModel();
								if(privilegeTM != null)
								{
									item =  new MenuItem(menu, SWT.PUSH);
									item.setText(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
									item.addListener(SWT.Selection, new Listener() {
				                        public void handleEvent(Event event) 
				                        {
				                        	// Passes the privilege model's own resource, so
				                        	// doPrivilegeUserAction takes its removal branch.
				                        	doPrivilegeUserAction(stm, privilegeTM.getResource());
				        			
				                        }
				                    });
								}
							}
						}	
					}
						
					// Reached for pool assignments, task rows and any other single selection; the
					// menu is shown even if no item was added to it.
					if(menu !=null &&  !menu.isDisposed()){					
						menu.setLocation(event.x, event.y);
						menu.setVisible(true);
						
						while (!menu.isDisposed() && menu.isVisible())
						{							
							if (!display.readAndDispatch())
							{
								display.sleep();
							}
						}
						// Disposed after the loop so each right-click frees the menu it built.
						menu.dispose();
					}
				}
			}
		});
	}

	
}
