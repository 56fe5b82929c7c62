/*
 * Supplies the labels, icons and in-place editing for the task assignment tree of a
 * TaskAssignmentDialog, and handles that tree's right-click menu, the dialog's remove button and
 * clicks in the resource graph column. The constructor takes the dialog's viewer and sets this
 * object as its cell modifier. It registers itself on the remove button and the tree, and decides
 * once, from the session role and a preference, whether the resource graph column is active. Rows
 * are ScheduleTaskTreeModel nodes with AssignmentTreeModel children that wrap a
 * ResourceAssignmentProxy. Menu actions and removals change these models, copy the change into the
 * dialog's assignment cache or UIPrivilegeUserCache, and then refresh the viewer.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.common.ocintegration.OCSUIDelegateService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.newtask.AssignToNewTaskDialog;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.schedule.project.resourceGraph.GraphCommand;
import com.teamcenter.rac.util.Registry;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * One instance serves as label provider, table label provider, cell modifier, SWT listener for the
 * remove button and mouse listener for the tree, so all behavior of the assignment tree runs
 * through it and shares its fields.
 */
public class AssignmentTreeLabelProvider implements ILabelProvider,ITableLabelProvider,ICellModifier,Listener,MouseListener
{
    /** Referencing TaskAssignmentDialog */
    protected final TaskAssignmentDialog taskAssignmentDialog;
    
    /** Resources */
    protected Registry registry = Registry.getRegistry(this);   
    /**
     * Source of every localized menu label, dialog title and message text used below; each key
     * passed to getString is expected to exist in this bundle.
     */
    protected Registry textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");

    /**
     * Holds the label provider listeners that the viewer registers through addListener and
     * unregisters through removeListener.
     */
    protected List listeners;
    
    /**
     * Set from the dialog in the constructor before any other method can run; every refresh,
     * update and selection read goes through it.
     */
    protected TreeViewer viewer = null;
    protected Button removeButton = null;    

    protected static final Logger logger = Logger.getLogger(AssignmentTreeLabelProvider.class);    
        
    protected static final String RGROLENAME = "Resource Graph Viewers";  //Strategy - Resource Graph
    /** TC Session */
    protected TCSession tcSession = null;
    
    // role
    private String currentRole = null;    
    
    /**
     * Becomes true only when the current role name matches, ignoring case, one of the
     * SM_RESOURCE_GRAPH_VIEWER_ROLE preference values and the session is not deferred. It gates
     * both the graph column icon and doResourceGraphAction.
     */
    private boolean showResourceGraph = false;
    
    // focus listener currently keeping the resource graph dialog in front
    private FocusListener graphFocusListener = null;
 
    /**
     * Column property names. canModify, getValue and modify compare the property argument against
     * these strings, and addEditorAndProps registers them in column order, so a renamed id must
     * change in both places.
     */
    protected static String SCHEDULE_TASK_COLUMN_ID = "Schedule Tasks";
	protected static String PRIVILEGE_USER_COLUMN_ID = "Privilege User";
	protected static String RESOURCE_LEVEL_COLUMN_ID = "Resource Level";
    protected static String RESOURCE_GRAPH_COLUMN_ID = "Resource Graph"; //Strategy - Resource Graph
	protected static String ASSIGNMENT_NOTE_COLUMN_ID = "Assignment Note";
	protected static String QUALIFICATION_COLUMN_ID = "Qualification";
    protected static String DISCIPLINE_COLUMN_ID = "Discipline";
    protected static String PLACEHOLDER_COLUMN_ID = "Place Holder";

	/**
	 * Substituted when a resource load edit is left blank, so clearing the cell sets the load to
	 * zero instead of being rejected as unparsable.
	 */
	protected static String ZERO_UTILIZATION = "0.0";
	protected static String PERCENTAGE_SYMBOL = "%";
    
    protected URL checkOnURL = null;
    
