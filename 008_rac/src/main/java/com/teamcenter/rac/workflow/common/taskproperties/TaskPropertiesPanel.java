/*
 * Shows the name and instructions of one workflow task (runtime mode) or task template (template
 * mode), plus its attributes, attachments, handlers and signoffs, either as popup buttons (panel
 * mode) or as tabs that are built when first selected (dialog mode). The runtime flag, set by the
 * chosen constructor, decides throughout whether task or taskDef is the shown object. Server reads
 * and writes run as operations queued on the session, while changes to Swing components go through
 * invokeLater. A two-slot cache keeps the name and instructions last loaded or committed, and a
 * field is written back only when its text differs from that cache. The panel listens to session
 * component events for the shown object, refreshing or clearing itself, and closeSignaled commits
 * (dialog mode) and removes that listener; renaming a template also moves its keys in the
 * ConditionFlowLine cache.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSelectSignoffTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.workflow.commands.applytemplate.ApplyTemplateDialog;
import com.teamcenter.rac.workflow.common.SOAPropertyRetrieval;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TaskPropertiesPanel extends AbstractTaskPropertiesPanel implements InterfaceTaskProperties,
																				InterfaceAIFComponentEventListener,
																				InterfaceSignalOnClose 
{	
	/**
	 * Registry looked up for this class; it supplies every label, icon and message string, so it
	 * must stay declared above the fields whose initializers read it, since field initializers run
	 * in source order.
	 */
	private Registry 				reg = Registry.getRegistry(this);
	/**
	 * Two-slot store of the name and instructions last loaded or committed, indexed by CACHE_name
	 * and CACHE_instruct; commitName and commitInstruction compare the field text against it to
	 * decide whether anything changed. It is created in initPanel, so the commit methods depend on
	 * initPanel having run first.
	 */
	private Vector					cache;
	private JLabel        			taskNameLabel        = new JLabel(reg.getString("taskNameLabel"));
	private String               	instructionsLabel    = reg.getString("instructionsLabel");
	private String				 	descriptionLabel     = reg.getString("propDescriptionLabel");
	
	private Icon            		attrIcon             = reg.getImageIcon("attributes.ICON");
	private Icon            		attachIcon           = reg.getImageIcon("attachments.ICON");
    private Icon            		handlerIcon          = reg.getImageIcon("handlers.ICON");
    private Icon            		signoffIcon          = reg.getImageIcon("signoffs.ICON");
    
    /**
     * Name field; in panel mode setNameAndInstruction swaps in a new instance on every reload, so
     * a reference held across a reload points at a field that is no longer on screen.
     */
    private iTaskNamePanel			taskNameText;
    /**
     * Instructions area, created once and kept in both modes; it also remembers the template it
     * was last loaded for, and its focus-loss commit writes to that template.
     */
    private iTaskInstructionsPanel  taskInstructText     = new iTaskInstructionsPanel(3, 20, 240, false);
    private JScrollPane				textAreaScrollPane; 
    
    /**
     * Tabbed view used only outside panel mode; its tabs start as empty placeholder panels that
     * updateTab fills in.
     */
    private JTabbedPane     		tabbedPane;
	/**
	 * Tab contents, each built by updateTab the first time its tab is selected and null until
	 * then; in panel mode none is built, which is why every use checks for null.
	 */
	private JPanel          		attrPane             = null;
	/**
	 * Stage checkbox area; only panel mode builds it, so outside panel mode it stays null and
	 * updateStagePanel returns at once.
	 */
	private JPanel          		stagePane            = null;
	private JPanel          		attachPane           = null;
	private JPanel          		handlerPane          = null;
	private JPanel          		signoffPane          = null;
	
	/**
	 * Popup buttons shown in panel mode instead of tabs, created by addButtonArea. The number
	 * passed with each setTask or setEdit (0 attributes, 1 attachments, 2 signoffs, 3 handlers)
	 * matches the one the button was built with; attachButton is built only for runtime tasks.
	 */
	private TaskPropertiesButton   	attrButton           = null;
	private TaskPropertiesButton   	attachButton         = null;
	private TaskPropertiesButton   	handlerButton        = null;
    private TaskPropertiesButton   	signoffButton        = null;
    
    /**
     * Tab positions, where -1 means the tab was not added. indexPointer counts the tabs added so
     * far in addTabbedPane, so each index depends on which optional tabs came before it.
     */
    private int             		attrIndex            = -1;
    private int             		attachIndex          = -1;
    private int             		handlerIndex         = -1;
    private int             		signoffIndex         = -1;    
    private int             		indexPointer         = 0;
    
    /**
     * True when the shown task or template has the select-signoff type; it decides whether a
     * signoff tab is added and whether the signoff button is enabled.
     */
    private boolean         		selectSignoff        = false;
    
    /**
     * Holds the instructions scroll pane; its titled border reads the description label for a task
     * with no parent and the instructions label otherwise.
     */
    private JPanel          		box;
    private AbstractAIFUIApplication	application;
    /**
     * Stage checkbox; setEditRequest enables it only while the panel is editable.
     */
    private JCheckBox       		avCheckBox           = new JCheckBox();
    
    /**
     * Set by updateTask for a template in panel mode; processComponentEventsRequest then has the
     * signoff button recheck its tree state on the event thread and clears the flag.
     */
    boolean updateSignoff								 = false;

	
	// Task name and instruction listener/monitor members
    private JPanel          		taskNamePanel;
    /**
     * Guard flags so each field gets its listeners only once, and so setNameAndInstruction knows
     * to move the name listeners onto a replacement field.
     */
    private boolean         		taskNameBeingMonitored = false;
    private boolean             	taskInstructionBeingMonitored = false;
    /**
     * Shared listener instances, created in initPanel before initUI because addDisplayArea
     * attaches them in panel mode.
     */
    private TaskNameFocusListener	taskNameFocusListener;
    private TaskNameActionListener	taskNameActionListener;
	
    // These members are needed to trace the previous task and do certain
    // things (commit etc.) to it when a new task is selected.
    private TCComponentTaskTemplate  	prevTaskDef = null;	// This will reference the task prior to a change in selection
    /**
     * Set by setTask for a template when the selection moves to a different template; together
     * with changeCanidate it makes setNameAndInstruction commit pending edits to prevTaskDef
     * before the new template is shown, after which both flags are cleared.
     */
    private boolean                  	checkPrevTask = false;	
    private boolean 					changeCanidate = false; // This is used to track name or instruction focus changes
	
	/**
	 * Panel mode fixes only the width and keeps the layout's preferred height; dialog mode fixes
	 * both width and height.
	 */
	private static final int   		embeddedPreferredWidth = 230;
	private static final int   		dialogPreferredWidth   = 525;
	private static final int   		dialogPreferredHeight  = 455;
	/**
	 * Slot positions in cache.
	 */
	private final int           	CACHE_name = 0;
	private final int           	CACHE_instruct = 1;
	
    /**
     * Registry keys for the progress text of queued operations and for the title and text of the
     * empty-name message box.
     */
    private final String 			INITIALIZING_TASK_PROPERTIES_PANEL_MSG_REG_KEY = "initializingTaskPropertiesPanelMessage"; 
    private final String 			UPDATING_TASK_PROPERTIES_PANEL_MSG_REG_KEY = "updatingTaskPropertiesPanelMessage";
    private static final String 	EMPTY_STRING_TASK_NAME_MSG_REG_KEY	= "emptyStringTaskName.MESSAGE";
	private static final String 	EMPTY_STRING_TASK_NAME_TITLE_REG_KEY = "emptyStringTaskName.TITLE";
	private static final String 	COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY = "committingTaskPropertiesData.MESSAGE";

	/**
	 * Runtime constructor, showing a live task. With a null task nothing in the body runs, so the
	 * panel gets no children and registers no session listener.
	 */
	public TaskPropertiesPanel(TCComponentTask task,
                               boolean panelMode,
                               AbstractAIFUIApplication theApplication)
    {
	//*** Run-time Constructor
        DEBUG("CONSTRUCTOR: TaskProperties  - TCComponentTask");

        // The runtime flag makes every later choice between task and taskDef pick the task.
        runtime = true;

        if (this != null  && task != null)
        {
            this.task = task;
            
            try
            {
                // The task's template is what name and instruction commits write to, since
                // commitName and commitInstruction take a template.
                taskDef = task.getTaskDefinition();
            }
            catch (TCException ex)
            {
                // On failure the error is shown and construction goes on with taskDef left as it
                // was.
                new MessageBox(ex).setVisible(true);
            }
            
            
            //*** Panel mode shows buttons, otherwise tabs are shown
            this.panelMode = panelMode;
            
            //*** The edit state is set by the owner of this component,
            //*** so the panel starts as not editable.
            editable = false;
            
            session = task.getSession();
            application = theApplication;
            
            // Order matters: initSignoffState sets selectSignoff, which addTabbedPane and
            // addButtonArea read inside initPanel. signoffButton is still null at this point, so
            // its postDown branch does not run during construction.
            initSignoffState();
            // Registers this panel for session component events, which arrive in
            // processComponentEvents.
            attachListeners();
            initPanel();
        }
    }
	
    /**
     * Template constructor, showing a task template for editing; with a null template the body is
     * skipped and the panel stays empty.
     */
    public TaskPropertiesPanel(TCComponentTaskTemplate taskDef,
                               boolean panelMode,
                               AbstractAIFUIApplication applica)
    {
	//*** Template Constructor
        DEBUG("CONSTRUCTOR: TaskProperties  - TCComponentTaskTemplate");

        runtime = false;
        
        this.taskDef = taskDef;

        if (this != null && this.taskDef != null)
        {
            
            //*** Panel mode shows buttons, otherwise tabs are shown
            this.panelMode = panelMode;
            
            //*** The edit state is set by the owner of this component,
            //*** so the panel starts as not editable.
            editable = false;
            
            session = this.taskDef.getSession();
            application = applica;
            
            initSignoffState();
            attachListeners();
            initPanel();
            
            RecursiveSwingListener.setSelectionFocus(taskInstructText);
            // Deferred so the focus request runs after the current event-thread work; in dialog
            // mode attrButton is null and nothing happens.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (attrButton != null) attrButton.grabFocus();
                }
            });
        }
    }
    
    /**
     * Selection change for a runtime task. The reload runs as a queued session operation rather
     * than on the caller's thread; the UI updates inside it go through invokeLater.
     */
    public void setTask(final TCComponentTask task)
    {
        final TCComponentTask localTask = task;

        if (reg != null)
        {
           session.queueOperation(new AbstractAIFOperation(reg.getString(UPDATING_TASK_PROPERTIES_PANEL_MSG_REG_KEY))
           {
                public void executeOperation()
                    throws Exception
                    {
                       setTaskRequest(localTask);
                    }      
           });
        }
    }
    
    /**
     * Selection change for a template. Selecting the same template again only moves focus; a null
     * template passes the check and clears the panel. Otherwise the outgoing template is kept in
     * prevTaskDef so its unsaved edits can be committed during the reload.
     */
    public void setTask(final TCComponentTaskTemplate taskDef)
    {
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (attrButton != null)
                    attrButton.grabFocus();
            }
        });

		if (taskDef != null  &&  taskDef.equals(this.taskDef))
		{
	        return;
		}
        
        //*** Cache a copy of the older task template for posible update
        this.prevTaskDef = this.taskDef;
        this.checkPrevTask = true;		
        this.taskDef = taskDef;
        
        if (reg != null)
        {
            // Queued reload. It reads TaskPropertiesPanel.this.taskDef when it runs, not the
            // argument, so if another selection lands first the later template is the one shown.
            session.queueOperation(new AbstractAIFOperation(reg.getString(UPDATING_TASK_PROPERTIES_PANEL_MSG_REG_KEY))
            {
                public void executeOperation()
                    throws Exception
                {
                    // Fetches task_type and object_desc for the template in one batch; a failure
                    // is swallowed and the reload still proceeds.
                    String[] props = new String[]
                    {
                        "task_type", 
                        "object_desc"
                    };
                    try
                    {
                        List list = new ArrayList(1);
                        list.add(TaskPropertiesPanel.this.taskDef);
                        TCComponentType.getPropertiesSet(list, props);
                    }
                    catch (Exception ex)
                    {
                    }
                    // updateSignoffState runs first because it sets selectSignoff and the signoff
                    // button state used below; setNameAndInstruction also commits pending edits to
                    // prevTaskDef.
                    updateSignoffState();
                    setNameAndInstruction();
                    updateStagePanel();

                    if (panelMode)
                    {
                        attrButton.setTask(TaskPropertiesPanel.this.taskDef, 0);
                        handlerButton.setTask(TaskPropertiesPanel.this.taskDef, 3);
                        // The signoff button is retargeted only for select-signoff templates; for
                        // other types it keeps its old target but updateSignoffState has already
                        // disabled it.
                        if (TaskPropertiesPanel.this.taskDef instanceof TCComponentSelectSignoffTaskTemplate)
                            signoffButton.setTask(TaskPropertiesPanel.this.taskDef, 2);
                    }
                    else
                    {
                        // Only tabs that have been built are retargeted; tabs not built yet read
                        // taskDef when updateTab creates them.
                        if(attrPane != null)
                            ((TaskAttributesPanel)attrPane).setTask(TaskPropertiesPanel.this.taskDef);
                        if(handlerPane != null)
                            ((TaskHandlersPanel)handlerPane).setTask(TaskPropertiesPanel.this.taskDef);
                        if(TaskPropertiesPanel.this.taskDef != null)
                        {
                            if(signoffPane != null && selectSignoff)
                                ((TaskSignoffsPanel)signoffPane).setTask(TaskPropertiesPanel.this.taskDef);
                        }
                    }
                }
            });
        }
        
        return;
    }
    
    /** Whether the panel is in edit mode (see setEdit). */
    public boolean getEdit()
    {
        return editable;
    }

    /**
     * Can be called from any thread; the edit state is applied later on the event thread by
     * setEditRequest.
     */
    public void setEdit(final boolean localEditable)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setEditRequest(localEditable);
            }
        });
    }
    
    /**
    *	Gets the topmost TCComponent that TaskPropertiesPanel
    *	was constructed with.
    */
    public TCComponent getTask()
    {
        if(runtime)
            return task;
        else
            return (TCComponent)taskDef;
    }
    
    /**
     * Queued so the server writes run as a session operation; see commitRequest for what is
     * written.
     */
    public void commit()
    {        
        session.queueOperation(new AbstractAIFOperation(reg.getString(COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY))
        {
            public void executeOperation()
                throws Exception
                {
                    commitRequest();
                    return;
                }
        });
    }

    public void commitRequest()
    {
        // Writes name and instructions to taskDef, which in runtime mode is the task's template.
        // Each write is skipped when the field matches the cached value, so two calls in a row
        // write at most once.
        DEBUG("All data is being commited");
        commitName(taskDef, false);
        commitInstruction(taskDef, false);
        commitSubPanels();
    }  
  
    //*** Override
    public void closeSignaled()
    {
        // Dialog mode has no focus or Enter listeners on the fields, so pending edits are
        // committed here before the listener is removed; panel mode commits through those
        // listeners as the fields lose focus.
        if(!panelMode)
            commit();
        
        detachListeners();
    }

    //************************************************************************************************
    //**** Local method definitions
    public void attachListeners()
    {
        // listenerAttached keeps repeated calls from registering or removing the panel twice.
        if(!listenerAttached)
        {
            session.addAIFComponentEventListener(this);
            listenerAttached = true;
        }
    }
    
    public void detachListeners()
    {
        if(listenerAttached)
        {
            session.removeAIFComponentEventListener(this);
            listenerAttached = false;
        }
    }
    
    public void postNamedACLPanelDown()
    {
        // Forwarded only once the attributes tab has been built.
        if(attrPane != null)
            ((TaskAttributesPanel)attrPane).postNamedACLPanelDown();
    }
    
    /**
     * Refresh after a modify event for the shown task. Unlike setTaskRequest it does not retarget
     * the attachment or signoff parts.
     */
    private void updateTask(TCComponentTask localTask)
    {
        task = localTask;
        updateSignoffState();
        setNameAndInstruction();
        updateStagePanel();

        if(panelMode)
        {
            attrButton.setTask(localTask, 0);
            handlerButton.updateTask(3);
        }
        else
        {
            if(attrPane != null)
                ((TaskAttributesPanel)attrPane).setTask(localTask);
            if(handlerPane != null)
                ((TaskHandlersPanel)handlerPane).updateTask();
        }
    }
    
    /**
     * Refresh after a modify event for the shown template; in panel mode the signoff button is
     * rechecked afterwards through the updateSignoff flag.
     */
    private void updateTask(TCComponentTaskTemplate localTaskDef)
    {
        taskDef = localTaskDef;
        updateSignoffState();
        setNameAndInstruction();
        updateStagePanel();

        if(panelMode)
        {
            attrButton.setTask(localTaskDef, 0);
            handlerButton.setTask(localTaskDef, 3);
            updateSignoff = true;
        }
        else
        {
            if(attrPane != null)
                ((TaskAttributesPanel)attrPane).setTask(localTaskDef);
            if(handlerPane != null)
                ((TaskHandlersPanel)handlerPane).updateTask();
            if(signoffPane != null)
                ((TaskSignoffsPanel)signoffPane).updateTask();
        }
    }
    
    /**
     * Body of setTask for a runtime task, run from the session queue. A null task empties the
     * fields and turns signoff off through updateSignoffState.
     */
    private void setTaskRequest(TCComponentTask task)
    {
        this.task = task;
        updateSignoffState();
        setNameAndInstruction();
        updateStagePanel();

        if (panelMode)
        {
            attrButton.setTask(task, 0);
            attachButton.setTask(task, 1);
            handlerButton.setTask(task, 3);
            signoffButton.setTask(task, 2);	
        }
        else
        {
            if(attrPane != null)
                ((TaskAttributesPanel)attrPane).setTask(task);
            if(attachPane != null)
                ((TaskAttachmentsPanel)attachPane).setTask(task);
            if(handlerPane != null)
                ((TaskHandlersPanel)handlerPane).setTask(task);
            if(task != null && signoffPane != null)
            {
                ((TaskSignoffsPanel)signoffPane).setTask(task);			
            }
        }	
    }
    
    /**
     * Runs on the event thread. Panes not built yet pick up the state in updateTab when they are
     * created, so the flag is not lost for them.
     */
    private void setEditRequest(boolean localEditable)
    {
        editable = localEditable;
        taskNameText.setEditable(editable);
        taskInstructText.setEditable(editable);
        avCheckBox.setEnabled(editable);
        if (panelMode)
        {
            attrButton.setEdit(editable, 0);
            handlerButton.setEdit(editable, 3);
            signoffButton.setEdit(editable, 2);
        }
        else
        {
            if(attrPane != null)
                ((TaskAttributesPanel)attrPane).setEdit(editable);
            if(handlerPane != null)
                ((TaskHandlersPanel)handlerPane).setEdit(editable);
            if(signoffPane != null)
                ((TaskSignoffsPanel)signoffPane).setEdit(editable);
        }
    }
    
    /**
     * Called by the constructors before the buttons exist, so the postDown calls only matter if it
     * is called again after addButtonArea.
     */
    private void initSignoffState()
    {
	// determine if signoff panel should be enabled, disabled or hidden
        if (runtime)
        {
            if (isTaskSelectSignoff())
            {
                selectSignoff = true;
            }
            else
            {
                selectSignoff = false;
                if (signoffButton != null)
                {
                    signoffButton.postDown();
                }
            }
        }
        else
        {
            if (isTaskDefSelectSignoff())
            {
                selectSignoff = true;
            }
            else
            {
                selectSignoff = false;
                if (signoffButton != null)
                {
                    signoffButton.postDown();
                }
            }
        }
    }
    
    /**
     * The type is compared by exact string; on a server error the error is shown and false is
     * returned.
     */
    private boolean isTaskSelectSignoff()
    {
        if(task == null)
            return false;
        boolean rslt = false;
        try
        {			
            if(task.getTaskType().equals("EPMSelectSignoffTask"))
                rslt = true;
        }
        catch (TCException ex)
        {
            new MessageBox(ex).setVisible(true);
        }
        return(rslt);
    }
    
    /**
     * Reads the component type name; no TCException is handled here.
     */
    private boolean isTaskDefSelectSignoff()
    {
        if(taskDef == null)
            return false;
        boolean rslt = false;
        if(taskDef.getType().equals("EPMSelectSignoffTaskTemplate"))
            rslt = true;
        return(rslt);
    }
    
    /**
    *	Determines if a task is a select-signoff subtask under
    *	a route-task. In this case, the signoff button must
    *	be disabled.
    */			
    private boolean isSelectSignoffSubtaskOfRoute()
    {
        TCComponentTaskTemplate nearParent = null;
        TCComponentTaskTemplate farParent  = null;
        String nearParentType = null;
        String farParentType  = null;		
        // Example: a select-signoff template whose parent is an acknowledge template inside a
        // route template returns true; any other parent chain, or a failed parent read that leaves
        // the types null, returns false.
        if(taskDef != null)
        {
            String instType = taskDef.getType();
            if(instType.equals("EPMSelectSignoffTask") || instType.equals("EPMSelectSignoffTaskTemplate"))
            {
                try
                {
                    nearParent = (TCComponentTaskTemplate)taskDef.getParent();
                    farParent  = (TCComponentTaskTemplate)nearParent.getParent();
                }
                catch (TCException ex)
                {
                    new MessageBox(ex).setVisible(true);
                }
                if((nearParent != null) && (farParent != null))
                {
                    nearParentType = nearParent.getType();
                    farParentType  = farParent.getType();
                }
                if((nearParentType != null) && (farParentType != null))
                {
                    if(nearParentType.equals("EPMAcknowledgeTaskTemplate") &&
                       farParentType.equals("EPMRouteTaskTemplate"))
                    {
                        return(true);
                    }
                }
            }
        }		
        return(false);
    }
        
    /**
     * Keeps selectSignoff and the signoff button in line with the shown task. In runtime mode it
     * first refreshes taskDef from the task, which the rest of the class relies on to find the
     * template to commit to; if that read fails it returns with the old state.
     */
    private void updateSignoffState()
    {		
        boolean resetSignoff = false;
        // Determine if signoff panel should be enabled, disabled or hidden
        String nodeProp = null;
        if(runtime)
        {
            try
            {
                if(task != null)
                    taskDef = task.getTaskDefinition();
                else
                    resetSignoff = true;
            }
            catch (TCException ex)
            {
                new MessageBox(ex).setVisible(true);
                return;
            }			
        }
        if(taskDef != null)
            nodeProp = taskDef.getType();
        else
            resetSignoff = true;	
        		
        // If no task is received (or the task definition is otherwise null)	
        if(resetSignoff)
        {
            // Reached for a null task or a null template: signoff is turned off and, in panel
            // mode, the signoff popup is closed.
            selectSignoff = false;
            if(signoffButton != null)
                signoffButton.setEnabled(false);    
            
            if(panelMode)
            {        			
                if(signoffButton != null)
                    signoffButton.postDown();
            }
            return;
        }		
        if (nodeProp.equals("EPMSelectSignoffTask") || nodeProp.equals("EPMSelectSignoffTaskTemplate"))
        {
            selectSignoff = true;
            // The button is disabled first and re-enabled unless the template sits under an
            // acknowledge task of a route task, so it ends up enabled only outside that case.
            if (panelMode)
            {
                signoffButton.setEnabled(false);    
                if(!isSelectSignoffSubtaskOfRoute())
                {
                    signoffButton.setEnabled(true);
                }
            }
        }
        else
        {
            selectSignoff = false;
            if(panelMode)
            {
                signoffButton.setEnabled(false);
                if(signoffButton != null)
                {
                    // Closes the signoff popup only when it is currently open.
                    if (signoffButton.getPopupWindow() != null && signoffButton.getPopupWindow().isVisible())
                        signoffButton.postDown();
                }
            }    			
        } 	
    }      
    
    /**
     * Writes the name field to instanceToUpdate when it differs from the cached name. Example:
     * cache "Review", field "Check" gives setName("Check"), cache "Check" and the condition keys
     * moved from Review to Check; an unchanged name does nothing.
     */
    private void commitName(TCComponentTaskTemplate instanceToUpdate, boolean commitOnly)
    {
        String	text  = taskNameText.getText();
        String	StoredName = (String)cache.elementAt(CACHE_name);
        
        // Check to see if we are going to a null string. If so, reject task name change and 
        // reset to previous task name
        if(text.equals(""))
        {
            // Empty names are refused: a modal box is shown and the field is put back to the
            // cached name, so the template keeps its old name.
            MessageBox mb = new MessageBox(reg.getString(EMPTY_STRING_TASK_NAME_MSG_REG_KEY), reg.getString(EMPTY_STRING_TASK_NAME_TITLE_REG_KEY), 2);
            mb.setModal(true);
            mb.setVisible(true);
            
            // This method runs both from queued operations and on the event thread, from
            // setNameAndInstruction. On the event thread the restore runs at once, otherwise it
            // goes through invokeLater.
            Runnable restore = new Runnable()
            {
                public void run()
                {
                    taskNameText.setText(StoredName);
                    cache.setElementAt(StoredName, CACHE_name);
                }
            };
            if (SwingUtilities.isEventDispatchThread())
                restore.run();
            else
                SwingUtilities.invokeLater(restore);
            
            return;
        }
        
        // Comparing against the cache rather than the server keeps an unedited field from causing
        // a write.
        if(!text.equals(StoredName))
        {			
            String st = "";
            // The old value is captured only for the debug output below.
            if(debug)
                st = (String)cache.elementAt(CACHE_name);
                
            try
            {
                // The cache moves only after the server accepts the name, so a failed write leaves
                // the old name as the baseline.
                instanceToUpdate.setName(text);
                cache.setElementAt(text, CACHE_name);
            }
            catch (TCException ex)
            {
                // Reset name in the UI to last committed name
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        taskNameText.setText(StoredName);
                        cache.setElementAt(StoredName, CACHE_name);
                    }
                });
                                
                new MessageBox(ex).setVisible(true);
                return;
            }
            
            // Update the cached conditional paths for the renamed task.
            updateCachedConditions(instanceToUpdate, text, StoredName);
	        
            DEBUG("Name WAS: " + st);
            st = (String)cache.elementAt(CACHE_name);
            DEBUG("Name NOW: " + st);
        }        
    }
    
    /**
     * Same pattern as commitName, but empty text is written as it is. On a failed write both the
     * field and the cache keep their values, so the next commit sees a difference and tries again.
     */
    private void commitInstruction(TCComponentTaskTemplate instanceToUpdate, boolean commitOnly)
    {
        String text = taskInstructText.getText();
        
        if(!text.equals((String)cache.elementAt(CACHE_instruct)))
        {
            String st = "";
            if(debug)
            {
                st = (String)cache.elementAt(CACHE_instruct);
            }
            try
            {
                instanceToUpdate.setInstructions(text);
                cache.setElementAt(text, CACHE_instruct);
            }
            catch (TCException ex)
            {
                new MessageBox(ex).setVisible(true);
                return;
            }
            
            DEBUG("Instruction WAS: " + st);
            st = (String)cache.elementAt(CACHE_instruct);
            DEBUG("Instruction NOW: " + st);
        }
    }
    
    private void commitSubPanels()
    {
        return;
    }
    
    /**
     * This method updates the conditional flow line cache when the name
     * of a task has been changed.
     * 
     * @param renamedTaskDef the renamed task template
     * @param newTaskName the new task name
     * @param oldTaskName the previous task name
     */
    private void updateCachedConditions(TCComponentTaskTemplate renamedTaskDef, String newTaskName, String oldTaskName)
    {
        ConditionFlowLine flowLine = new ConditionFlowLine();
        // The task-key entry is found by UID, which a rename does not change, so only the name
        // stored with it is replaced.
        String taskDefUId = renamedTaskDef != null ? renamedTaskDef.getUid() : null;

        // Update the cached task name if this task is cached.
        if (renamedTaskDef != null && flowLine.isTaskKeyCached(taskDefUId))
        {
            flowLine.updateCachedTaskName(taskDefUId, newTaskName);
        }
        
        // Update the cached path (if it exists) for this task.
        // First we must find all paths that contain the old task as a key. Then we
        // must apply these old paths to the updated Key (KEY = NEW TASK NAME +
        // SUCCESSOR TASK NAME).
        String successor = null;
        // Path keys are built from task names, so they have to be rewritten; a null result means
        // no path keys are cached at all.
        String[] successorArray = getSuccessors(oldTaskName, flowLine);
        if (successorArray == null)
            return;
        
        // An empty successor array makes the loop run zero times.
        for (int i=0; i<successorArray.length; i++)
        {
            successor = successorArray[i];
            
            // Define the new and old KEY's to the cache
            String newCacheKey = newTaskName + successor;
            // Keys are the task name and the successor name joined by KEY_SEPARATOR, which the
            // successor part keeps. Renaming "Review" to "Check" moves "Review/Approve" to
            // "Check/Approve" and keeps the same conditional type.
            String oldCacheKey = oldTaskName + successor;
            
            // If the old KEY was found in the Cache than cache the new Key
            if (flowLine.isPathCached(oldCacheKey))
            {
                // Get the old KEY and conditional TYPE.
                boolean conditionalType = flowLine.getCachedPath(oldCacheKey);
                
                // Delete the old Cache path
                flowLine.removeCachedPath(oldCacheKey);
                
                // Cache the new path.
                flowLine.cachePathObject(newCacheKey, conditionalType);
            }
        }
    }
    
    /**
     * This method will get a list of all successors to a current task name.
     * This list will then be used when the cache is updated in updateCachedConditions().
     * 
     * @return the successor parts of the cached path keys, or null if there are none
     */
    private String[] getSuccessors(String oldTaskName, ConditionFlowLine flowLine)
    {
        // Returns null only when the cache has no key list; otherwise it returns the matching
        // successors, possibly none.
        String[] list = flowLine.getAllCachedPathKeys();
        
        if (list == null) return null;
        
        // temp is sized for every key since all could match; result then copies only the first
        // numberFound entries.
        String[] temp = new String[list.length];
        String currentElement    = null;
        String currentElementSub = null;
        // Starting the substring at the old name's length keeps KEY_SEPARATOR at the front of each
        // successor, so newTaskName + successor rebuilds a full key.
        int startIndex = oldTaskName.length();
        int i = 0;
        
        // Find the successor names.
        int numberFound = 0;
        // A key belongs to the old name when it starts with it and KEY_SEPARATOR, and the rest of
        // the key is the successor. With old name "Review", the keys "Review/Approve",
        // "Review/Notify", "Reviewer/Notify" and "Start/Review" give {"/Approve", "/Notify"}.
        for (i=0; i<list.length; i++)
        {
            currentElement = list[i];
            if (currentElement.startsWith(oldTaskName + ConditionFlowLine.KEY_SEPARATOR))
            {
                currentElementSub = currentElement.substring(startIndex, currentElement.length()); 
                temp[numberFound] = currentElementSub;
                numberFound++;
            }
        }
        
        // Build the result array
        String[] result = new String[numberFound];
        
        for (i=0; i<numberFound; i++)
            result[i] = temp[i];
        
        // Return the result set.
        return result;
    }

    /**
     * Builds the fields, the cache and the UI, then queues the first load of data from the server.
     */
    private void initPanel()
    {
	/** Create fields and data holder */
        taskNameText = new iTaskNamePanel(0, TCConstants.getDefaultMaxNameSize(session), false);
        // The document is sized with the same maximum name length as the field.
        FilterDocument  fd = new FilterDocument(TCConstants.getDefaultMaxNameSize(session));
        taskNameText.setDocument(fd);
        // Both slots start as empty strings, so a commit before the first load compares against
        // "".
        cache = new Vector(2);
        cache.addElement("");
        cache.addElement("");
	
		// Create listeners
        taskNameFocusListener = new TaskNameFocusListener();
        taskNameActionListener = new TaskNameActionListener();
       
        initUI();        	
      
        // The stage area is hidden for runtime tasks and in the process viewer; updateStagePanel
        // applies the same rule on every reload.
        if ((runtime || application instanceof IProcessViewerApplication) && stagePane != null)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                        stagePane.setVisible(false);
                }
            });
        }
       
        // First load of name, instructions and stage state, queued after the UI exists because
        // setNameAndInstruction writes into the fields and the box.
        session.queueOperation(new AbstractAIFOperation(reg.getString(INITIALIZING_TASK_PROPERTIES_PANEL_MSG_REG_KEY))
        {
            public void executeOperation()
                throws Exception
                {
                    setNameAndInstruction();
                    updateStagePanel();
                }
        });
        	
        return;
    }

        /**
         *	Implements the body of the TaskProperties panel.
         */
        private void initUI()
        {
            JPanel upperPanel = new JPanel(new BorderLayout());

            // Panel mode stacks stage area, fields and buttons; dialog mode puts the fields above
            // the tabs with a separator below.
            if (panelMode)
            {
                stagePane = addStageArea();
                upperPanel.add(stagePane,BorderLayout.NORTH);
                upperPanel.add(addDisplayArea(), BorderLayout.CENTER);
                upperPanel.add(addButtonArea(), BorderLayout.SOUTH);
            }
            else
            {
                JPanel topPart = new JPanel(new BorderLayout());
                topPart.add(addDisplayArea(), BorderLayout.NORTH);
                topPart.add(addTabbedPane(), BorderLayout.CENTER);
                
                JPanel dialogMode = new JPanel(new BorderLayout());
                dialogMode.add(addSeparator(), BorderLayout.NORTH);
                upperPanel.add(topPart, BorderLayout.CENTER);
                upperPanel.add(dialogMode, BorderLayout.SOUTH);
            }

            setLayout(new BorderLayout());
            add(upperPanel, BorderLayout.CENTER);
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            Dimension maxDim = new Dimension();

            if (panelMode)
            {
                // Panel mode keeps the layout's preferred height and fixes the width at
                // embeddedPreferredWidth.
                setPreferredSize(new Dimension(embeddedPreferredWidth, getPreferredSize().height));
            }
            else
            {
                maxDim.width = dialogPreferredWidth;
                maxDim.height = dialogPreferredHeight;
                setPreferredSize(maxDim);
            }
            
            // Set editing state
            setEdit(editable);
        }
        
        /**
         * The stage area is hidden first and shown again only for a template whose root has
         * template_stage "1", outside runtime mode and the process viewer; the checkbox is
         * unchecked whenever it is shown. Outside panel mode stagePane is null and this returns at
         * once.
         */
        private void updateStagePanel()
        {
            if (stagePane == null || taskDef == null)
                return;
            
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    stagePane.setVisible(false);
                }
            });
            
            if (runtime || application instanceof IProcessViewerApplication)
                return;
            
            String preStatus = null;
            try
            {
                // Read from the root template, so every task of the same process shows the same
                // stage state.
                preStatus = taskDef.getRoot().getProperty("template_stage");
                if(preStatus.equalsIgnoreCase("1"))
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            stagePane.setVisible(true);
                            avCheckBox.setSelected(false);
                        }
                    });
                }                
            }
            catch (TCException ex)
            {
                new MessageBox(ex).setVisible(true);
                return;
            }                                    
        }
        
        /**
         * Everything here, server reads included, runs on the event thread. Before the new values
         * are shown, edits made to the previously shown template are committed, using the field
         * text that still holds them.
         */
        private void setNameAndInstruction()
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {                        
                        String theName = "";
                        String theInstructions = "";
                        
                        if(runtime)
                        {
                            if(task == null)
                            {
                                theName = "";
                                theInstructions = "";
                            }
                            else
                            {
                                theName = task.getName();
                                theInstructions = getTaskInstructions(task);
                            }
                        }
                        else
                        {
                            if(taskDef == null)
                            {
                                theName = "";
                                theInstructions = "";
                            }
                            else
                            {
                                theName = taskDef.getName();
                                theInstructions = taskDef.getInstructions();
                            }

                            // Commit the data of the previously selected task template.
                            if (checkPrevTask && changeCanidate && prevTaskDef != null ||
                                attrPane != null && ((TaskAttributesPanel)attrPane).isModified)
                            {
                                // By operator precedence the condition is (checkPrevTask &&
                                // changeCanidate && prevTaskDef != null) || attributes modified.
                                // In the second case prevTaskDef may be null, so the name and
                                // instruction commits are skipped but the flags are still reset.
                                // The fields still show the previous template's text here because
                                // they are only replaced further down.
                                String currentTaskDefName  = taskNameText.getText();
                                String prevTaskDefName     = null;
                                String currentTaskDefInstr = taskInstructText.getText();
                                String prevTaskDefInstr    = null;
                                
                                // *** COMMIT NAME DATA ***
                                if (prevTaskDef != null) prevTaskDefName = prevTaskDef.getName();

                                // Check for same name
                                if (prevTaskDef != null && !currentTaskDefName.equals(prevTaskDefName))
                                    commitName(prevTaskDef, true);

                                // *** COMMIT INSTRUCTION DATA ***
                                if (prevTaskDef != null) prevTaskDefInstr = prevTaskDef.getInstructions();
                                
                                // Check for same instructions
                                if (prevTaskDef != null && !currentTaskDefInstr.equals(prevTaskDefInstr))
                                    commitInstruction(prevTaskDef, true);

                                // Cleared so that the next reload does not commit to the same
                                // prevTaskDef again.
                                checkPrevTask = false;
                                changeCanidate = false;
                                prevTaskDef = null;
                                
                                if (attrPane != null)
                                {
                                    ((TaskAttributesPanel)attrPane).isModified = false;
                                }
                            }
                        }
                        
                        if(panelMode)
                        {
                            if(taskNameBeingMonitored)
                            {
                                // Listeners are taken off the old field so they can be moved onto
                                // its replacement.
                                taskNameText.removeFocusListener(taskNameFocusListener);
                                taskNameText.removeActionListener(taskNameActionListener);
                            }
                                                        
                            // Panel mode rebuilds the field with the new text instead of calling
                            // setText; when monitoring is on the listeners move to the new field.
                            taskNamePanel.remove(taskNameText);
                            taskNameText = new iTaskNamePanel(null, theName, 0, TCConstants.getDefaultMaxNameSize(session), false, null);
                            taskNameText.setEditable(editable);
                            taskNamePanel.add(taskNameText,BorderLayout.CENTER);
                            taskNamePanel.revalidate();
                            taskNamePanel.repaint();
                            
                            if(taskNameBeingMonitored)
                            {
                                taskNameText.addFocusListener(taskNameFocusListener);
                                taskNameText.addActionListener(taskNameActionListener);
                            }
                        }
                        else
                        {
                            taskNameText.setText(theName);
                        }
                        
                        
                        // The cache takes the loaded values so an unedited field counts as
                        // unchanged on the next commit.
                        cache.setElementAt(theName, CACHE_name);	
                        taskInstructText.setText(theInstructions);
                        // Both fields remember the template they were loaded for, and their
                        // focus-loss commits write to it even if taskDef changes before the queued
                        // commit runs. In runtime mode this is the task's template set by
                        // updateSignoffState.
                        taskInstructText.setTaskTemplate(taskDef);
                        cache.setElementAt(theInstructions, CACHE_instruct);
                        taskNameText.setTaskTemplate(taskDef);
                        
                        TCComponent parent = null;
                                                
                        if(runtime)
                        {
                            if(task != null)
                            {
                                parent = task.getParent();
                            }
                        }
                        else
                        {
                            if(taskDef != null)
                            {
                                parent = taskDef.getParent();
                            }
                        }
                        
                        // Same title rule as in addDisplayArea: description for a task with no
                        // parent, instructions otherwise.
                        if(parent == null)
                        {
                            box.setBorder(BorderFactory.createTitledBorder(descriptionLabel));
                        }
                        else
                        {
                            box.setBorder(BorderFactory.createTitledBorder(instructionsLabel));
                        }                                                
                    }
                    catch (TCException ex)
                    {
                        // The box appears if any error code other than the two listed is present;
                        // an exception carrying no codes is not shown at all.
                        boolean show = false;
                        for(int i=0; i<ex.errorCodeCount; i++)
                        {
                        // Error 38041 is allowed to be thrown without notice.
                        // Error 7010  is allowed to be thrown without notice.
                            if(ex.errorCodes[i] != 38041 && ex.errorCodes[i] != 7010 )
                                show = true;
                        }
                        if(show)
                            new MessageBox(ex).setVisible(true);
                        return;
                    }
                }
            });
        }
        
    	/**
         *	Provides the stage checkbox available at the top of the panel
 	 */
        private JPanel addStageArea()
        {
            JPanel outerPanel = new JPanel(new BorderLayout());
            outerPanel.setPreferredSize(new Dimension(254, 100));
            
            avCheckBox.setText(reg.getString("availableStage.TEXT"));
            
            // Only checking the box acts; unchecking it does nothing here.
            avCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if(avCheckBox.isSelected())
                    {
                        ConfirmationDialog confirmA = new ConfirmationDialog(application.getDesktop(), reg.getString("stageChange.TITLE"), reg.getString("toAVStageChange.MESSAGE"), true, null, null, null);
                        confirmA.setVisible(true);
                        int answer = confirmA.getAnswer();
                        // Answers 1 and 3 put the box back unchecked and stop; any other answer
                        // goes ahead.
                        if(answer == 3 || answer == 1)
                        {
                            avCheckBox.setSelected(false);
                            return;
                        }
                        
                        confirmA.setVisible(false);
                        confirmA.dispose();
                        confirmA.hide();
                        
                        // The stage change is written to the root template, which is then
                        // unlocked; failures are shown and not retried.
                        session.queueOperation(new AbstractAIFOperation(reg.getString(COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY))
                        {
                            public void executeOperation()
                                throws Exception
                                {
                                    try
                                    {
                                        taskDef.getRoot().setProperty("template_stage", "2");                         
                                        taskDef.getRoot().unlock();
                                    }
                                    catch (TCException ex)
                                    {
                                        new MessageBox(ex).setVisible(true);
                                    }
                                    return;
                                }
                        });
                                                                          
                        // The apply-template dialog is an SWT dialog, so it is opened on the SWT
                        // display thread with syncExec, which blocks this Swing handler until run
                        // returns.
                        Display.getDefault().syncExec(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        Shell sh = AIFUtility.getActiveDesktop().getShell();
                                        TCComponentTaskTemplate templ = null;
                                        try
                                        {
                                            templ = taskDef.getRoot();
                                        }
                                        catch (TCException ex)
                                        {
                                            new MessageBox(ex).setVisible(true);
                                            return;
                                        }
                                                                                
                                        if(templ != null)
                                        {
                                            new ApplyTemplateDialog(sh, templ).initiate();
                                        }
                                    }
                                }
                            );
                        }
                    }
            });
            
            JPanel avPanel = new JPanel(new FlowLayout (java.awt.FlowLayout.LEFT, 0, 0));
            avPanel.add(avCheckBox);
            
            // Runtime mode gets no top padding, template mode 10 pixels.
            if(runtime)
                avPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
            else
                avPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
            return avPanel;
        }
        
        private JPanel addDisplayArea()
        {
        	// Name field sub-panel
        	Dimension nameDim = taskNameLabel.getPreferredSize();
        	// The label is widened by 5 pixels to leave a gap before the field.
        	nameDim.width += 5;
        	taskNameLabel.setPreferredSize(nameDim);
        	
        	taskNamePanel = new JPanel(new BorderLayout());
            taskNamePanel.add(taskNameLabel, BorderLayout.WEST);
            taskNamePanel.add(taskNameText, BorderLayout.CENTER);
            taskNamePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        	
        	// Instuction field sub-panel
            box = new JPanel(new GridLayout());
            taskInstructText.setLineWrap(true);
            taskInstructText.setWrapStyleWord(true);
            taskInstructText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            textAreaScrollPane = new JScrollPane(taskInstructText);
            // Only the first registered key listener is taken off; any others stay in place.
            KeyListener[] listenerHandles = taskInstructText.getKeyListeners();
            if (listenerHandles != null && listenerHandles.length > 0)
            {
	            taskInstructText.removeKeyListener(listenerHandles[0]);
            }
            box.add(textAreaScrollPane); 
            
            try
            {
                // Runs during construction, where the constructors' null checks have made sure the
                // task (runtime) or template is set.
                TCComponent parent = null;
                
                if(runtime)
                    parent = task.getParent();
                else
                    parent = taskDef.getParent();
                
                if(parent == null)
                    box.setBorder(BorderFactory.createTitledBorder(descriptionLabel));
                else
                    box.setBorder(BorderFactory.createTitledBorder(instructionsLabel));
            }
            catch (TCException ex)
            {
                // A failed parent read shows the error and returns an empty panel, so neither
                // field is placed in the layout.
                new MessageBox(ex).setVisible(true);
                return new JPanel();
            }
            
            JPanel upperPanel = new JPanel(new BorderLayout());
            upperPanel.add(taskNamePanel, BorderLayout.NORTH);
            upperPanel.add(box,BorderLayout.CENTER);
    
            // If in runtime mode make the panel entirely non-editable
            if(runtime)
            {
                // Runtime fields start read-only; setEditRequest later sets them from the editable
                // flag.
                taskNameText.setEditable(false);
                taskInstructText.setEditable(false);
            }
    
            // Set-up listeners
            if(panelMode)
            {
                // Focus-loss and Enter commits are wired only in panel mode; dialog mode relies on
                // closeSignaled to commit.
                monitorTaskName();
                monitorTaskInstruction();
            }
            
            return upperPanel;
            
        }
        
        /**
         * Builds the popup buttons; their kind numbers (0, 1, 3, 2) are the same ones later passed
         * to setTask and setEdit.
         */
        private JPanel addButtonArea()
        {
			int gap = 15;
                    
			if (runtime)
				attrButton = new TaskPropertiesButton(attrIcon, (TCComponent)task, 0, application);
			else
				attrButton = new TaskPropertiesButton(attrIcon, (TCComponent)taskDef, 0, application);
	
            
            attrButton.setMargin(new Insets(0,0,0,0));
            
            if (runtime)
            {
	            attachButton = new TaskPropertiesButton(attachIcon, (TCComponent)task, 1, application);
                attachButton.setMargin(new Insets(0,0,0,0));
	    	}
    
            if (runtime)
			handlerButton = new TaskPropertiesButton(handlerIcon, (TCComponent)task, 3, application);
			else
				handlerButton = new TaskPropertiesButton(handlerIcon, (TCComponent)taskDef, 3, application);
                
            handlerButton.setMargin(new Insets(0,0,0,0));
            
            if (runtime)
            {
				signoffButton = new TaskPropertiesButton(signoffIcon, (TCComponent)task, 2, application);
            }
            else
            {
				signoffButton = new TaskPropertiesButton(signoffIcon, (TCComponent)taskDef, 2, application);
            }
            signoffButton.setMargin(new Insets(0,0,0,0));
    
    		// The signoff button starts disabled unless selectSignoff; updateSignoffState adjusts
    		// it on each reload.
    		if(!selectSignoff)
                signoffButton.setEnabled(false);
    
            JPanel buttonBox = new JPanel();
    
            buttonBox.add(attrButton);
            buttonBox.add(Box.createHorizontalStrut(gap));
            if (runtime)
            {
                buttonBox.add(attachButton);
                buttonBox.add(Box.createHorizontalStrut(gap));
    		}
            buttonBox.add(handlerButton);
            buttonBox.add(Box.createHorizontalStrut(gap));
            buttonBox.add(signoffButton);
            
            return buttonBox;
        }
        
        /**
         * Tab indices come from indexPointer in the order added. Example: a runtime select-signoff
         * task gets attributes 0, attachments 1, handlers 2, signoffs 3; a plain template gets
         * attributes 0, handlers 1, and attachIndex and signoffIndex stay -1. The signoff tab is
         * decided once here, so later changes of selectSignoff do not add or remove it.
         */
        private JPanel addTabbedPane()
        {
    		// Add tabbed panels for signoffs, handlers, attachments and attributes
            tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    
            // Add attributes tab
            tabbedPane.addTab("", attrIcon, new JPanel(), reg.getString("attributes.TIP"));
            attrIndex = indexPointer++;
    
           	// Add attachments tab			
            if (runtime)
            {
                tabbedPane.addTab("", attachIcon, new JPanel(), reg.getString("attachments.TIP"));
                attachIndex = indexPointer++;
    		}
            
            // Add handlers tab
            tabbedPane.addTab("", handlerIcon, new JPanel(), reg.getString("handlers.TIP"));
            handlerIndex = indexPointer++;
    
            // Add signoffs		
            if(selectSignoff)
            {
                tabbedPane.addTab("", signoffIcon, new JPanel(), reg.getString("signoffs.TIP"));
                signoffIndex = indexPointer++;
                // A select-signoff step under an acknowledge task of a route task keeps its tab
                // but it cannot be selected.
                if(isSelectSignoffSubtaskOfRoute())
                {
                    tabbedPane.setEnabledAt(signoffIndex, false);
                }
            }
    
            // Set up panels according to which ones are visible
            updateTab(attrIndex);            
            
            // The attributes tab is built right away above; the others are built the first time
            // they are selected.
            tabbedPane.addChangeListener(new ChangeListener()
    		{
                public void stateChanged(ChangeEvent e)
                {
                    int tabIndex = ((JTabbedPane)e.getSource()).getSelectedIndex();
                    updateTab(tabIndex);
                }
            }
            );
            
            JPanel eastPanel = new JPanel(new BorderLayout());
            eastPanel.add(Box.createVerticalStrut(15), BorderLayout.NORTH);
            eastPanel.add(tabbedPane, BorderLayout.CENTER);
            eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
            
            return eastPanel;
        }
    
        /**
         * Builds the content for the tab at index if it has not been built yet, wrapping it below
         * a Banner title.
         */
        private void updateTab(int index)
    	{
			JPanel jp = null;
            
			// Each branch runs only while its pane is null, so a tab's content is built once and
			// later selections reuse it; each new pane gets the current edit state.
			if (index == attrIndex && attrPane == null)
			{
				jp = new JPanel(new BorderLayout());
				jp.add(new Banner(reg.getString("attributesBanner")), BorderLayout.NORTH);
				
				if (runtime)
				{
					attrPane = new TaskAttributesPanel(task, false, application);
				}
				else
				{
					attrPane = new TaskAttributesPanel(taskDef,false,application);
                }
				jp.add(attrPane, BorderLayout.CENTER);
				// Propagate the edit state.
				((TaskAttributesPanel)attrPane).setEdit(editable);
			}
			else if (index == attachIndex && attachPane == null)
			{
				jp = new JPanel(new BorderLayout());
				jp.add(new Banner(reg.getString("attachmentsBanner")), BorderLayout.NORTH);
				
				// The attachments pane exists only for runtime tasks, matching the tab that
				// addTabbedPane adds only in runtime mode.
				if(runtime)
				{
					attachPane = new TaskAttachmentsPanel(task, false, false, true, application);
					jp.add(attachPane, BorderLayout.CENTER);
				}
			}
			else if (index == handlerIndex && handlerPane == null)
			{
				jp = new JPanel(new BorderLayout());
				jp.add(new Banner(reg.getString("handlersBanner")), BorderLayout.NORTH);
				
				if (runtime)
				{
					handlerPane = new TaskHandlersPanel(task, false);
					((TaskHandlersPanel)handlerPane).setTask(task);
				}
				else
				{
					handlerPane = new TaskHandlersPanel(taskDef,false);
					((TaskHandlersPanel)handlerPane).setTask(taskDef);
				}
				jp.add(handlerPane, BorderLayout.CENTER);
				// Propagate the edit state.
				((TaskHandlersPanel)handlerPane).setEdit(editable);
			}
			else if (index == signoffIndex && signoffPane == null)
			{
				jp = new JPanel(new BorderLayout());
				jp.add(new Banner(reg.getString("signoffsBanner")), BorderLayout.NORTH);
                
				if (runtime)
				{
					signoffPane = new TaskSignoffsPanel(task, false);
				}
				else
				{
					signoffPane = new TaskSignoffsPanel(taskDef, false);
                }
				jp.add(signoffPane, BorderLayout.CENTER);
				// Propagate the edit state.
				((TaskSignoffsPanel)signoffPane).setEdit(editable);
			}
			
			// Replaces the placeholder panel that addTabbedPane put at this index.
			if(jp != null)
				tabbedPane.setComponentAt(index, jp);
		}
    
        /**
         * Adds the shared name listeners once; the flag also tells setNameAndInstruction to move
         * them when the field is replaced.
         */
        private void monitorTaskName()
        {
            if(taskNameBeingMonitored)
                return;
    
            taskNameText.addFocusListener(taskNameFocusListener);
            taskNameText.addActionListener(taskNameActionListener);
            
            taskNameBeingMonitored = true;
        }
    
        private void monitorTaskInstruction()
        {
            if(taskInstructionBeingMonitored)
                return;
    
            taskInstructText.addFocusListener(new FocusAdapter()
            {
                public void focusLost(final FocusEvent event)
                {
                    final FocusEvent finalEvent = event;
                    DEBUG("The task instruction only is being committed");
                    session.queueOperation(new AbstractAIFOperation(reg.getString(COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY))
                    {
                        public void executeOperation()
                            throws Exception
                            {
                                // The target template comes from the field that lost focus, not
                                // from taskDef, so edits land on the template the text was loaded
                                // for even if the selection has moved on.
                                Component comp = finalEvent.getComponent();
                                TCComponentTaskTemplate taskTemplate = null;
                                if (comp instanceof iTaskInstructionsPanel)
                                {
                                    taskTemplate = ((iTaskInstructionsPanel)comp).getTaskTemplate();
                                    if (taskTemplate != null)
                                        commitInstruction(taskTemplate, true);
                                }
                            }
                    });
                }
                
                    public void focusGained(FocusEvent e)
                    {
                        // Marks that the user may have edited a field, which lets
                        // setNameAndInstruction commit prevTaskDef on the next template change.
                        changeCanidate = true;
                    }
             });
    
             // Grab the focus when the instructions field is clicked.
             taskInstructText.addMouseListener(new MouseAdapter()
             {
                 public void mouseClicked(MouseEvent e)
                 {
                     taskInstructText.grabFocus();
                 }
    
                 public void mouseEntered(MouseEvent e)
                 {
                 }
    
                 public void mouseExited(MouseEvent e)
                 {
                 }
    
                 public void mousePressed(MouseEvent e)
                 {
                 }
    
                 public void mouseReleased(MouseEvent e)
                 {
                 }
             }
        );
    
        taskInstructionBeingMonitored = true;
    }

    private JPanel addSeparator()
    {
        JPanel separatorPanel = new JPanel();
        separatorPanel.setLayout(new BoxLayout(separatorPanel, BoxLayout.Y_AXIS));
        separatorPanel.add(Box.createVerticalStrut(10));
        separatorPanel.add(new Separator());
        separatorPanel.add(Box.createVerticalStrut(10));
        return separatorPanel;
    }
    
    /**
     * Called by the session for component events, since the panel registered itself in
     * attachListeners; the handling is queued as a session operation.
     */
    public void processComponentEvents(AIFComponentEvent[] localEvents)
    {
        final AIFComponentEvent localEventObj[] = localEvents;
        String msg = reg.getString(UPDATING_TASK_PROPERTIES_PANEL_MSG_REG_KEY);
        session.setReadyStatus();
        session.queueOperation(new AbstractAIFOperation(msg)
        {
            public void executeOperation()
                throws Exception
            {
                processComponentEventsRequest(localEventObj);
            }
      
        });
        return;
    }
    
    /**
     * Stops at the first event whose component equals the shown object; template events are
     * ignored in runtime mode and task events in template mode. A delete event clears the panel
     * through setTask(null), any other match refreshes it through updateTask.
     */
    public void processComponentEventsRequest(AIFComponentEvent[] localEvents)
    {
        try
        {
                InterfaceAIFComponent localEventComp = null;
                boolean found = false;
                
                for (int i=0; i<localEvents.length && !found; i++)
                {
                    // Get the task for the event that was passed in.
                    localEventComp  = localEvents[i].getComponent();
                    
                    if(localEventComp instanceof TCComponentTaskTemplate)
                    {
                        if( !runtime )
                        {
                            if (localEventComp.equals(taskDef))
                            {
                                found = true;
                                if(localEvents[i] instanceof AIFComponentDeleteEvent)
                                    taskDef = null;
                                
                                if(taskDef == null)
                                {
                                    // With taskDef null, setTask skips its equality check, stores
                                    // null in prevTaskDef and queues a reload that empties the
                                    // fields.
                                    setTask(taskDef);
                                }
                                else
                                {
                                    updateTask(taskDef);
                                }
                            }
                        }
                    }
                    else if( localEventComp instanceof TCComponentTask )
                    {
                        if( runtime )
                        {
                            if( localEventComp.equals(task) )
                            {
                                found = true;
                                if(localEvents[i] instanceof AIFComponentDeleteEvent)
                                    task = null;
                                
                                if(task == null)
                                {
                                    setTask(task);
                                }
                                else
                                {
                                    updateTask(task);
                                }
                            }
                        }
                    }
                }                                
                
                // Set only by updateTask for a template in panel mode; invokeAndWait holds this
                // operation until the signoff button has rechecked its tree state.
                if (updateSignoff)
                {
                    try
                    {
                            SwingUtilities.invokeAndWait(new Runnable()
                            {
                                public void run()
                                {
                                    signoffButton.checkSignoffTreeState();
                                    updateSignoff = false;
                                }
                            });
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }   
                
            }
            catch (Exception exception)
            {
                // Any failure while handling the events is shown to the user.
                new MessageBox(exception).setVisible(true);
            }
    }
    
    /**
     * Uses the task's own object_desc first; when that is null or empty it falls back to the
     * origin template, then to the task definition, and returns null if object_desc was null and
     * neither template is found.
     */
    private String getTaskInstructions(TCComponentTask taskComp) throws TCException
    {
        String instructions = taskComp.getProperty("object_desc");
        if(instructions == null || instructions.length() <= 0)
        {
            SOAPropertyRetrieval temp = new SOAPropertyRetrieval();
            TCComponentTaskTemplate template  = temp.getOriginTemplate(session, taskComp);
            if(template == null)
                template = taskComp.getTaskDefinition();
            if(template != null)
                instructions = template.getInstructions();
        }
        
        return instructions;
    }
    
    /**
     * Instructions area that remembers the template whose text it shows; setNameAndInstruction
     * sets it and the focus-loss commit reads it.
     */
    private class iTaskInstructionsPanel extends iTextArea
    {
        TCComponentTaskTemplate taskTemplate;
        
        public iTaskInstructionsPanel(int axis, int scale, int minusValue, boolean backColourFlag)
        {
            super(axis, scale, minusValue, backColourFlag);            
        }
        
        private void setTaskTemplate(TCComponentTaskTemplate theTemplate)
        {
            taskTemplate = theTemplate;
        }
        
        private TCComponentTaskTemplate getTaskTemplate()
        {
            return taskTemplate;
        }
    }
    
    /**
     * Name field counterpart of iTaskInstructionsPanel; the six-argument constructor is the one
     * panel mode uses to rebuild the field with preset text.
     */
    private class iTaskNamePanel extends iTextField
    {
        TCComponentTaskTemplate taskTemplate;
        
        public iTaskNamePanel(int proxymax, int preset, boolean flag)
        {
            super(proxymax, preset, flag);
        }

        public iTaskNamePanel(Document document, String text, int columns, int maxLength,
                        boolean required, Container container)
        {
            super(document, text, columns, maxLength, required, container);
        }
        
        
        private void setTaskTemplate(TCComponentTaskTemplate theTemplate)
        {
            taskTemplate= theTemplate;
        }
        
        private TCComponentTaskTemplate getTaskTemplate()
        {
            return taskTemplate;
        }
    }
    
    /**
     * Commits the name when the field loses focus, to the template remembered by that field, and
     * flags a possible edit when it gains focus.
     */
    private class TaskNameFocusListener implements FocusListener
    {
        public void focusLost(final FocusEvent event)
        {
            final FocusEvent finalEvent = event;
            DEBUG("The task name only is being committed");
            session.queueOperation(new AbstractAIFOperation(reg.getString(COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY))
            {
                public void executeOperation()
                    throws Exception
                    {
                        Component comp = finalEvent.getComponent();
                        TCComponentTaskTemplate taskTemplate = null;
                        if (comp instanceof iTaskNamePanel)
                        {
                            taskTemplate = ((iTaskNamePanel)comp).getTaskTemplate();
                            if (taskTemplate != null)
                                commitName(taskTemplate, true);
                        }
                    }
            });
        }
        
        public void focusGained(FocusEvent e)
        {
            changeCanidate = true;
        }
    }
    
	/**
	 * Enter in the name field commits to the current taskDef, whereas focus loss commits to the
	 * template the field remembers.
	 */
	private class TaskNameActionListener implements ActionListener
	{
        public void actionPerformed(ActionEvent e)
        {
			DEBUG("The task name only is being committed");
			session.queueOperation(new AbstractAIFOperation(reg.getString(COMMITTING_TASK_PROPERTIES_DATA_MSG_REG_KEY))
										{
					public void executeOperation()
						throws Exception
									{
						commitName(taskDef, true);
					}
			});
        }
    }
    
    /**
     * Shaded title strip placed above each tab's content.
     */
    private class Banner extends JPanel
    {
        String title;
        
        public Banner(String title)
        {
            this.title = title;
        }
	
	/**
	 * Size comes from the italic font two points smaller. Example: a title 60 pixels wide with a
	 * font height of 12 gives 68 by 20; with no title the strip is 0 wide and 15 high.
	 */
	public Dimension getPreferredSize()
	{
	    Dimension dim = new Dimension(0, 0);
	    FontMetrics fontMetrics =
		getFontMetrics(FontHelper.getItalicFont(getFont(),-2));
	    if (title != null)
	    {
		dim.width = fontMetrics.stringWidth(title) + 8;
		dim.height = fontMetrics.getHeight() + 8;
	    }
	    else
		dim.height = 15;
	    
	    return dim;
	}
        
	/**
	 * Fills a shadow-coloured strip inset 2 pixels, then draws the title at x 4 with its baseline
	 * at the font height plus 2, and a line along the bottom edge.
	 */
	public void paint(Graphics g)
        {
            Dimension dim = getSize();
            super.paint(g);
            g.setColor(SystemColor.controlShadow);
            g.fillRect(2, 2, dim.width - 4, dim.height - 2);
            if (title != null)
            {
		g.setFont(FontHelper.getItalicFont(g.getFont(), -2));
		int ascent = g.getFontMetrics().getHeight();
                g.setColor(SystemColor.activeCaptionText);
		g.drawString(title, 4, ascent + 2);
		g.drawLine(2, dim.height - 1, dim.width - 4, dim.height - 1);
            }
        }
    }
}