    /**
     * Column positions. Each must equal the position of its id in the array given to
     * setColumnProperties, for example RESLOAD_COLUMNS_INDEX 1 matches RESOURCE_LEVEL_COLUMN_ID,
     * which is the second entry there.
     */
    protected final int TASK_COLUMNS_INDEX = 0;
    protected final int RESLOAD_COLUMNS_INDEX = 1;
    protected final int NOTE_COLUMNS_INDEX = 2;
    protected final int DIS_COLUMNS_INDEX = 3;
    protected final int PLACEHOLD_COLUMNS_INDEX = 4;
    protected final int PRIVUSER_COLUMNS_INDEX = 5;
    protected final int QUAL_COLUMNS_INDEX = 6;
    protected final int RESGRAPG_COLUMNS_INDEX = 7; //Strategy - Resource Graph

    
    /**
     * Constructor
     * @param taskAssignmentDialog
     */
	public AssignmentTreeLabelProvider(final TaskAssignmentDialog taskAssignmentDialog)
	{
		this.taskAssignmentDialog = taskAssignmentDialog;
        // Session cached for the preference lookup below and for later calls that need it.
        tcSession = taskAssignmentDialog.getTcSession();

		this.listeners = new ArrayList();
		
		//register listener for cell editor manipulation
		this.viewer = taskAssignmentDialog.getScheduleTaskTreeViewer();
		//set the cell editors and column properties
		addEditorAndProps();
		// Set after addEditorAndProps, so that when editing starts the viewer already has the
		// editors and column property names it passes to canModify, getValue and modify.
		this.viewer.setCellModifier(this);

		this.removeButton = taskAssignmentDialog.getBtnRemove();
		// Remove button selections arrive in handleEvent, which checks event.widget against this
		// button before doing anything.
		this.removeButton.addListener(SWT.Selection,this);
		
		// Mouse presses on the tree reach mouseDown, which opens the resource graph when the click
		// lands in the graph column.
		this.viewer.getTree().addMouseListener(this);
		
		//strategy - Resource Graph
		TCComponentRole role = taskAssignmentDialog.getTcSession().getCurrentRole();
        // A TCException while reading the role name or the preference is only logged and leaves
        // showResourceGraph false, so the graph column stays blank and clicks on it do nothing.
        try {
            currentRole = role.getTCProperty("role_name").getStringValue();  
                   
            // read preference
            if (currentRole != null)
            {
                String[] roleNames = tcSession.getPreferenceService().getStringValues(
                        "SM_RESOURCE_GRAPH_VIEWER_ROLE");
                if (roleNames != null)
                {
                    // The loop goes through every listed role without stopping early; one
                    // case-insensitive match is enough. A deferred session keeps the flag false
                    // whatever roles are listed.
                    for (String roleName: roleNames)
                    {
                        // determine if the user has a resource graph viewer role
                        if (!ScheduleDeferredContext.inDeferredSession() && roleName.equalsIgnoreCase(currentRole))
                        {   
                            showResourceGraph = true;                       
                        }
                    }
                    
                }
            }

        } catch (TCException e) {
		    logger.error("Exception:getCurrentRole", e);			
		}

		// Attaches the right-click menu handler; the flag and fields set above are already in
		// place when it is installed.
		addTreeListeners();		

	}
	
	
    /**
     * Adds the context menu listener to the tree.
     */
    protected void addTreeListeners() {
        
        // A new pop-up menu is built on each SWT.MenuDetect event and filled according to the
        // model type of the single selected row. A nested event loop then runs until the menu
        // closes, and the menu is disposed.
        final Tree tree = viewer.getTree();

        final Shell shell = taskAssignmentDialog.getShlTaskAssignment();
        final Display display = shell.getDisplay();
        
        Listener treeListener = new Listener(){
            public void handleEvent(Event event)
            {
            	// The menu is built from the tree selection, not from the mouse position. With
            	// zero or several rows selected, no menu appears at all.
            	TreeItem[] selection = tree.getSelection();
                
                //the context menu works on a single selected item
                if ( selection == null || selection.length != 1)
                    return;
                
                // Created on every request and disposed when it closes, so items never pile up
                // across right-clicks. It can end up empty and is still shown.
                Menu m = new Menu(shell, SWT.POP_UP);

                TreeItem titem = selection[0];
                Object data = titem.getData();

                if(data instanceof AssignmentTreeModel)
                {
                	AssignmentTreeModel assignModel = (AssignmentTreeModel) data;

                	// Load of the user assignment. When the row is reverted, this load is added to
                	// an existing discipline or placeholder assignment.
                	double extResourceLoad = assignModel.getResourceLoad();

                	// These casts expect every AssignmentTreeModel to wrap a
                	// ResourceAssignmentProxy and to sit directly under a ScheduleTaskTreeModel.
                	ResourceAssignmentProxy proxy = (ResourceAssignmentProxy) assignModel.getUnderlyingObject();
                	final TCComponent resource = proxy.getResource();
                	final TCComponentDiscipline disc = proxy.getDiscipline();
                	final TCComponentResourcePool placeHolder = proxy.getResourcePoolAssignment();
                	
                	ScheduleTaskTreeModel assignParentNode = (ScheduleTaskTreeModel) assignModel.getParent();
                	
                	TCComponentScheduleTask schTask = assignParentNode.getUnderlyingObject();
                	// Revert items apply only to user assignments. The discipline check comes
                	// first, so a user that has both a discipline and a placeholder gets only the
                	// discipline item.
                	if(resource != null && resource instanceof TCComponentUser)
                	{
                		if(disc != null)
                		{
    	            		MenuItem notify = new MenuItem(m, SWT.POP_UP);
    						notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("Revert Assignment to Discipline"));
    	            		notify.addListener(SWT.Selection, new Listener () {
    	            			public void handleEvent (Event e) {
    	            					            				
    	            				// Once the task's workflow has been launched, the revert is
    	            				// refused with a message and neither the tree nor the cache
    	            				// changes.
    	            				if(assignParentNode.isWorkflowLaunched())
    	            				{
    	            					AssignToTaskDialog.msgTaskCompleted(Registry.getRegistry("com.teamcenter.rac.schedule.commands.revertassignment.revertassignment"));
    	            					return;
    	            				}
    	            				
    	            				//decide whether the discipline is already another existing member of the task
    	            				boolean discipMember = false;
    	            				//get to current assignment node
    	            				List<AssignmentTreeModel> assignments =  assignParentNode.getAssignments();
    	            				// Merge case: if another assignment of the task already holds
    	            				// this discipline, the user's load is added to it. For
    	            				// example, 30 already assigned plus 50 from the user gives 80,
    	            				// and no new node is created.
    	            				for(AssignmentTreeModel anAssignment : assignments)
    	            				{
    	            					ResourceAssignmentProxy aProxyAssign = (ResourceAssignmentProxy) anAssignment.getUnderlyingObject();
    	            					//check whether this assignment already holds the discipline
    	            					TCComponent aProxyResource = aProxyAssign.getResource();
    	            					if (aProxyResource.equals((TCComponent)disc))
    	            					{
    	            						// add the load to the existing assignment
    	            						double currentAssignAmount = aProxyAssign.getAssignedPercent();
	            							aProxyAssign.setAssignedPercent(extResourceLoad + currentAssignAmount);
    	            						discipMember = true;	
    	            						break;
    	            					}
    	            			    }
    	            				
    	            				if(!discipMember)
    	            				{
    	            					// No matching assignment: a new proxy is made for the
    	            					// discipline, carrying the user proxy's assigned percent
    	            					// and pool assignment, and is wrapped in a
    	            					// PlaceHolderAssignmentTreeModel node.
    	            					ResourceAssignmentProxy newProxy = new ResourceAssignmentProxy(schTask,(TCComponent)disc,proxy.getAssignedPercent(),proxy.getResourcePoolAssignment(),true);
    	            						
    	            					PlaceHolderAssignmentTreeModel newNode = new PlaceHolderAssignmentTreeModel(newProxy,taskAssignmentDialog.getTcSession());
    	            					
    	            					// The assignment cache is updated only when the dialog is
    	            					// not an AssignToNewTaskDialog. The same test guards the
    	            					// removal of the user proxy below, so the cache sees both
    	            					// the add and the remove, or neither.
    	            					if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
    	            					{
    	            						taskAssignmentDialog.getAssignmentCache().addAssignment(newProxy);
    	            					}
    	            					assignParentNode.addAssignment(newNode);
    	            					// Expands the task one level so the newly added node is
    	            					// visible.
    	            					taskAssignmentDialog.getScheduleTaskTreeViewer().expandToLevel(assignParentNode, 1);
    	            					
    	            				}
    		            						            				
    								// The user assignment is removed after both the merge path and
    								// the create path, so a revert always replaces the user row
    								// with the discipline.
    								if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
    								{
    								   //now remove the node for the user from overall assignment cache
    									taskAssignmentDialog.getAssignmentCache().removeAssignment(proxy);
    								}
    								//and finally remove the member from this tree model
    		            			assignParentNode.removeChild(assignModel);
    						        // Refresh with label updates so that changed loads and the
    						        // removed row both show.
    						        taskAssignmentDialog.getScheduleTaskTreeViewer().refresh(true);  	            				
    	            			}
    	            		});
                		}
                		else if(placeHolder != null)
                		{
    	            		// Same revert flow as the discipline item, but the target is the
    	            		// placeholder resource pool taken from the user's proxy.
    	            		MenuItem notify = new MenuItem(m, SWT.POP_UP);
    						notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("Revert Assignment to PlaceHolder"));
    	            		notify.addListener(SWT.Selection, new Listener () {
    	            			public void handleEvent (Event e) {

    	            				if(assignParentNode.isWorkflowLaunched())
    	            				{
    	            					AssignToTaskDialog.msgTaskCompleted(Registry.getRegistry("com.teamcenter.rac.schedule.commands.revertassignment.revertassignment"));
    	            					return;
    	            				}
    	            				

    	            				//decide whether the place holder is already another existing member of the task
    	            				boolean placeHolderMember = false;
    	            				
    	            				//get to current assignment node
    	            				List<AssignmentTreeModel> assignments =  assignParentNode.getAssignments();
    	            				for(AssignmentTreeModel anAssignment : assignments)
    	            				{
    	            					ResourceAssignmentProxy aProxyAssign = (ResourceAssignmentProxy) anAssignment.getUnderlyingObject();
    	            					//check whether this assignment already holds the place holder
    	            					TCComponent aProxyResource = aProxyAssign.getResource();
    	            					// Matching uses equals on the resource, so an existing
    	            					// assignment of the same pool takes the extra load instead
    	            					// of a second row being created.
    	            					if (aProxyResource.equals((TCComponent)placeHolder))
    	            					{
    	            						// add the load to the existing assignment
    	            						double currentAssignAmount = aProxyAssign.getAssignedPercent();
	            							aProxyAssign.setAssignedPercent(extResourceLoad + currentAssignAmount);
    	            						placeHolderMember = true;	
    	            						break;
    	            					}
    	            			    }
    	            								            				
    	            				if(!placeHolderMember)
    	            				{
    	            					// The new proxy's resource is the placeholder pool, and
    	            					// its pool assignment is copied from the user proxy being
    	            					// reverted.
    	            					ResourceAssignmentProxy newProxy = new ResourceAssignmentProxy(schTask,(TCComponent)placeHolder,proxy.getAssignedPercent(),proxy.getResourcePoolAssignment(),true);
    	            						
    	            					PlaceHolderAssignmentTreeModel newNode = new PlaceHolderAssignmentTreeModel(newProxy,taskAssignmentDialog.getTcSession());
    	            					
    	            					if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
    	            					{
    	            						taskAssignmentDialog.getAssignmentCache().addAssignment(newProxy);
    	            					}
    	            					assignParentNode.addAssignment(newNode);
    	            					taskAssignmentDialog.getScheduleTaskTreeViewer().expandToLevel(assignParentNode, 1);
    	            					
    	            				}
    		            			
    						        
    								if(!(taskAssignmentDialog instanceof AssignToNewTaskDialog))
    								{
    								   //now remove the node for the user from overall assignment cache
    									taskAssignmentDialog.getAssignmentCache().removeAssignment(proxy);
    								}
    								//and finally remove the member from this tree model
    		            			assignParentNode.removeChild(assignModel);
    						        taskAssignmentDialog.getScheduleTaskTreeViewer().refresh(true);
    	            			}
    	            		});
                		}
                	}
                }
                // A second pass over the same row adds the privilege and instant message items.
                // For a user that came from a discipline or placeholder, these appear after the
                // revert item.
                if (data instanceof AssignmentTreeModel)
                {
                    TCComponent resource = ((AssignmentTreeModel) data).getResource();
                    if(resource instanceof TCComponentUser)
                    {
	                    final TCComponentUser user = (TCComponentUser)resource;
	                    final ResourceTreeModel parentTreeModel = ((AssignmentTreeModel)data).getParent();
	                    final AssignmentTreeModel assg = (AssignmentTreeModel)data;
	                    if(parentTreeModel instanceof ScheduleTaskTreeModel)
	                    {
	                    	ScheduleTaskTreeModel stm = (ScheduleTaskTreeModel)parentTreeModel;
	                    	// Privilege items are offered only under leaf tasks, those with no
	                    	// child tasks, whose workflow has not been launched.
	                    	if(!stm.isWorkflowLaunched() && stm.getChildTasks().size() ==0)
	                    	{
	                        	// An identity comparison decides the label: the item reads as a
	                        	// removal when this exact resource object is the task's privilege
	                        	// user, and as a set or replace otherwise. Both labels call
	                        	// doPrivilegeUserAction, which makes the same decision again.
	                        	if(stm.getPrivilegeModel()!=null && stm.getPrivilegeModel().getResource() == ((AssignmentTreeModel)data).getResource())  //activate for remove
	                        	{
	    		                    MenuItem notify = new MenuItem(m, SWT.POP_UP);
	    		                    notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
	    		                    notify.addListener(SWT.Selection, new Listener () {
	    		                        public void handleEvent (Event e) {
	    		                        	doPrivilegeUserAction(assg);
	    		                        }     
	    		                    });	                        		                    		
	                        	}
	                        	else   //activate for add
	                        	{
	    		                    MenuItem notify = new MenuItem(m, SWT.POP_UP);
	    		                    notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUser.Menu.TEXT"));
	    		                    notify.addListener(SWT.Selection, new Listener () {
	    		                        public void handleEvent (Event e) {
	    		                        	doPrivilegeUserAction(assg);
	    		                        }     
	    		                    });	                        		    
	                        	}
	                    	}
	                    }
	                    

	                    //for all the above cases add a context menu item to get I/M:
	                    MenuItem notify = new MenuItem(m, SWT.POP_UP);
	                    // The instant message item is added for every user assignment, whatever
	                    // the workflow state or the task's children.
	                    notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.IM.Menu.TEXT"));
	                    
	                    
	                    notify.addListener (SWT.Selection, new Listener () {
	                    
	                        public void handleEvent (Event e) {
	                            //open the instant message window
	                            
	                            OCSUIDelegateService ocsDelegateService =  OCSUIDelegateService.getInstance();
	                            // When no email ID can be built, the user sees an error naming the
	                            // assignee instead of a message window.
	                            String emailID = getEmailID(user, ocsDelegateService);
	                            if (emailID == null || emailID.toString().equals(""))
	                            {
	                                String error = AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.Dialog.TITLE");
	                                String errorMessageFormat = AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.TEXT");
	                                String errorMessage = MessageFormat.format(errorMessageFormat, new Object[] {user.toDisplayString()});
	                                MessageDialog.openError(shell, error, errorMessage);
	                            }
	                            else
	                            {
	                                // The window opens only when the delegate exists and reports
	                                // its display status as enabled; otherwise the click has no
	                                // visible effect.
	                                boolean isIMReady = (ocsDelegateService != null && ocsDelegateService.displayStatusEnabled());
	                                if (isIMReady)
	                                {
	                                    ocsDelegateService.openIMWindow(emailID);
	                                }
	                            }
	                        }
	                        
	                        // Builds the address in one of two ways. When the delegate's email-ID
	                        // property flag is false, it joins user_id, '@' and the configured
	                        // extension. When the flag is true, it reads the PA9 property of the
	                        // related person. A missing extension gives null, and any exception,
	                        // including one from a null delegate, is logged and gives null.
	                        private String getEmailID(TCComponentUser user, OCSUIDelegateService ocsDelegateService)
	                        {
	                            String emailID = null;
	                            try {

	                                boolean  emailidproperty = ocsDelegateService.getEmailIdProperty();
	                                String emailidextension = ocsDelegateService.getEmailIdExtension();
	                                if(!emailidproperty)
	                                {
	                                	if(emailidextension != null && !emailidextension.equals(""))
	                                	{
		                                	String user_id = user.getProperty("user_id");
		                                    emailID = user_id + "@" + emailidextension;
	                                	}
	                                        
	                                }else{
	                                	emailID = user.getRelatedComponent("person").getProperty("PA9");
	                                	}
	                            
	                            } catch (Exception e1) {
	                                logger.error("Exception:getEmailID ", e1);
	                            } 
	                            return emailID;
	                        }                    
	                    });                    
                    }
                    // Resource pool assignments get privilege items only for pools that are not
                    // all-member pools, under tasks whose workflow has not been launched. Unlike
                    // user rows, tasks with child tasks are not excluded here.
                    if(resource instanceof TCComponentResourcePool)
                    {
	                    final TCComponentResourcePool resourcePool = (TCComponentResourcePool)resource;	                    
	                  final AssignmentTreeModel assg = (AssignmentTreeModel)data;
	                  try {
						if(!resourcePool.isAllMemberResPool())
						{
		                    final ResourceTreeModel parentTreeModel = ((AssignmentTreeModel)data).getParent();
		                    if(parentTreeModel instanceof ScheduleTaskTreeModel)
		                    {
		                    	ScheduleTaskTreeModel stm = (ScheduleTaskTreeModel)parentTreeModel;
		                    	if(!stm.isWorkflowLaunched())
		                    	{
		                        	if(stm.getPrivilegeModel()!=null && stm.getPrivilegeModel().getResource() == ((AssignmentTreeModel)data).getResource())  //activate for remove
		                        	{
		    		                    MenuItem notify = new MenuItem(m, SWT.POP_UP);
		    		                    notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
		    		                    notify.addListener(SWT.Selection, new Listener () {
		    		                        public void handleEvent (Event e) {
		    		                        	doPrivilegeUserAction(assg);
		        		                    }     
		        		                });	                        		                    		
		                        	}
		                        	else   //activate for add
		                        	{
		    		                    MenuItem notify = new MenuItem(m, SWT.POP_UP);
		    		                    notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUser.Menu.TEXT"));
		    		                    notify.addListener(SWT.Selection, new Listener () {
		    		                        public void handleEvent (Event e) {
		    		                        	doPrivilegeUserAction(assg);
		        		                    }     
		        		                });	                        		    
		                        	}
		                    	}
		                    }
						}
					} catch (TCException e1) {
						 // A failure to query the pool type is only logged; the menu still opens
						 // with whatever items were already added.
						 logger.error("Exception:handleEvent", e1);
					}      
                    }
                    
                    
                }
                else if (data instanceof ScheduleTaskTreeModel)
                {
					// Task rows offer one item, removal of an existing privilege user, and only
					// before the workflow is launched.
					final ScheduleTaskTreeModel stm = (ScheduleTaskTreeModel) data;

					if(stm != null && !stm.isWorkflowLaunched())
					{
						final PrivilegeTreeModel privilegeModel = stm.getPrivilegeModel();
						if(privilegeModel != null)
						{
							MenuItem notify = new MenuItem(m, SWT.POP_UP);
							notify.setText(AssignmentTreeLabelProvider.this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
							notify.addListener(SWT.Selection, new Listener () {
								public void handleEvent (Event e) {
									// Uses the task-level overload because no assignment row is
									// selected. Since the resource passed is the current privilege
									// resource, that method takes its removal path for users and
									// for pools that are not all-member.
									doPrivilegeUserAction(stm, privilegeModel.getResource());
								}     
							});
						}
					}
                }
                
                // Shows the menu at the event's display coordinates, then runs the display's event
                // loop until the menu is hidden or disposed, and disposes it so the next
                // right-click starts clean.
                if(null != m && !m.isDisposed())
                {	
	                m.setLocation(event.x, event.y);
	                m.setVisible(true);
	                while (!m.isDisposed() && m.isVisible()) {
	                  if (!display.readAndDispatch()) {
	                    display.sleep ();
	                  }
	                }
	                m.dispose();
                }
            }
        };
        
        tree.addListener(SWT.MenuDetect, treeListener);
    }

	/**
	 * Sets the cell editors and column properties of the viewer.
	 */
	protected void addEditorAndProps()
	{
		 // Eight text editors, one per column. Only the resource level and note columns ever open
		 // an editor, because canModify allows only those two.
		 this.viewer.setCellEditors(new CellEditor[] {
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()),
	                new TextCellEditor(this.viewer.getTree()), //strategy - resource graph
	            });
	        // The array order defines column positions, and the *_COLUMNS_INDEX constants must
	        // stay in step with it.
	        this.viewer.setColumnProperties(
	                new String[] {
	                		SCHEDULE_TASK_COLUMN_ID,	                		
	                		RESOURCE_LEVEL_COLUMN_ID,
	                        ASSIGNMENT_NOTE_COLUMN_ID,
	                        DISCIPLINE_COLUMN_ID,
	                        PLACEHOLDER_COLUMN_ID,
	                        PRIVILEGE_USER_COLUMN_ID,
	                        QUALIFICATION_COLUMN_ID,
	                        RESOURCE_GRAPH_COLUMN_ID,	//strategy - resource graph
	                });
	}

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element)
    {
        // Non-model elements get a null image, which leaves the cell without an icon.
        Image image = null;
        if (element instanceof ResourceTreeModel)
        {
            image = ((ResourceTreeModel) element).getIcon();
        }
        return image;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element)
    {
        // Non-model elements get an empty label rather than null.
        String name = "";

        if (element instanceof ResourceTreeModel)
        {
            name = ((ResourceTreeModel) element).toDisplayString();
        }
        return name;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener)
    {
        listeners.add(listener);

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
        // No property change triggers a relabel by itself; labels change only through the explicit
        // viewer.update and refresh calls made after edits.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * @param element
     * @param columnIndex
     * @return Label image
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        // Task column: the row's own icon. Privilege column: the privilege model's icon on task
        // rows. Graph column: a button image on user, group, pool or discipline assignments, but
        // only when showResourceGraph is true.
        Image image = null;
        
        if(columnIndex == TASK_COLUMNS_INDEX)
        {
            image = getImage(element);
        }

        // This test is separate from the task-column test, so the graph-column else-if chains off
        // the privilege test only.
        if (columnIndex == PRIVUSER_COLUMNS_INDEX)
        {
            if (element instanceof ScheduleTaskTreeModel)
            {
    			PrivilegeTreeModel privilegeModel = ((ScheduleTaskTreeModel) element).getPrivilegeModel();
                
                if(privilegeModel != null)
                    image = privilegeModel.getIcon();
            }
        }
        
        // strategy - resource graph
        else if(columnIndex == RESGRAPG_COLUMNS_INDEX && showResourceGraph)
        {
            if (element instanceof AssignmentTreeModel)
            {
                AssignmentTreeModel assignementTreeModel = (AssignmentTreeModel) element;
                TCComponent resource = assignementTreeModel.getResource();
                if (resource instanceof TCComponentUser || resource instanceof TCComponentGroup
                        || resource instanceof TCComponentResourcePool || resource instanceof TCComponentDiscipline)
                {
                    // The image is fetched from TypeImageCache by this class's registry base name
                    // and the key resourceGraphBT.ICON.
                    image = TypeImageCache.getSWTImageByName(registry.getRegistryBaseName(), "resourceGraphBT" + ".ICON");
                }
            }
            
        }
        
        return image;
    }

    /**
     * @param element
     * @param columnIndex
     * @return column title
     */
    public String getColumnText(Object element, int columnIndex)
    {
        // Dispatches on the column index. The resource graph column and any unknown index fall
        // through to an empty string, since that column shows only an image.
        if(columnIndex == TASK_COLUMNS_INDEX)
        {
            return getTaskColumnText(element);
        }
        else if(columnIndex == PRIVUSER_COLUMNS_INDEX)
        {
            return getPrivUserColumnText(element);
        }
        else if(columnIndex == RESLOAD_COLUMNS_INDEX)
        {
            return getResLoadColumnText(element);
        }
        else if(columnIndex == NOTE_COLUMNS_INDEX)
        {
            return getNoteColumnText(element);
        }
        else if(columnIndex == QUAL_COLUMNS_INDEX)
        {
            return getQualColumnText(element);
        }
        else if(columnIndex == DIS_COLUMNS_INDEX)
        {
            return getDiscColumnText(element);
        }
        else if(columnIndex == PLACEHOLD_COLUMNS_INDEX)
        {
            return getPlaceHolderColumnText(element);
        }
            
        return "";
    }

    /**
     * Same text as getText: the model's display string, or empty for anything else.
     */
    public String getTaskColumnText(Object element)
    {
        return getText(element);
    }

    
    /**
     * Filled only on task rows that have a privilege model; assignment rows show nothing in this
     * column.
     */
    public String getPrivUserColumnText(Object element)
    {
		String privUser = "";
        
        if (element instanceof ScheduleTaskTreeModel)
        {
			PrivilegeTreeModel privilegeModel = ((ScheduleTaskTreeModel) element).getPrivilegeModel();
            
            if(privilegeModel != null)
                privUser = privilegeModel.toDisplayString();
        }
        
        return privUser;
    }
    

    /**
     * Filled only on assignment rows. A negative load shows as blank; otherwise the double's text
     * is followed by a percent sign, for example 50.0 becomes "50.0%".
     */
    public String getResLoadColumnText(Object element)
    {
    	String resLoad = "";
    	
		double resLoadD = 0.0;
        
        if (element instanceof AssignmentTreeModel)
        {
        	resLoadD = ((AssignmentTreeModel) element).getResourceLoad();
            
            if(resLoadD >= 0)
                resLoad = String.valueOf(resLoadD) + PERCENTAGE_SYMBOL;
        }
        
		return resLoad;
    }
    

    /**
     * Note text exists only on task rows; assignment rows show empty text.
     */
    public String getNoteColumnText(Object element)
    {
    	String note = "";
    	
        if (element instanceof ScheduleTaskTreeModel)
        {
        	note = ((ScheduleTaskTreeModel) element).getAssignmentNote();
        }
        
		return note;       
    }
    

    /**
     * Joins the task's qualification names with ';' and no trailing separator, for example names
     * A, B and C give "A;B;C". A null list or a non-task row gives empty text.
     */
    public String getQualColumnText(Object element)
    {
    	String qualColumnText = "";
    	if (element instanceof ScheduleTaskTreeModel)
        {
    		List qualList = ((ScheduleTaskTreeModel) element).getQualifications();
    		String concatenatedQualList = "";
    		if(qualList != null)
    		{
    			int totalQuals = qualList.size();
    			int cnt = 0;
    			Iterator i = qualList.iterator();
    			
    			while ( i.hasNext() )
    			{
    				TaskQualificationModel qual = (TaskQualificationModel)i.next();
    				concatenatedQualList = concatenatedQualList + qual.getQualName();
    				cnt++;
    				
    				// A separator follows every name except the last, which is found by comparing
    				// the running count with the list size.
    				if(cnt != totalQuals)
    					concatenatedQualList = new StringBuffer(concatenatedQualList).append(";").toString();
    			}
    		}
    		qualColumnText = concatenatedQualList;    		
        }
		return qualColumnText;
		
    }

    /**
     * return discipline column 
     * @param element
     * @return
     */
    public String getDiscColumnText(Object element)
    {
        // Shows the discipline recorded on the assignment's proxy, which is where a user
        // assignment came from. It is empty when the proxy has none or the row is a task.
        String discColumnText = "";
        if(element instanceof AssignmentTreeModel)
        {
            ResourceAssignmentProxy proxy = (ResourceAssignmentProxy) ((AssignmentTreeModel)element).getUnderlyingObject();
            TCComponent disc = proxy.getDiscipline();
            if(disc !=null)
            {
                discColumnText = disc.toDisplayString();
            }
        }
            
        return discColumnText;
    }

    
    /**
     * Shows the resource pool recorded on the assignment's proxy, empty when there is none or the
     * row is a task.
     */
    public String getPlaceHolderColumnText(Object element)
    {
        String placeholColumnText = "";
        
        if(element instanceof AssignmentTreeModel)
        {
            ResourceAssignmentProxy proxy = (ResourceAssignmentProxy) ((AssignmentTreeModel)element).getUnderlyingObject();
            TCComponent placeh = proxy.getResourcePoolAssignment();
            if(placeh !=null)
                {
                    placeholColumnText = placeh.toDisplayString();
                }
            }
        
        return placeholColumnText;
        
    }

  
	/**
	 * canModify used for ICellModifier implementations
	 */
	public boolean canModify(Object element, String property)
	{
		// Only the resource level of an assignment row and the note of a task row are editable;
		// every other cell is read-only.
		boolean returningValue = false;
     	//Load, Note modify conditions
     	 if (element instanceof AssignmentTreeModel)
         {
         	if(property.equals(AssignmentTreeLabelProvider.RESOURCE_LEVEL_COLUMN_ID))
         		returningValue = true;         	
         }
         if (element instanceof ScheduleTaskTreeModel)
         {
         	if(property.equals(AssignmentTreeLabelProvider.ASSIGNMENT_NOTE_COLUMN_ID))
         		returningValue = true;         	
         }
         return returningValue;
	}

	/**
	 * getValue used for ICellModifier implementations
	 */
	public Object getValue(Object element, String property)
	{
		// The editor starts from the same text the cell shows, so a load edit begins with the
		// trailing percent sign, which modify strips again.
		Object returnValue = "";
     	//Load, Note modify conditions
     	 if (element instanceof AssignmentTreeModel)
         {
         	if(property.equals(AssignmentTreeLabelProvider.RESOURCE_LEVEL_COLUMN_ID))
         	{
         		returnValue = getColumnText(element, RESLOAD_COLUMNS_INDEX);         		
         	}         	
         }
         if (element instanceof ScheduleTaskTreeModel)
         {
         	if(property.equals(AssignmentTreeLabelProvider.ASSIGNMENT_NOTE_COLUMN_ID))
         		returnValue = getColumnText(element, NOTE_COLUMNS_INDEX );         	
         }
         return returnValue;
	}
	
	
	
	/**
	 * modify used for ICellModifier implementations
	 */
	public void modify(Object element, String property, Object value)
	{
	    
        // JFace passes the TreeItem rather than the model, so the model is read from the item's
        // data; other element types are ignored.
        if (element instanceof TreeItem)
		{
			TreeItem titem = (TreeItem) element;
			Object data = titem.getData();
			
         	//Load, Note modify conditions
			if(data instanceof AssignmentTreeModel)
			{
				AssignmentTreeModel assignmentNode = (AssignmentTreeModel) data;
				
                //Load
				if( property.equals(AssignmentTreeLabelProvider.RESOURCE_LEVEL_COLUMN_ID ) )
				{
					// Surrounding blanks are trimmed, and an empty entry is treated as 0.0.
					String newLoad = value.toString().trim();
					
					if(newLoad.equals(""))
					    newLoad = ZERO_UTILIZATION;
					
					// Ignore a percent sign at the end of the input; an input of only the sign is discarded.
					if(newLoad.endsWith( AssignmentTreeLabelProvider.PERCENTAGE_SYMBOL ) )
					{
						if(newLoad.length() <= 1)
						{
							getValue(data, AssignmentTreeLabelProvider.RESOURCE_LEVEL_COLUMN_ID);
							return;
						}
						else
						{
							// For example, "75%" becomes "75" before parsing.
							newLoad = newLoad.substring(0, newLoad.length() - 1);
						}
					}
					
                    //check if a valid double. If not, decline modification
					try
					{
						// Parsed only to validate. For example, "abc" fails and the load stays
						// unchanged, while "1e2" passes as 100.0.
						Double.valueOf(newLoad);
					}
					catch(NumberFormatException e)
					{
						getValue(element, AssignmentTreeLabelProvider.RESOURCE_LEVEL_COLUMN_ID);
						return;
					}
					
					// The model applies the new load itself; the viewer is then asked to relabel
					// the model and refresh the item so that the percent text is redrawn.
					assignmentNode.updateResourceLoad(Double.valueOf(newLoad));
                    viewer.update(((TreeItem)element).getData(), null);
                    
                    viewer.refresh(element, true);
				}
			}

			if(data instanceof ScheduleTaskTreeModel)
			{
				ScheduleTaskTreeModel assignmentParentNode = (ScheduleTaskTreeModel) data;
				
				//Note
				if( property.equals(AssignmentTreeLabelProvider.ASSIGNMENT_NOTE_COLUMN_ID ) )
				{
				    // The note is stored untrimmed, both on the task model and in the assignment
				    // cache under the task's underlying object, so a later save sees the same text
				    // the tree shows.
				    String newNote = value.toString();
					assignmentParentNode.setAssignmentNote( newNote );
                    //Note, cache the modification
                    taskAssignmentDialog.getAssignmentCache().updateAssignmentNoteCache(assignmentParentNode.getUnderlyingObject(), newNote);
					
                    viewer.update(((TreeItem)element).getData(), null);
                    viewer.refresh(element, true);
				}
			}

		}
	}

	/**
	 * handleEvent (non-Javadoc)
	 * @param Event event referencing removeButton
	 */
	public void handleEvent(Event event)
	{
		IStructuredSelection ss = null;
		
		ISelection is = null;
		
		// Only the remove button is handled; events from other widgets do nothing.
		if(event.widget == this.removeButton)
		{
			is = this.viewer.getSelection();
			
			if(is instanceof IStructuredSelection)
			{
				ss = (IStructuredSelection) is;
				
				List<ResourceTreeModel> selectedItems = (List<ResourceTreeModel>) ss.toList();
				//nothing is removed when a schedule task is selected
				Iterator i = ss.toList().iterator();
				// If any selected row is a task, the whole removal is cancelled, even when
				// assignments are selected too.
				while(i.hasNext())
				{
					ResourceTreeModel nextModel = (ResourceTreeModel) i.next();
					if(nextModel instanceof ScheduleTaskTreeModel)
					return;
				}
                
                // get path of the items for restoring after delete
                TreeItem[] paths = viewer.getTree().getSelection();
                // Collects each distinct parent task item of the selection, so that after the rows
                // are gone the selection can move to those tasks.
                List<TreeItem> validPaths = new ArrayList<TreeItem>();
                if (paths != null && paths.length > 0)          
                {
                    for (TreeItem treeItem: paths)
                    {
                        TreeItem parentItem = treeItem.getParentItem();
                        if (parentItem != null)
                        {
                            Object data = parentItem.getData();        
                            if (data != null && data instanceof ScheduleTaskTreeModel 
                                    && !validPaths.contains(parentItem))
                            {
                                validPaths.add(parentItem);                               
                            }
                        }    
                    } 
                }
                else
                {
                    // An empty tree selection ends the action before any confirmation is shown.
                    return;
                }
                
                
                //check if  to be removed
                boolean isRemoveConfOn = true;
                // Safe to treat the list as assignments here, since any task row already ended the
                // method above.
                List<AssignmentTreeModel> AssignmentTreeModels = ss.toList();
                // User assignments that came from a discipline or pool need an extra confirmation
                // listing their names. Cancelling it stops the removal of every selected row, not
                // only those users.
                ArrayList<String> qualDefinition = validateCriteriaDefinition(AssignmentTreeModels);
                if(qualDefinition.size() > 0)
                	isRemoveConfOn = showConfirmationMessage(qualDefinition);
                if(!isRemoveConfOn)
                return;
               
				//Remove the selected assignments
				for(ResourceTreeModel nodeSelDel : selectedItems)
				{
					// Each assignment is handled on its own, so within one click some rows may be
					// removed while others are refused with a message.
					if(nodeSelDel instanceof AssignmentTreeModel)
					{						
						AssignmentTreeModel assignmentTreeModel = (AssignmentTreeModel) nodeSelDel;
						ResourceTreeModel parentNode = assignmentTreeModel.getParent();
						
					    // maintain the privilege user
						{
							if(parentNode instanceof ScheduleTaskTreeModel)
							{
								ScheduleTaskTreeModel stm = (ScheduleTaskTreeModel)parentNode;
								
							    // Case where the task has a privilege model whose resource is not
							    // the task object. A launched workflow only gets an information
							    // message; otherwise the user confirms, and the privilege user is
							    // cleared first when the removed row is that user.
							    if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() != parentNode.getUnderlyingObject())
								{
							    	if(stm.isWorkflowLaunched())
									{
							    		String key = "AssignmentTreeLabelProvider.UserCannotbeRemoved.WARN.Dialog.TITLE";
										String resourceTxt = "AssignmentTreeLabelProvider.UserCannotbeRemoved.WARN.TEXT";
				                        // The privilege-user match compares the privilege
				                        // resource's toString with the row's display string, not
				                        // object identity, and picks the more specific message
				                        // key.
				                        if(stm.getPrivilegeModel().getResource().toString().equals(assignmentTreeModel.toDisplayString())){
				                        	key="AssignmentTreeLabelProvider.PrivilegeUserCannotbeRemoved.WARN.Dialog.TITLE";
				                        	resourceTxt="AssignmentTreeLabelProvider.PrivilegeUserCannotbeRemoved.WARN.TEXT";
				                        	}
				                    
										String title = this.textRegistry.getString(key);
										String message = MessageFormat.format(this.textRegistry.getString(resourceTxt), new Object[] {assignmentTreeModel.toDisplayString(),parentNode.toDisplayString(),stm.toDisplayString()});
										MessageDialog.openInformation(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
									}
							    	else
							    	{
										String title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemoveUser.WARN.Dialog.TITLE");
										String keyName = "AssignmentTreeLabelProvider.RemoveUser.WARN.TEXT";
														 										
				                        if(stm.getPrivilegeModel().getResource().toString().equals(assignmentTreeModel.toDisplayString())){
							    			title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE");
											keyName = "AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT";
				                        	}
				                           
										String message = MessageFormat.format(this.textRegistry.getString(keyName), new Object[] {assignmentTreeModel.toDisplayString(),stm.toDisplayString()});
										
										boolean confirmRemovePrivUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
									
					                    if(confirmRemovePrivUser)
										{
											//set privilege model of the parent node to null
											if(stm.getPrivilegeModel().getResource().toString().equals(assignmentTreeModel.toDisplayString())){
												// Cleared on both the task model and
												// UIPrivilegeUserCache, so the tree and the pending
												// privilege change agree.
												stm.setPrivilegeModel(null);
											    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), null);
											}
											// removeAssignment returns -1 when nothing was
											// removed; only a real removal refreshes the task row.
											int index = stm.removeAssignment(assignmentTreeModel,this.taskAssignmentDialog);
																						
											if(index > -1)
											{
												this.viewer.refresh(stm, false);
											}
										}
							    	}
								}
							    else if(stm.isWorkflowLaunched())
								{
									// No privilege model and a launched workflow: the removal is
									// refused with an information message naming the task.
									String title = this.textRegistry.getString("AssignmentAddButtonListener.AssignmentExists.Warning.Dialog.TITLE");
									String messageString = "AssignmentAddButtonListener.InvalidAssignment.Warning.TEXT";
									String message = MessageFormat.format(this.textRegistry.getString(messageString), new Object[] {parentNode.toDisplayString()});
									MessageDialog.openInformation(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
									
								}
							    else
							    {
								    // No privilege model and no launched workflow: the assignment
								    // is removed without asking.
								    int index = stm.removeAssignment(assignmentTreeModel,this.taskAssignmentDialog);
							    	
						            if(index > -1)
						              this.viewer.refresh(stm, false);	
								}
							}							
						}
																			
                        // restore path
                        restorePathAfterDelete(validPaths);							
					}
				}
			}
		}
	}

    // Methods for validate criteria definition-Begin
    /**
	 * Collects the user names of the user assignments that came from a discipline or a resource pool
	 * @param receiveArray
	 * @return
	 */
	private ArrayList<String> validateCriteriaDefinition(List<AssignmentTreeModel> receiveArray)
	{
		// Returns the user_name of each selected user assignment that has a discipline or pool, in
		// selection order; an empty list means no extra confirmation is needed. A failed name
		// lookup leaves that user out of the list.
		ArrayList<String> userList = new ArrayList<String>();
		
		for(int a=0;a<receiveArray.size() ;a++)
		{
			AssignmentTreeModel iTaskTreeModel = receiveArray.get(a);
			
			TCComponent discpline = iTaskTreeModel.getDiscipline();
			TCComponent poolOriginal = iTaskTreeModel.getResourcePool();
			TCComponent resource = iTaskTreeModel.getResource();
			if((discpline != null || poolOriginal != null) && resource instanceof TCComponentUser)
			{
				try
				{
					String user = resource.getProperty("user_name");
					userList.add(user);
				}
				catch (TCException e)
				{
					e.printStackTrace();
				}
			}
		}
		return userList;
	}
		
	/**
	 * Asks the user to confirm the removal of the listed assignments
	 * @param receiveArray
	 * @return
	 */
	private boolean showConfirmationMessage(ArrayList<String> receiveArray)
	{
    	// Builds one line per name, for example names A and B give "A\nB\n".
    	StringBuffer sm = new StringBuffer("");
    	for(int index=0 ; index < receiveArray.size() ; index++)
    	{
    		sm.append(receiveArray.get(index));
    		sm.append(("\n"));
    	}
    	
		String title =  this.textRegistry.getString("TaskAssignmentDialog.TITLE");
		String resourceName = "TaskAssignmentDialog.AssignmentRemove.WARN.TEXT";
		String message = this.textRegistry.getString(resourceName);

		// The final text is the localized warning, a newline, the name lines and one more newline,
		// so the list stands apart from the warning.
		message = message + ("\n");
		message = message + sm + ("\n");

		// Returns the user's choice: true for OK, false for Cancel or closing the dialog.
		boolean confirmRemoveChannels =	MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
		
		if(confirmRemoveChannels)
		{
			return true;
		}
		else
			return false;
	}
	// Methods for validate criteria definition-End

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {
	}
	
	/*
     * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
     */
    public void mouseDown(MouseEvent e) 
    {
        // Finds the clicked column through ViewerCell. A click outside any cell, or on an item
        // that is already disposed, is ignored.
        Point point = new Point(e.x, e.y);
        TreeItem item = viewer.getTree().getItem(point);
        if(item != null && item.isDisposed())
            return;

        ViewerCell vc = viewer.getCell(point);
        if(null == vc)
            return;
        int columnIndex = vc.getColumnIndex();
        
        // act on a single selected assignment
        ISelection selection = viewer.getSelection();
        // Uses the viewer selection rather than the item under the cursor, and acts only when
        // exactly one assignment is selected.
        if ( selection instanceof IStructuredSelection )
        {
            List selectedList = ((IStructuredSelection)selection).toList();
            if ( ( selectedList != null ) && selectedList.size() == 1 )
            {
                ResourceTreeModel model = (ResourceTreeModel) selectedList.get(0);
                if(model instanceof AssignmentTreeModel)
                {
                    AssignmentTreeModel assg = (AssignmentTreeModel)model;
                    switch(columnIndex)
                    {
                        // Only the resource graph column has an action; clicks in other columns do
                        // nothing.
                        case RESGRAPG_COLUMNS_INDEX:
                            doResourceGraphAction(assg); 
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void doResourceGraphAction(AssignmentTreeModel  assg)

    {
        
        // Does nothing unless the role check in the constructor enabled the graph. Each resource
        // type below also needs the assignment's parent to be a schedule task.
        if(showResourceGraph)
        {   
            try
            {
		        TCComponent resource =   assg.getResource();
		            
		        if(resource instanceof TCComponentUser)
		        {    
		            TCComponentUser selection = (TCComponentUser)resource;
		           
		            //task
                    ResourceTreeModel parentTM = assg.getParent();
        	        if(parentTM instanceof ScheduleTaskTreeModel)
	                {
        	            TCComponent sgtask = ((ScheduleTaskTreeModel)parentTM).getUnderlyingObject();
	                    
        	            if(sgtask instanceof TCComponentScheduleTask)
	                    {
	                	
        	                TCComponentScheduleTask schTask = (TCComponentScheduleTask)sgtask;
	                        
		                    //run resource graph utility
		                    TCSession  session = taskAssignmentDialog.getTcSession();
		                    final Composite comp = taskAssignmentDialog.getShlTaskAssignment();
		                    
		                    // getSingleton returns the graph utility for this user and task. The
		                    // focus listener then brings its dialog to the front whenever the
		                    // assignment shell gains focus while the dialog is showing.
		                    final ResourceGraphUtil  rgu = ResourceGraphUtil .getSingleton(selection, schTask, session,comp);                         
		                    
		                    // Replacing the listener, rather than adding another, keeps a single
		                    // bring-to-front handler tied to the latest graph.
		                    setGraphFocusListener(comp, new FocusAdapter() 
		                    {
		                        public void focusGained(FocusEvent e) 
		                        {
		                            if(rgu.getGraphDialog() != null)
		                            {
			                            if(rgu.getGraphDialog().isShowing())
			                            {
			                                rgu.getGraphDialog().requestFocus();
			                                rgu.getGraphDialog().toFront();
			                            }
		                            }
		                        }                       
		                    });                    
		                    
		                    // A null graph command means nothing is shown.
		                    GraphCommand gv = rgu.getGraphCommand();
		                    
		                    if(null != gv)
		                    {
		                        rgu.showUI(gv);
		                    }
		                    
	                    }
                    }
		                    
		        }
           
                //group
                String role = "";
                // The role text is read only when the resource has a role property and stays empty
                // otherwise. It decides which of the two pool graphs is used.
                if(resource.isValidPropertyName("role"))
                {
                    role = resource.getTCProperty("role").toString();                    
                }               
                
                // A pool with no role is graphed by the pool's group, through the group command
                // and showUIG.
                if(resource instanceof TCComponentResourcePool && role.isEmpty())
                {
                    TCComponentResourcePool rp = (TCComponentResourcePool)resource;                
                    TCComponentGroup groupSelection = rp.getGroup();
		            
		            //task
                    ResourceTreeModel parentTM = assg.getParent();
	                if(parentTM instanceof ScheduleTaskTreeModel)
	                {
	                    TCComponent sgtask = ((ScheduleTaskTreeModel)parentTM).getUnderlyingObject();
	                    
            	        if(sgtask instanceof TCComponentScheduleTask)
		                {
		                    
		                    TCComponentScheduleTask schTask = (TCComponentScheduleTask)sgtask;
		                    
		                    //run resource graph utility
		                    TCSession  session = taskAssignmentDialog.getTcSession();
		                    final Composite comp = taskAssignmentDialog.getShlTaskAssignment();
		                    
		                    final ResourceGraphUtil  rgu = ResourceGraphUtil .getSingleton(groupSelection, schTask, session,comp);                         
		                    
		                    setGraphFocusListener(comp, new FocusAdapter() 
		                    {
		                        public void focusGained(FocusEvent e) 
		                        {
		                            if(rgu.getGraphDialog() != null)
		                            {
			                            if(rgu.getGraphDialog().isShowing())
			                            {
			                                rgu.getGraphDialog().requestFocus();
			                                rgu.getGraphDialog().toFront();
			                            }
		                            }
		                        }                       
		                    });                    
		                    
		                    GraphCommand gv = rgu.getGraphCommandGroup();
		                    
		                    if(null != gv)
		                    {
		                        rgu.showUIG(gv);
		                    }
	                    
	                    }
                    }
	            
	            }
                
                // A pool with a role is graphed by that role within the pool's group, through the
                // role command and showUIR.
                if(resource instanceof TCComponentResourcePool && !role.isEmpty())
                {   
                    TCComponentResourcePool rp = (TCComponentResourcePool)resource; 
                    TCComponentRole roleSelection = rp.getRole();
                    TCComponentGroup groupSelection = rp.getGroup();
                    
                    ResourceTreeModel parentTM = assg.getParent();
                    if(parentTM instanceof ScheduleTaskTreeModel)
                    {
                        TCComponent sgtask = ((ScheduleTaskTreeModel)parentTM).getUnderlyingObject();
                        
                        if(sgtask instanceof TCComponentScheduleTask)
                        {
                            
                            TCComponentScheduleTask schTask = (TCComponentScheduleTask)sgtask;
                            
                            //run resource graph utility
                            TCSession  session = taskAssignmentDialog.getTcSession();
		                    final Composite comp = taskAssignmentDialog.getShlTaskAssignment();
                            
		                    final ResourceGraphUtil  rgu = ResourceGraphUtil .getSingleton(roleSelection, groupSelection, schTask, session,comp);                         
		                    
		                    setGraphFocusListener(comp, new FocusAdapter() 
		                    {
		                        public void focusGained(FocusEvent e) 
		                        {
		                            if(rgu.getGraphDialog() != null)
		                            {
			                            if(rgu.getGraphDialog().isShowing())
			                            {
			                                rgu.getGraphDialog().requestFocus();
			                                rgu.getGraphDialog().toFront();
			                            }
		                            }
		                        }                       
		                    });                    		                    
                            
                            GraphCommand gv = rgu.getGraphCommandRole(groupSelection);
                            
                            if(null != gv)
                            {
                                rgu.showUIR(gv);
                            }
                        
                        }
                    }
                
                }                   
		                    
                // A discipline assignment is graphed by the discipline itself, through the
                // discipline command and showUID.
                if(resource instanceof TCComponentDiscipline)
                {   
                    TCComponentDiscipline disopline = (TCComponentDiscipline)resource; 
                    
                    
                    ResourceTreeModel parentTM = assg.getParent();
                    if(parentTM instanceof ScheduleTaskTreeModel)
                    {
                        TCComponent sgtask = ((ScheduleTaskTreeModel)parentTM).getUnderlyingObject();
                        
                        if(sgtask instanceof TCComponentScheduleTask)
                        {
                            
                            TCComponentScheduleTask schTask = (TCComponentScheduleTask)sgtask;
                            
                            //run resource graph utility
                            TCSession  session = taskAssignmentDialog.getTcSession();
		                    final Composite comp = taskAssignmentDialog. getShlTaskAssignment();
                            
		                    final ResourceGraphUtil  rgu = ResourceGraphUtil .getSingleton(disopline , schTask, session,comp);                         
		                    
		                    setGraphFocusListener(comp, new FocusAdapter() 
		                    {
		                        public void focusGained(FocusEvent e) 
		                        {
		                            if(rgu.getGraphDialog() != null)
		                            {
			                            if(rgu.getGraphDialog().isShowing())
			                            {
			                                rgu.getGraphDialog().requestFocus();
			                                rgu.getGraphDialog().toFront();
			                            }
		                            }
		                        }                       
		                    });                    		                    
                            
                            GraphCommand gv = rgu.getGraphCommandDiscipline();
                            
                            if(null != gv)
                            {
                                rgu.showUID(gv);
                            }
                        
                        }
                    }
                
                }                                            
            }
            catch(Exception ex)
            {
                // Any failure, including a null resource reaching isValidPropertyName, is logged,
                // and the click has no other effect.
                logger.error("Exception:mouseDoubleClick", ex);             
            }
        }
    }
    
    /**
     * Replaces the focus listener that keeps the resource graph dialog in front.
     */
    private void setGraphFocusListener(Composite comp, FocusListener listener)
    {
        // The previous listener is removed first, unless the composite is already disposed, so
        // focus events bring forward only the most recently opened graph dialog.
        if(graphFocusListener != null && !comp.isDisposed())
        {
            comp.removeFocusListener(graphFocusListener);
        }
        graphFocusListener = listener;
        comp.addFocusListener(listener);
    }
    
    /*
     * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
     */
    public void mouseUp(MouseEvent e) 
    {
    }
    
    /**
     * Selects the given parent task items. A null or empty list leaves the current selection as it
     * is.
     */
    public void restorePathAfterDelete(List<TreeItem> validPaths)
    {
        // select the models as they were before removal
        Tree tree = taskAssignmentDialog.getScheduleTaskTreeViewer().getTree();
        
        if(validPaths != null && validPaths.size() > 0)
        {
            TreeItem[] paths = new TreeItem[validPaths.size()];
            for(int i = 0; i < validPaths.size(); i++)
            {
                paths[i] = validPaths.get(i);
            }
            // Selecting the parents after removal keeps the user's place next to the rows that
            // were just deleted.
            tree.setSelection(paths);
        }
    }

    /**
     * Changes a task's privilege user from an assignment row. If this same resource object already
     * holds the role, it is removed after confirmation; if another resource holds it, it is
     * replaced after confirmation; if none does, it is set directly. Users and pools that are not
     * all-member follow these three cases, and other resource types change nothing.
     */
    protected void doPrivilegeUserAction(AssignmentTreeModel assignmentNode)
    {
    	final ResourceTreeModel parentTreeModel = assignmentNode.getParent();
        if(parentTreeModel instanceof ScheduleTaskTreeModel)
        {
            ScheduleTaskTreeModel stm = (ScheduleTaskTreeModel)parentTreeModel;            
            TCComponent resource = assignmentNode.getResource();
            if(resource instanceof TCComponentUser)
            {  
            	// Identity comparison: an equal but distinct resource object would take the
            	// replace path instead of the remove path.
            	if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == assignmentNode.getResource())  //activate for remove
            	{
	                final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE");
	                final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT"), new Object[] {assignmentNode.toDisplayString(),stm.toDisplayString()});
	                final boolean confirmRemoveUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
	                
	                if(confirmRemoveUser)
	                {
	                	//set privilege model of the parent node to null
	                	stm.setPrivilegeModel(null);
	                    // send it to cache for creating command
	                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), null);
	                }
            	}
            	else if(stm.getPrivilegeModel() != null)
            	{
	                // The current privilege user is named in the confirmation, together with the
	                // new resource and the task.
	                final ResourceTreeModel existPrivUser = (ResourceTreeModel)stm.getPrivilegeModel();
	                
	                final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE");
	                final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT"), new Object[] {existPrivUser.toDisplayString(), assignmentNode.toDisplayString(), stm.toDisplayString()});
	                final boolean confirmReplaceUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
	                
	                if(confirmReplaceUser)
	                {
		                //select this user and set to privilege column
	                	final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());
	                    
		                // Each change is written to both the task model and UIPrivilegeUserCache
		                // under the task's underlying object, so the pending privilege change
		                // matches the column.
		                stm.setPrivilegeModel(privilegeModel);
	                    // send it to cache for creating command
	                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), resource);
	                }            		
            	}
            	else
            	{
	            	//select this user and set to privilege column
	            	final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());
	                
	                stm.setPrivilegeModel(privilegeModel);
	                
                    // send it to cache for creating command
                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), resource);
                }
                
                this.getColumnImage(stm, 1);
                this.getColumnText(stm, 1);
                
                // Refresh with label updates so the privilege column of the task row redraws with
                // the new name and icon.
                this.viewer.refresh(stm, true);
            }
            else if(resource instanceof TCComponentResourcePool)
            {
            	TCComponentResourcePool resourcePool = (TCComponentResourcePool)resource;
                
                try {
					// All-member pools never become privilege users; for them only the refresh
					// below runs.
					if(!resourcePool.isAllMemberResPool())
					{
						if(stm.getPrivilegeModel() != null && stm.getPrivilegeModel().getResource() == assignmentNode.getResource())  //activate for remove
		            	{
			                final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE");
			                final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT"), new Object[] {assignmentNode.toDisplayString(),stm.toDisplayString()});
			                final boolean confirmRemoveUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
			                
			                if(confirmRemoveUser)
			                {
			                	//set privilege model of the parent node to null
			                	stm.setPrivilegeModel(null);
			           		    // send it to cache for creating command
			                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), null);
			                }
		            	}
		            	else if(stm.getPrivilegeModel() != null)
		            	{
			                final ResourceTreeModel existPrivUser = (ResourceTreeModel)stm.getPrivilegeModel();
			                
			                final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE");
			                final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT"), new Object[] {existPrivUser.toDisplayString(), assignmentNode.toDisplayString(), stm.toDisplayString()});
			                final boolean confirmReplaceUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);
			                
			                if(confirmReplaceUser)
			                {
				                //select this user and set to privilege column
			                	final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());
			                    
				                stm.setPrivilegeModel(privilegeModel);
			           		    // send it to cache for creating command
			                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), resource);
			                }            		
		            	}
		            	else
		            	{
			            	//select this user and set to privilege column
			            	final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());
			                
			                stm.setPrivilegeModel(privilegeModel);
			                
		   		            // send it to cache for creating command
		                    UIPrivilegeUserCache.setPrivilegeUser(stm.getUnderlyingObject(), resource);
		                }
                        
					}
				} catch (TCException e) {
					 // A failure to query the pool type is logged and the task row is still
					 // refreshed.
					 logger.error("Exception:mouseDown", e);
				}
                
                this.getColumnImage(stm, 1);
                this.getColumnText(stm, 1);
                
                this.viewer.refresh(stm, true);
            	
            }
            
        }
    }
    
	/**
	 * Same three-way decision as the assignment overload, but keyed directly by task and resource.
	 * It serves task rows, which have no assignment node to start from.
	 */
	public void doPrivilegeUserAction(ScheduleTaskTreeModel taskModel, TCComponent resource)
	{
		if(resource instanceof TCComponentUser)
		{  
			// Identity comparison against the task's current privilege resource decides between
			// the removal path and the set or replace paths.
			if(taskModel.getPrivilegeModel() != null && taskModel.getPrivilegeModel().getResource() == resource)  //activate for remove
			{
				final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE");
				final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT"), new Object[] {resource.toDisplayString(), taskModel.toDisplayString()});
				final boolean confirmRemoveUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);

				if(confirmRemoveUser)
				{
					//set privilege model of the task node to null
					taskModel.setPrivilegeModel(null);
					// send it to cache for creating command
					UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), null);
				}
			}
			else if(taskModel.getPrivilegeModel() != null)
			{
				final ResourceTreeModel existPrivUser = (ResourceTreeModel)taskModel.getPrivilegeModel();

				final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE");
				final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT"), new Object[] {existPrivUser.toDisplayString(), resource.toDisplayString(), taskModel.toDisplayString()});
				final boolean confirmReplaceUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);

				if(confirmReplaceUser)
				{
					//select this user and set to privilege column
					final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());

					taskModel.setPrivilegeModel(privilegeModel);
					// send it to cache for creating command
					UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), resource);
				}            		
			}
			else
			{
				//select this user and set to privilege column
				final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());

				taskModel.setPrivilegeModel(privilegeModel);

				// send it to cache for creating command
				UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), resource);
			}

			this.getColumnImage(taskModel, 1);
			this.getColumnText(taskModel, 1);

			// Refresh with label updates so the privilege column of the task row shows the result
			// of the confirmation, or stays the same if it was cancelled.
			this.viewer.refresh(taskModel, true);
		}
		else if(resource instanceof TCComponentResourcePool)
		{
			TCComponentResourcePool resourcePool = (TCComponentResourcePool)resource;

			try {
				// As with assignment rows, all-member pools are skipped and only the refresh runs.
				if(!resourcePool.isAllMemberResPool())
				{
					if(taskModel.getPrivilegeModel() != null && taskModel.getPrivilegeModel().getResource() == resource)  //activate for remove
					{
						final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.Dialog.TITLE");
						// Here the pool object itself is the first message argument, so
						// MessageFormat renders it through its toString rather than through
						// toDisplayString.
						final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.WARN.TEXT"), new Object[] {resource, taskModel.toDisplayString()});
						final boolean confirmRemoveUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);

						if(confirmRemoveUser)
						{
							//set privilege model of the task node to null
							taskModel.setPrivilegeModel(null);
							// send it to cache for creating command
							UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), null);
						}
					}
					else if(taskModel.getPrivilegeModel() != null)
					{
						final ResourceTreeModel existPrivUser = (ResourceTreeModel)taskModel.getPrivilegeModel();

						final String title = this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.Dialog.TITLE");
						final String message = MessageFormat.format(this.textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUserExists.WARN.TEXT"), new Object[] {existPrivUser.toDisplayString(), resource.toDisplayString(), taskModel.toDisplayString()});
						final boolean confirmReplaceUser = MessageDialog.openConfirm(this.taskAssignmentDialog.getShlTaskAssignment(), title, message);

						if(confirmReplaceUser)
						{
							//select this user and set to privilege column
							final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());

							taskModel.setPrivilegeModel(privilegeModel);
							// send it to cache for creating command
							UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), resource);
						}            		
					}
					else
					{
						//select this user and set to privilege column
						final PrivilegeTreeModel privilegeModel = new PrivilegeTreeModel(resource, this.taskAssignmentDialog.getTcSession());

						taskModel.setPrivilegeModel(privilegeModel);

						// send it to cache for creating command
						UIPrivilegeUserCache.setPrivilegeUser(taskModel.getUnderlyingObject(), resource);
					}

				}
			} catch (TCException e) {
				// A failure to query the pool type is only logged; the refresh after the catch
				// still runs.
				logger.error("Exception:mouseDown", e);
			}

			this.getColumnImage(taskModel, 1);
			this.getColumnText(taskModel, 1);

			// Redraws the task row with label updates, whether or not the privilege user changed.
			this.viewer.refresh(taskModel, true);

		}
	}
}
