package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.workflow.WorkflowService;
import com.teamcenter.services.loose.workflow._2014_06.Workflow;

import java.awt.Point;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * TCComponentTask.  Represents an instance of TCComponentTask (or its subtypes) in Teamcenter.
 * TCComponentTask represents a peer of specific task types (EPMAcknowledgeTask, for example)
 * in Teamcenter.<br>  
 * Use {@link com.teamcenter.rac.kernel.TCComponentTaskInBox TCComponentTaskInBox}
 *  for tasks in the <B>Workflow Inbox</B>.
 */
public class TCComponentTask extends TCComponent
{
	private static final Logger logger = Logger.getLogger(TCComponentTask.class); 
	/** Represents the "EPMTask" TC type. */
    public static final String TYPE_NAME = "EPMTask";

    // TCProperty names
    public static final String PROP_REVIEW_TASK_QUORUM = "signoff_quorum";
	public static final String PROP_SECURE_TASK = "secure_task";
    public static final String INVALID_PROPERTY_FOR_TASK_TYPE = "Invalid property for the task type";
    public static final String INVALID_PROPERTY_FOR_TASK = "Invalid property for task";
	
	/** [int value=1] */
	public static final int ASSIGN_ACTION = 1;
	
	/** [int value=2] */
	public static final int START_ACTION = 2;
	
	/** [int value=10] */
	public static final int FAIL_ACTION = 10;
	
	/** [int value=4] */
	public static final int COMPLETE_ACTION = 4;
	
	/** [int value=5] */
	public static final int SKIP_ACTION = 5;
	
	/** [int value=6] */
	public static final int SUSPEND_ACTION = 6;

	/** [int value=7] */
	public static final int RESUME_ACTION = 7;
	
	/** [int value=8] */
	public static final int UNDO_ACTION = 8;
	
	/** [int value=9] */
	public static final int ABORT_ACTION = 9;
	
	/** [int value=100] */
	public static final int PERFORM_ACTION = 100;	
	
	/** [int value=101] */
	public static final int ADD_ATTACHMENT_ACTION = 101;

	/** [int value=102] */
	public static final int REMOVE_ATTACHMENT_ACTION = 102;	

	/** [int value=104] */
	public static final int APPROVE_ACTION = 104;	
	
	/** [int value=105] */
	public static final int REJECT_ACTION = 105;	
	 
	/** [int value=106] */
	public static final int PROMOTE_ACTION = 106;	

	/** [int value=107] */
	public static final int DEMOTE_ACTION = 107;	

	/** [int value=108] */
	public static final int REFUSE_ACTION = 108;

	/** [int value=109] */
	public static final int ASSIGN_APPROVER_ACTION = 109;

	/** [int value=1000] */
	public static final int USER_ACTION = 1000;	
	 
    // TCProperty names
    public static final String PROP_OBJECT_NAME = "object_name";
    public static final String PROP_OBJECT_DESCRIPTION = "object_desc";
    public static final String PROP_PROPERTY_NAME = "property_name";
    public static final String PROP_TASK_DEFINITION = "task_template";
    public static final String PROP_SUBTASK = "child_tasks";
    public static final String PROP_GLOBAL_TARGET_ATTACHMENTS = "root_target_attachments";
    public static final String PROP_GLOBAL_REFERENCE_ATTACHMENTS = "root_reference_attachments";
    public static final String PROP_TARGET_ATTACHMENTS = "target_attachments";
    public static final String PROP_REFERENCE_ATTACHMENTS = "reference_attachments";
    public static final String PROP_REPLICA_PROPOSED_TARGET_ATTACHMENTS = "fnd0RootReplicaTargets"; 
	public static final String PROP_SIGNOFF_ATTACHMENTS = "signoff_attachments";
    public static final String PROP_RELEASE_STATUS_ATTACHMENTS = "release_status_attachments";	    
	public static final String PROP_PROJECT_TASK_ATTACHMENTS = "project_task_attachments";
	public static final String PROP_COMMENT_ATTACHMENTS = "comment_attachments";	    
	public static final String PROP_INSTRUCTION_ATTACHMENTS = "instruction_attachments";	    
	public static final String PROP_SIGNOFF_PROFILES = "signoff_profiles";
    public static final String PROP_RESPONSIBLE_PARTY = "responsible_party";
    public static final String PROP_PARENT_PROCESS = "parent_process";
	public static final String PROP_ROOT_TASK = "root_task";
	public static final String PROP_TASK_STATE = "task_state";
	public static final String PROP_NEXT_TASK = "next_task";
	public static final String PROP_PREVIOUS_TASK = "previous_task";
    public static final String PROP_STATE = "state";
	public static final String PROP_PREDECESSORS = "predecessors";
	public static final String PROP_NODE_LOCATION = "location";
	public static final String PROP_NODE_LOCATION_START = "start_node_location";
	public static final String PROP_NODE_LOCATION_COMPLETE = "complete_node_location";
    public static final String PROP_ACTIONS = "actions";
	public static final String PROP_PARENT_TASK = "parent_task";
	public static final String PROP_VALID_SIGNOFFS = "valid_signoffs";
    public static final String PROP_TASK_TYPE = "task_type";
	public static final String PROP_OBJECT_DUEDATE = "due_date";
	public static final String PROP_OBJECT_DURATION = "the_task_duration";
	public static final String PROP_OBJECT_task_DURATION = "task_duration";
	public static final String PROP_OBJECT_RECIPIENTS = "recipients";
	public static final String PROP_OBJECT_LATEFLAG = "late_flag";
	public static final String PROP_SIGNOFF_QUORUM = "signoff_quorum";	    
	public static final String PROP_USER_ALL_SIGNOFFS = "user_all_signoffs";	    
	public static final String PROP_TASK_RESULT = "task_result";
	public static final String PROP_TASK_RESULT_UNSET = "Unset";
	public static final String PROP_TASK_RESULT_COMPLETED = "Completed";
	public static final String PROP_TASK_RESULT_UNABLE_TO_COMPLETE = "UnableToComplete";
	public static final String PROP_CONDITION_RESULT = "condition_result";
	public static final String PROP_VIEWED_BY = "viewed_by_me";
	public static final String PROP_ICON_KEY = "iconKey";
	public static final String PROP_PROCESS_NAME = "job_name";
    public static final String PROP_WORK_CONTEXT = "work_context";
    public static final String PROP_ACTIVE_SURROGATE = "active_surrogate"; 
    public static final String PROP_INTERPROCESS_TASK_DEPENDENCIES = "interprocess_task_dependencies";
	public static final String PROP_SUBPROCESSES = "epm_subprocesses";
	public static final String PROP_PATH_TYPE = "path_type";
	public static final String PROP_WAIT_FOR_UNDECIDED_REVIEWERS = "wait_for_all_reviewers";
	public static final String PROP_ADHOC_SUBPROCESSES = "sub_processes";
	public static final String PROP_ADHOC_PARENT_PROCESSES = "parent_processes";
	public static final String PROP_ADHOC_PROCESS_PATHS = "process_paths";
	public static final String PROP_ADHOC_PARENT_PROCESS_STATES = "parent_processes_states";
	public static final String PROP_ADHOC_SUB_PROCESS_STATES = "sub_processes_states";
	public static final String PROP_NAMED_ACL = "named_acl";
	  
	/**
     * Error code that reports success with warnings; when it is the only
     * remaining error, removeAccessErrors does not throw.
     */
    public static final int EPM_SUCCESSFUL_WITH_WARNINGS = 33086;
    public static final int EPM_CHILDREN_NOT_COMPLETED = 33027;
    public static final int EPM_PRECONDITIONS_NOT_MET = 33024;
    public static final int EPM_BR_PRECONDITIONS_NOT_MET = 33083;	
	public static final int EPM_PARENT_TASK_HAS_NOT_STARTED = 33087;
    public static final String FAILURE_PATH = "1";
    public static final String SUCCESS_PATH = "0";
	
    // Access error codes filtered out by removeAccessErrors
    public static final int POM_ACCESS_DENIED = 515001;
	public static final int SOA_FRAMEWORK_tag_read_permission = 214000;
	/**
	 * Overridden to return a TCComponentTaskType.
	 */
    @Override
    public TCComponentTaskType getTypeComponent()
    {
        return (TCComponentTaskType)super.getTypeComponent();
    }

    /**
     * return Name
     */
    public String getName() throws TCException
    {
        return getProperty(TCComponentTask.PROP_OBJECT_NAME);
    }
    
    /**
     * return Real Name
     */
    public String getRealName() throws TCException
    {
        return getStringProperty(TCComponentTask.PROP_OBJECT_NAME);
    }

    /**
     * Sets the task name.  Note:  the name is a non-unique value
     * within a Process or across Processes.
     */
    public void setName(String name) throws TCException
    {
        // Null is stored as an empty string, so the property is cleared rather than left
        // unchanged.
        if (name == null)
            name = "";
        setProperty(PROP_OBJECT_NAME, name);
    }

    public String toString2() throws TCException
    {
    	// Returns null, not an empty string, when the task is not loaded. No properties are read
    	// in that case.
    	if (!isLoaded()) return null;
        String[] props = getProperties(new String[] { PROP_PROCESS_NAME, PROP_OBJECT_NAME });
        // Example: process "ECO-1" with task "review" gives "ECO-1 (review)".
        return props[0] + " (" + props[1] + ")";
    }
    
    /**
     * Gets the instructions for the task.  If the instruction is not set explicitly for the
     * runtime task then it is retrieved from the corresponding TCComponentTaskDefinition.
     */
    public String getInstructions() throws TCException
    {
        String instr = getProperty(PROP_OBJECT_DESCRIPTION);
        // An empty task description counts as unset and falls back to the template's instructions.
        // If there is no template, the empty value is returned.
        if (instr == null || instr.length() <= 0) {
            TCComponentTaskTemplate taskTpl = getTaskDefinition();
            if (taskTpl != null)
                instr = taskTpl.getInstructions();
        }
        return instr;
    }

    /**
     * Sets the instructions for the task.
     */
    public void setInstructions(String instr) throws TCException
    {
        // Null is stored as an empty string, so the instructions are cleared.
        if (instr == null)
            instr = "";
        setProperty(PROP_OBJECT_DESCRIPTION, instr);
    }
    
    /**
     * Gets the TCComponent attachments for the task.
     *
     * @param int Attachment type
     * 
     * @return TCComponent[] list
     */
    public TCComponent[] getAttachments(TCAttachmentScope scope, int attachmentType) throws TCException
    {
        // delegate to type component        
        return getTypeComponent().getAttachments(this, scope, attachmentType);
    }

    /**
     * Gets the attachments and their types for the task.
     *
     * @return Vector holding pairs of elements:
     *           the attachment followed by its attachment type (Integer)
     */
    public Vector getAllAttachments(TCAttachmentScope scope) throws TCException
    {
        // delegate to type component        
        return getTypeComponent().getAllAttachments(this, scope);
    }

    /**
     * Gets an array containing the user signoffs for the task.
     *
     * @return TCComponentSignoff[] list
     *           null if no related components are returned
     */
    public TCComponentSignoff[] getUserSignoffs() throws TCException
    {
        TCComponent[] signoffComps = getRelatedComponents(PROP_USER_ALL_SIGNOFFS);
        TCComponentSignoff signoffs[] = null;
        // A null return happens only when the relation itself returns null. An empty relation
        // gives an empty array. Each element must be a signoff, or the cast throws.
        if (signoffComps != null) {
            signoffs = new TCComponentSignoff[signoffComps.length];
            for (int ii = 0; ii < signoffComps.length; ii++) 
                signoffs[ii] = (TCComponentSignoff)signoffComps[ii];
        }
        return signoffs;
    }

    /**
     * Adds an array of TCComponents to the array of task attachments.
     *  The attachment type for each attachment in the array is indicated
     * by the array of attachment types.
     * 
     * @param attachments      TCComponent array.
     * @param attachmentTypes  int array indicating the type of attachment
     *                         for each element in the attachments array.
     */
    public void addAttachments(TCAttachmentScope scope, TCComponent[] attachments, int[] attachmentTypes)
            throws TCException
    {
        // delegate to type component
        getTypeComponent().addAttachments(this, scope, attachments, attachmentTypes);
    }

    /**
     * Removes an array of TCComponents from the task attachments.
     * 
     * @param attachments TCComponent array.
     */
    public void removeAttachments(TCComponent[] attachments) throws TCException
    {
        // delegate to type component
        getTypeComponent().removeAttachments(this, attachments);
    }

    /**
     * Performs an action on this TCComponentTask.
     * 
     * @param int action
     *       Valid values are TCComponentTask.START_ACTION,
     *       TCComponentTask.COMPLETE_ACTION,
     *       TCComponentTask.SUSPEND_ACTION, 
     *       TCComponentTask.RESUME_ACTION,
     *       TCComponentTask.UNDO_ACTION,
     *       TCComponentTask.ASSIGN_ACTION.
     */
    public void performAction(int action, String resultName) throws TCException
    {
        try {
            // Access errors are filtered here so that a failure made only of access errors still
            // falls through to refreshAttachments. Any other error leaves through the outer catch
            // below.
            try {
                // Perform action on object
                getTypeComponent().performAction(this, action, resultName);
            } catch( TCException ex ) {
                removeAccessErrors(ex);
            }
            
            // force cache and UI to update
            if (action != PERFORM_ACTION) {
                refreshAttachments();
            }
        } catch (TCException ex) {
            fireComponentChangeEvent();
            throw ex;
        }
    }

    /**
     * Performs an action on this TCComponentTask with the indicated
     * result and comment.   
     * 
     * @param int action
     *       Valid values are TCComponentTask.START_ACTION,
     *       TCComponentTask.COMPLETE_ACTION,
     *       TCComponentTask.SUSPEND_ACTION, 
     *       TCComponentTask.RESUME_ACTION,
     *       TCComponentTask.UNDO_ACTION,
     *       TCComponentTask.ASSIGN_ACTION.
     */
    public void performAction(int action, String resultName, String comment) throws TCException
    {
        try {
            // refresh the task before a perform action
            if (action == PERFORM_ACTION) {
                refresh();
            }
            try {
                // Perform action on object
                getTypeComponent().performAction(this, action, resultName, comment);
            } catch( TCException ex ) {
                removeAccessErrors(ex);
            }

            // force cache and UI to update
            if (action != PERFORM_ACTION) {
                refreshAttachments();
            }
           
        } catch (TCException ex) {
            fireComponentChangeEvent();
            throw ex;
        }
    }

    /**
     * Performs an action on this TCComponentTask through the workflow SOA service,
     * passing the given signatures along.   
     * 
     * @param int action
     * @param String comments
     * @param String password
     * @param String decision, converted with getSOAResultString
     * @param TCComponent supportingObject
     * @param java.util.List<TCComponent> signatureObjects objects the signatures belong to
     * @param java.util.List<String> signatures base64 encoded signatures
     * 
     * @throws TCException
     */
    public void performTaskAction(int action, String comments, String password,
                                    String decision, TCComponent supportingObject, 
                                    List<TCComponent> signatureObjects, List<String> signatures)
            throws TCException
    {
        try
        {
            WorkflowService workflowService = WorkflowService.getService( getSession().getSoaConnection() );
            
            Workflow.ApplySignatureInput[] applySigNoSign;
            
            // Signatures are paired with objects by index, so signatures must be non-null and hold
            // at least as many entries as signatureObjects. Two objects and two signatures give
            // two inputs, pairing entry 0 with entry 0 and entry 1 with entry 1.
            if (signatureObjects!=null)
            {
                applySigNoSign = new Workflow.ApplySignatureInput[signatureObjects.size()];
                for (int i=0;i<signatureObjects.size();i++)
                {
                    applySigNoSign[i] = new Workflow.ApplySignatureInput();
                    applySigNoSign[i].base64String=signatures.get(i);
                    applySigNoSign[i].object = signatureObjects.get(i);
                }
            }
            else if (signatures!=null)
            {
                applySigNoSign = new Workflow.ApplySignatureInput[1];
                
                applySigNoSign[0] = new Workflow.ApplySignatureInput();
                applySigNoSign[0].base64String=signatures.get(0);
                applySigNoSign[0].object=null;
            }
            else
            {
                applySigNoSign = new Workflow.ApplySignatureInput[0];
            }
            
           SoaUtil.checkPartialErrors(workflowService.performActionWithSignature(this,getSOAActionString(action),
                   comments, password, getSOAResultString(decision, supportingObject),
                   supportingObject, applySigNoSign));
            
        }
        catch( TCException ex )
        {
            // The change event fires before the errors are filtered, so listeners hear of the
            // attempt even when only access errors occurred and nothing is rethrown. Unlike
            // performAction, no attachment refresh follows, on success or failure.
            fireComponentChangeEvent();
            removeAccessErrors(ex);
        }
    }
    
    /** Get the SOA library string equivalent of the RAC task action. 
     * @param action RAC task action.
     * @return SOA library string equivalent of the passed in RAC task action.
     */
    public String getSOAActionString(int action)
    {
        // Any action without a mapping, including USER_ACTION and unknown values, is sent as
        // "SOA_EPM_no_action".
        String soaActionString = "SOA_EPM_no_action";
        if (action == ASSIGN_ACTION)
            soaActionString = "SOA_EPM_assign_action";
        else if (action == START_ACTION)
            soaActionString = "SOA_EPM_start_action";
        else if (action == COMPLETE_ACTION)
            soaActionString = "SOA_EPM_complete_action";
        else if (action == SKIP_ACTION)
            soaActionString = "SOA_EPM_skip_action";
        else if (action == SUSPEND_ACTION)
            soaActionString = "SOA_EPM_suspend_action";
        else if (action == RESUME_ACTION)
            soaActionString = "SOA_EPM_resume_action";
        else if (action == UNDO_ACTION)
            soaActionString = "SOA_EPM_undo_action";
        else if (action == ABORT_ACTION)
            soaActionString = "SOA_EPM_abort_action";
        else if (action == FAIL_ACTION)
            soaActionString = "SOA_EPM_fail_action";
        else if (action == PERFORM_ACTION)
            soaActionString = "SOA_EPM_perform_action";
        else if (action == ADD_ATTACHMENT_ACTION)
            soaActionString = "SOA_EPM_add_attachment_action";
        else if (action == REMOVE_ATTACHMENT_ACTION)
            soaActionString = "SOA_EPM_remove_attachment_action";
        else if (action == APPROVE_ACTION)
            soaActionString = "SOA_EPM_approve_action";
        else if (action == REJECT_ACTION)
            soaActionString = "SOA_EPM_reject_action";
        else if (action == PROMOTE_ACTION)
            soaActionString = "SOA_EPM_promote_action";
        else if (action == DEMOTE_ACTION)
            soaActionString = "SOA_EPM_demote_action";
        else if (action == REFUSE_ACTION)
            soaActionString = "SOA_EPM_refuse_action";
        else if (action == ASSIGN_APPROVER_ACTION)
            soaActionString = "SOA_EPM_assign_approver_action";
        return soaActionString;
    }

    /** Convert the provided result string to the SOA library result string.
     * Known results are mapped to their SOA equivalents; for a signoff component the
     * signoff's decisions are checked; other values are passed through unchanged.
     * @param resultString
     * @param component a workflow task component.
     * @return SOA library string equivalent of the passed in result.
     */
    public String getSOAResultString(String resultString, TCComponent component)
    {
        String theResultString = null;     

        try
        {
            String conditionResultType = this.getType();
            // For an EPMConditionTask the caller's result is passed through untouched, even when
            // it is null. For every other task type, resultString must be non-null before the
            // comparisons below.
            if (conditionResultType != null && conditionResultType.equals("EPMConditionTask"))
            {
                // Task is EPMConditionTask so simply send the result
                theResultString = resultString;
            }
            else if (resultString.equals(TCComponentTask.PROP_TASK_RESULT_UNABLE_TO_COMPLETE))
                theResultString = "SOA_EPM_unable_to_complete";
            else if (resultString.equals(TCComponentTask.PROP_TASK_RESULT_COMPLETED))
                theResultString = "SOA_EPM_completed";
            else if (resultString.equals("true"))
                theResultString = "SOA_EPM_true";
            else if (resultString.equals("false"))
                theResultString = "SOA_EPM_false";
            else if (resultString.equals("NoError"))
                theResultString = "SOA_EPM_no_error";
            else if (resultString.equals("Approve"))
                theResultString = "SOA_EPM_approve";
            else if (resultString.equals("Reject"))
                theResultString = "SOA_EPM_reject";
            else if (resultString.equals("No Decision"))
                theResultString = "SOA_EPM_no_decision";

            else if (resultString.equals(TCComponentTask.PROP_TASK_RESULT_UNSET))
                theResultString = "SOA_EPM_unset";
            else
            {
                // See if the resultString is a valid result for the component
                if (component != null && component.isTypeOf("Signoff"))
                {
                    TCComponentSignoff theSignoff = (TCComponentSignoff)component;
                    // A Signoff component whose decisions match none of the three values leaves
                    // the result null. Only non-Signoff components get the value passed through as
                    // is.
                    if (resultString.equals(theSignoff.getApproveDecision().toString()))
                        theResultString = "SOA_EPM_approve";
                    else if (resultString.equals(theSignoff.getRejectDecision().toString()))
                        theResultString = "SOA_EPM_reject";
                    else if (resultString.equals(theSignoff.getNoDecision().toString()))
                        theResultString = "SOA_EPM_no_decision";
                }
                else
                {
                    // Accept unknown values as is.
                    theResultString = resultString;
                }
            }
            
        }
        catch (TCException e)
        {
        	Logger.getLogger(TCComponentTask.class).error(e.getLocalizedMessage(), e);
        }
        
        return theResultString;
    }

    /**
     * Performs an action on all subtask of this task.
     * 
     * @param int action -  Parent task action.
     * 
     * @throws TCException
     */
    public void performActionOnSubtasks(int action) throws TCException
    {
        // applies action
        getTypeComponent().performActionOnSubtasks(this, action);

        // force cache and UI to update
        TCComponentTask[] subtasks = getSubtasks();
        if (subtasks != null)
        {
            for (TCComponentTask subtask : subtasks)
            {
                getComponentManager().fireAIFComponentChangeEvent(subtask);
            }
        }
        if (action != PERFORM_ACTION)
        {
            refreshAttachments();
        }
    }

    /**
    * Gets the Process for this task.  Returns null if the task is not
    * associated with a process.
    * 
    * @return TCComponentProcess
    */
    public TCComponentProcess getProcess() throws TCException
    {
        TCComponent[] components = getRelatedComponents(PROP_PARENT_PROCESS);

        // Assumes getRelatedComponents returns a non-null array. Only the first related process is
        // used.
        if(components.length > 0)
        {
            return (TCComponentProcess)components[0];
        }

        return null;
    }

    /**
     * Gets the responsible party to which this task has been assigned.  Returns null
     * if the task is unassigned.
     */
    public TCComponent getResponsibleParty() throws TCException
    {
        return getRelatedComponent(PROP_RESPONSIBLE_PARTY);
    }

    /**
     * Sets the responsible party to which this task has been assigned.
     */
    public void setResponsibleParty(TCComponent responsibleParty) throws TCException
    {
        add(TCComponentTask.PROP_RESPONSIBLE_PARTY, responsibleParty);
    }

    /**
     * Gets the state of the task.
     * 
     * @return String value of the task_state property
     */
    public String getTaskState() throws TCException
    {
        return getProperty(PROP_TASK_STATE);
    }
    
    /**
     * Gets the state of the task.
     * 
     * @return TCTaskState for the state type
     */
    public TCTaskState getState() throws TCException
    {
        TCProperty prop = getTCProperty(TCComponentTask.PROP_STATE);
        TCTaskState taskState = null;

        if( prop != null )
        {
        	int	taskStateAsInt = prop.getIntValue();
        	
        	// Only these single values map to a state. Any other value, such as a combination like
        	// 6, is treated as invalid and throws.
        	if( taskStateAsInt == 1 )		
        		taskState = TCTaskState.UNASSIGNED;
        	else if( taskStateAsInt == 2 )	
        		taskState = TCTaskState.PENDING;
        	else if( taskStateAsInt == 4 )	
        		taskState = TCTaskState.STARTED;
        	else if( taskStateAsInt == 8 )	
        		taskState = TCTaskState.COMPLETED;
        	else if( taskStateAsInt == 16 )	
        		taskState = TCTaskState.SKIPPED;
        	else if( taskStateAsInt == 32 )	
        		taskState = TCTaskState.ABORTED;
        	else if( taskStateAsInt == 64 )	
        		taskState = TCTaskState.FAILED;
        	else if( taskStateAsInt == 128)	
        		taskState = TCTaskState.SUSPENDED;
        	else	// should not get here
        	{
    	        if (Debug.isOn("epm") )
    	        {
    	        	Debug.println("Invalid task state, task ["+ this.toString() +"] state is "+ taskStateAsInt +"\n   throwing TCException...");
                    try
                    {
                    	Debug.println("--> getTaskState() returns [" + this.getTaskState() + "]");
                    }
                    catch (TCException tce)
                    {
                    	Debug.println("    getTaskState() throws TCException");
                    	Debug.printStackTrace(tce);
                    }
                }
                // The debug output above runs only when the "epm" debug flag is on. The exception
                // is thrown either way.
                throw TCComponent.handleException(INVALID_PROPERTY_FOR_TASK_TYPE);
	    	}
            
		    if (Debug.isOn("epm") )
		    	Debug.println("Task [" + this.toString() + "] state is [" + taskState.toString() + "] , int value is " + taskState.getIntValue());
        	
        }
        else
        {
	        if (Debug.isOn("epm") )
	        	Debug.println("Unable to find property [state] for task [" + this.toString() + "] state\n   throwing TCException...");
            throw TCComponent.handleException(INVALID_PROPERTY_FOR_TASK_TYPE);
        }
        return taskState;
    }

    /**
     * Gets the root task for this Process.
     * 
     * @return TCComponentTask
     */
    public TCComponentTask getRoot() throws TCException
    {
        TCComponent[] components = getRelatedComponents(TCComponentTask.PROP_ROOT_TASK);

        if(components.length > 0)
        {
            return (TCComponentTask)components[0];
        }

        return null;
    }

    /**
     * Gets the parent task of this task.  Returns null if the task has no parent.
     * 
     * @return TCComponentTask
     */
    public TCComponentTask getParent() throws TCException
    {
        TCComponent[] components = getRelatedComponents(PROP_PARENT_TASK);

        if(components.length > 0)
        {
            return (TCComponentTask)components[0];
        }

        return null;
    }

    /**
     * Gets the subtasks associated with this task.
     *
     * @return TCComponentTask[]
     *           null if no related components are returned
     */
    public TCComponentTask[] getSubtasks() throws TCException
    {
        TCComponent[] subtaskComps = getRelatedComponents(PROP_SUBTASK);
        TCComponentTask[] subtasks = null;
        // A null return happens only when the relation returns null. Each related component must
        // be a task, or the cast throws.
        if (subtaskComps != null)
        {
            subtasks = new TCComponentTask[subtaskComps.length];
            for (int ii = 0; ii < subtaskComps.length; ii++)
                subtasks[ii] = (TCComponentTask)subtaskComps[ii];
        }

        return subtasks;
    }

    /**
     * Gets the first form among the task attachments whose type is the one
     * required by the "EPM-display-form" handler.  Returns null if there is
     * no such handler or no matching form.
     *
     * @return TCComponentForm the first form found of the required type
     */
    public TCComponentForm getTaskForm() throws TCException
    {
        TCComponentForm form = null;
        TCComponent[] attachments = null;
        String formType = null;
       
        //1) find form type required
        formType = getFormTypeRequired();
        if (formType == null) {
            return form;
        }
        //2) find form to display
        // 2.1 check local attachments of type 3
        attachments = getAttachments(TCAttachmentScope.LOCAL, 3);
        form = getFormOfType(formType, attachments);
            
        // 2.2 check local attachments of type 1
        if (form == null) {
            attachments = getAttachments(TCAttachmentScope.LOCAL, 1);
            form = getFormOfType(formType, attachments);
        }
            
        // 2.3 check root attachments of type 3
        if (form == null) {
            attachments = getAttachments(TCAttachmentScope.GLOBAL, 3);
            form = getFormOfType(formType, attachments);
        }
      
        // 2.4 check root attachments of type 1
        if (form == null) {
            attachments = getAttachments(TCAttachmentScope.GLOBAL, 1);
            form = getFormOfType(formType, attachments);         
        }
        
        return form;
    }
   
    /**
     * Refreshes the readable global attachments of type 1 and fires change
     * events for them.  Access errors are removed from a failure.
     */
    private void refreshAttachments() throws TCException
    {
        try {
            // Only global attachments of type 1 are refreshed. When there is no access control
            // service, every attachment is refreshed. Otherwise only attachments the user can READ
            // are refreshed.
            TCComponent[] components = getAttachments(TCAttachmentScope.GLOBAL, 1);
            TCAccessControlService accessControlService = getSession().getTCAccessControlService();
            for (int i = 0; components != null && i < components.length; i++)
            {
            	TCComponent component = components[i];
            	if ((component != null) && 
            			((accessControlService == null) || (accessControlService.checkPrivilege(component, "READ"))))
            	{
            		component.refresh();
            		component.fireComponentChangeEvent();
            	}
            }
        }
        catch (TCException ex) {
            fireComponentChangeEvent();
            removeAccessErrors(ex);
        }
    }
    
    private TCComponentForm getFormOfType(String formType, TCComponent[] attachments)
    {
        TCComponentForm form = null;
        int pos = 0;
        
        // A null or empty attachments array yields null. Otherwise pos becomes the last valid
        // index for the inclusive loop below.
        if (attachments == null || (pos=attachments.length) == 0) {
            return form;
        }
        
        --pos;
        for (int i = 0; i<= pos; i++) {
            if (attachments[i] instanceof TCComponentForm) {
                // An empty form type comes from a handler with no "-type=" argument. In that case
                // the first form of any type is returned.
                if (formType == null || formType.isEmpty()) {
                    // No type required: use the first form
                    return (TCComponentForm) attachments[i];
                }
                if (((TCComponentForm) attachments[i]).getType().equals(formType)) {
                    return (TCComponentForm) attachments[i];
                }   
            }
        }
        
        return form;
    }
    
    private String getFormTypeRequired() throws TCException
    {
        String type1 = null;      
        // Find the form to be displayed
        TCComponent handler = getTaskDefinition().getHandler(TCHandlerType.ACTION, 100, "EPM-display-form");

        // If handler is found
        if (handler != null) {
            // The result takes one of three values. Null means no handler was found. An empty
            // string means the handler has no "-type=" argument. Otherwise it holds the text after
            // the first "-type=" argument. For example, "-type=MyForm" gives "MyForm", and later
            // "-type=" arguments are ignored.
            type1 = "";
            // Get the handler arguments
            String[] args = ((TCComponentActionHandler) handler).getArguments();
            if (args != null && args.length != 0) {

                int len = args.length;
                String typeInd = "-type=";
                int prefLen = typeInd.length();
                String tempArg = null;
                for (int i = 0; i < len; i++) {
                    tempArg = args[i];
                    if (tempArg.startsWith(typeInd)) {
                        type1 = tempArg.substring(prefLen);
                        break;
                    }
                }
            }
        }       
        return type1;
    }

    /**
     * Fetches the subtask of the given name.
     * 
     * @param String name
     *
     * @return TCComponentTask task or null if there is no matching subtask.
     */
    public TCComponentTask getSubtask(String subtaskName) throws TCException
    {
        // Delegate to type component
        return getTypeComponent().getSubtask(this, subtaskName);
    }

    /**
     * Gets the location (x, y) of this node on the workflow diagram.
     * 
     * @return Point(x , y)
     */
    public Point getLocation() throws TCException
    {
        return stringToPoint(getProperty(TCComponentTask.PROP_NODE_LOCATION));
    }

    /**
     * Gets the location (x, y) of this node on the workflow diagram for
     * "Start" indicator.
     *
     * @return Point(x , y)
     */
    public Point getStartNodeLocation() throws TCException
    {
        return stringToPoint(getProperty(TCComponentTask.PROP_NODE_LOCATION_START));
    }

    /**
     * Gets the location (x, y) of this node on the workflow diagram for
     * "Complete" indicator.
     *
     * @return Point(x , y)
     */
    public Point getCompleteNodeLocation() throws TCException
    {
        return stringToPoint(getProperty(TCComponentTask.PROP_NODE_LOCATION_COMPLETE));
    }

    /**
     * Sets the location (x, y) of this node on the workflow diagram.
     *
     * @return void
     */
    public void  setLocation(Point point) throws TCException
    {
        String location = null;
        // A null point is stored as "-1, -1", which stringToPoint reads back as (-1, -1).
        if (point == null)
            location = "-1, -1";
        else
            location = Integer.toString(point.x).concat(", ").concat(Integer.toString(point.y));
        setProperty(TCComponentTask.PROP_NODE_LOCATION, location);
    }

    /**
     * Sets the location (x, y) of this node on the workflow diagram for
     * "Start" indicator.
     *
     */
    public void  setStartNodeLocation(Point point) throws TCException
    {
        String location = null;
        if (point == null)
            location = "-1, -1";
        else
            location = Integer.toString(point.x).concat(", ").concat(Integer.toString(point.y));
        setProperty(TCComponentTask.PROP_NODE_LOCATION_START, location);
    }

    /**
     * Sets the location (x, y) of this node on the workflow diagram for
     * "Complete" indicator.
     *
     */
    public void  setCompleteNodeLocation(Point point) throws TCException
    {
        String location = null;
        if (point == null)
            location = "-1, -1";
        else
            location = Integer.toString(point.x).concat(", ").concat(Integer.toString(point.y));
        setProperty(TCComponentTask.PROP_NODE_LOCATION_COMPLETE, location);
    }

    /**
     * Gets the template for this task.  Returns null if the task
     * was not created from a template.
     */
    public TCComponentTaskTemplate getTaskDefinition() throws TCException
    {
        TCComponent[] components = getRelatedComponents(TCComponentTask.PROP_TASK_DEFINITION);

        // Only the first template is used. An empty relation means the task was not created from a
        // template.
        if(components.length > 0)
        {
            return (TCComponentTaskTemplate)components[0];
        }

        return null;
    }

    /**
     * Gets an array containing the profiles used for the signoffs for the task.
     *
     * @return TCComponentProfile[]
     *
     * @exception TCException if this task is not a review task
     */
    public TCComponentProfile[] getSignoffProfiles() throws TCException
    {
        TCComponentTaskTemplate taskDef = getTaskDefinition();

        // If this task is not an review task
        if(taskDef == null ||
           (!(taskDef instanceof TCComponentSelectSignoffTaskTemplate) &&
            !(taskDef instanceof TCComponentPerformSignoffTaskTemplate)) )
        {
            // Cannot get profiles if this task is not a review task
            throw TCComponent.handleException(INVALID_PROPERTY_FOR_TASK_TYPE);
        }

        // Gets profile components
        TCComponent[] components = getRelatedComponents(PROP_SIGNOFF_PROFILES);
        TCComponentProfile profiles[] = null;

        // The debug dump casts every related component to a profile. It runs only when the
        // "SIGNOFF" flag is on.
        if(Debug.isOn("SIGNOFF"))
        {
            if (components != null)
            {
                Debug.println(" Got " + components.length + " signoff profiles for TASK ["+ this.toString() +"]");
                for (TCComponent component : components) {
                    ((TCComponentProfile)component).dump();
                }
            }
        }

        profiles = new TCComponentProfile[components.length];
        for (int i = 0; i < components.length; i++)
        {
            profiles[i] = (TCComponentProfile)components[i];
        }
        return profiles;
    }

    /**
     * Gets an array containing the valid signoffs for the task.
     *
     * @return TCComponentSignoff[]
     *           null if no related components are returned
     */
    public TCComponentSignoff[] getValidSignoffs() throws TCException
    {
        TCComponentSignoff[] signoffs = null;
        TCComponent[] components = getRelatedComponents(TCComponentTask.PROP_VALID_SIGNOFFS);
        if (components != null)
        {
            signoffs = new TCComponentSignoff[components.length];
            for (int ii = 0; ii < components.length; ii++)
                signoffs[ii] = (TCComponentSignoff)components[ii];
        }

        return signoffs;
    }

    /**
     * Gets the quorum of a Perform Signoff Task.
     */
    public int getQuorum() throws TCException
    {
        TCProperty prop = getTCProperty(TCComponentTask.PROP_SIGNOFF_QUORUM);
        // A missing quorum property means the task type has no quorum, which throws instead of
        // returning a default.
        if( prop != null )
        {
            return prop.getIntValue();
        }
        else
        {
            throw TCComponent.handleException(INVALID_PROPERTY_FOR_TASK_TYPE);
        }
    }
	/**
	 * Returns true if the task was created as secure.
	 */
	public boolean isSecureTask() throws TCException
	{
	TCProperty prop = getTCProperty(TCComponentTask.PROP_SECURE_TASK);
	// A missing secure_task property throws rather than reporting false.
	if( prop != null )
	{
	return prop.getLogicalValue();
	}
	else
	{
	throw TCComponent.handleException(INVALID_PROPERTY_FOR_TASK_TYPE);
    }
	}
	  /**
     * Returns TRUE if the task has been viewed by the user.
     */
    public boolean isViewedByMe() throws TCException
    {
        return getLogicalProperty(PROP_VIEWED_BY);
    }

    /**
     * Sets the VIEWED BY property on the task.
     */
    public void setViewedByMe(boolean viewed) throws TCException
    {
        // set through the workflow SOA service
        WorkflowService soaService = WorkflowService.getService(getSession().getSoaConnection());
        // The viewed flag is written through the workflow SOA action rather than setProperty. The
        // value is sent as the string "true" or "false", and any partial error is raised by
        // checkPartialErrors.
        Workflow.PerformActionInputInfo actionInfo = new Workflow.PerformActionInputInfo();
        actionInfo.action = "SOA_EPM_set_task_prop_action";
        actionInfo.actionableObject = this;
        actionInfo.clientId = "set_viewed_by_me_01";
        actionInfo.propertyNameValues = new HashMap<String, String[]>();
        actionInfo.propertyNameValues.put(TCComponentTask.PROP_VIEWED_BY, new String[] {Boolean.toString(viewed)});

        Workflow.PerformActionInputInfo[] arrayActionInfo = new Workflow.PerformActionInputInfo[] { actionInfo };
        SoaUtil.checkPartialErrors(soaService.performAction3(arrayActionInfo));
    }

    /**
     * Gets the definition of the process.
     */
    public TCComponentTaskTemplate getProcessDefinition() throws TCException
    {
        // This, and the handler, rule and icon accessors below, require a template. A task without
        // one has no template to dereference.
        return getTaskDefinition().getProcessDefinition();
    }

    /**
     * Gets all action handlers associated with this task for the given <code>TCActionType</code>.
     */
    public TCComponentActionHandler[] getActionHandlers(int action) throws TCException
    {
        return getTaskDefinition().getActionHandlers(action);
    }

    /**
     * Gets all rule handlers associated with this task for the given <code>TCRuleType</code>.
     */
    public TCComponentRule[] getRules(int action) throws TCException
    {
        return getTaskDefinition().getRules(action);
    }

    /**
     * Gets the first handler associated with this task for the given <code>TCActionType</code> that
     * has the handler name as given.
     */
    public TCComponent getHandler(TCHandlerType handlerTypeEnum, int action, String handlerName) throws TCException
    {
        return getTaskDefinition().getHandler(handlerTypeEnum, action, handlerName);
    }
	  /**
     * Gets the key to the process workflow diagram icon to represent the process.
     */
    public String getIconKey() throws TCException
    {
        return getProperty(TCComponentTask.PROP_ICON_KEY);
    }

    /**
     * Sets the key to the process workflow diagram icon to represent the process.
     */
    public void setIconKey(String iconKey) throws TCException
    {
    	// The icon key is written on the template, so every task created from that template shares
    	// the change. Only this task fires a change event.
    	getTaskDefinition().setIconKey(iconKey);
        fireComponentChangeEvent();
    }

    public String getTaskType() throws TCException
    {
        return getProperty(TCComponentTask.PROP_TASK_TYPE);
    }

    /**
     * Gets the next task in the sequence of tasks.  Returns null if this is the last task.
     */
    public TCComponentTask getNext() throws TCException
    {
        TCComponent[] nextTasks = getRelatedComponents(TCComponentTask.PROP_NEXT_TASK);
        if (nextTasks != null && nextTasks.length > 0)
        {
            return (TCComponentTask)nextTasks[0];
        }
        else
        {
            return null;
        }
    }

    /**
     * Gets the previous task in the sequence of tasks.  Returns null if this is the first task.
     */
    public TCComponentTask getPrevious() throws TCException
    {
        TCComponent[] prevTasks = getRelatedComponents(TCComponentTask.PROP_PREVIOUS_TASK);
        if (prevTasks != null && prevTasks.length > 0)
        {
            return (TCComponentTask)prevTasks[0];
        }
        else
        {
            return null;
        }
    }

    /**
     * Gets the predecessors of this task.
     *
     */
    public TCComponentTask[] getPredecessors() throws TCException
    {
        TCComponent[] components = getRelatedComponents(TCComponentTask.PROP_PREDECESSORS);
        // The result has exactly as many entries as the relation, and every element must be a
        // task.
        TCComponentTask[] predecessors = new TCComponentTask[components.length];

        for(int i = 0; i < predecessors.length; i++)
        {
            predecessors[i] = (TCComponentTask)components[i];
        }

        return predecessors;
    }

    /**
     * Check if the user has the privilege to override the workflow process
     */
    public boolean isPrivilegedUser(TCComponentUser user) throws TCException
    {
        return getTypeComponent().isPrivilegedUser(this, user);
    }

    /**
     * This expects the "x, y" format written by the setters, with exactly ", " as the separator.
     * For "120, 45", sep is 3, so x is "120" and y is taken from index 5, giving "45". A value
     * without the separator, or with non-integer parts, throws a runtime exception rather than a
     * TCException.
     */
    private Point stringToPoint(String propVal)
    {
        int len = propVal.length();
        int sep = propVal.indexOf(", ");

        Integer x = Integer.valueOf(propVal.substring(0, sep));
        Integer y = Integer.valueOf(propVal.substring(sep + 2, len));

        return new Point(x.intValue(), y.intValue());
    }

    /**
     * Sets the due date for the task.
     */
    public void setDueDate(Date date) throws TCException
    {
        getTCProperty(TCComponentTask.PROP_OBJECT_DUEDATE).setDateValue(date);
    }

    /**
     * Gets the due date for the task.
     */
    public Date getDueDate() throws TCException
    {
        TCProperty prop = getTCProperty(TCComponentTask.PROP_OBJECT_DUEDATE);
        // Returns null when the due date property is absent. setDueDate, by contrast, assumes the
        // property exists.
        if( prop != null )
        {
            return prop.getDateValue();
    }
        return null;
    }

    /**
     * Sets the task duration.
     */
    public void setDuration(String dates[]) throws TCException
    {
        getTCProperty(TCComponentTask.PROP_OBJECT_DURATION).setStringValueArray(dates);
    }

    /**
     * Gets the task duration.
     *
     */
    public String[] getDuration() throws TCException
    {
        return getTCProperty(TCComponentTask.PROP_OBJECT_DURATION).getStringValueArray();
    }

    /**
     * Gets the Late/OnTime flag associated with the due date.
     */
    public boolean getLateFlag() throws TCException
    {
        return getLogicalProperty(TCComponentTask.PROP_OBJECT_LATEFLAG);
    }

    /**
     * Sets the recipients of the task.
     *
     * @param TC array of recipients
     *        null is treated as an array of length 0
     */
    public void setRecipients(TCComponent[] recipients) throws TCException
    {
        try
        {
            // A null recipients array clears the relation instead of leaving it unchanged.
            if (recipients == null)
            {
                recipients = new TCComponent[0];
            }
                setRelated(TCComponentTask.PROP_OBJECT_RECIPIENTS, recipients);
        }
        catch( TCException tce)
        {
            if (Debug.isOn("epm") )
            {
                Debug.printStackTrace(tce);
                Debug.println("TCComponent.setRecipients() failed");
            }
            // The exception is rethrown after optional debug output, so callers still see the
            // failure.
            throw tce;
        }
    }

    /**
     * Gets the recipients of the task.
     *
     * @return TC array of recipients
     */
    public TCComponent[] getRecipients() throws TCException
    {
        return getRelatedComponents(TCComponentTask.PROP_OBJECT_RECIPIENTS);
    }

    /**
     * Clears the children cache if the task has not been viewed by the user.
     */
    @Override
    public AIFComponentContext[] getChildren() throws TCException
    {
        // A task the user has not viewed has its cached children dropped, so they are fetched
        // again from the server on every call until it is marked viewed.
        if (!isViewedByMe())
        {
            clearChildrenCache();
        }
        return super.getChildren();
    }

    /**
     * Provides complete information to a debug function about this task.
     */
    public void dump() throws TCException
    {
      if (Debug.isOn("EPMDUMP"))
      {
        TCComponentTask subtasks[] = null;
        TCComponentProfile profiles[] = null;
        TCComponentSignoff validSignoffs[] = null;
        int subtaskCnt = 0;

        try
        {
        	
            Debug.println("------------------------------------------------");
            Debug.println("====> Info. on Task [" + this.toString() + "], uid " + this.getUid());
            Debug.println("    Task name -> [" + this.getName() + "]");
            Debug.println("    toString(): [" + this.toString() + "]");
            Debug.println("    getType():  [" + this.getType() + "]");

            String[]durations = this.getDuration();
            if (durations != null)
            {
                Debug.println("    getDuration():");
                for( int i=0; i< durations.length; i++)
            {
                    Debug.print(" " + durations[i] + ",");
            }
                Debug.println("");
            }

            try
            {
                // Both state reads are optional here. A task lacking either property still gets
                // the rest of its dump.
                TCTaskState state = this.getState();
                   Debug.println("    getState():  [" + state + "]");
            }
            catch (TCException tce)
            {
                // do not worry if TCProperty [State] does not exist
            }

            try
            {
                String state = this.getTaskState();
                   Debug.println("    getTaskState():  [" + state + "]");
            }
            catch (TCException tce)
            {
                // do not worry if TCProperty [task_state] does not exist
            }

            Debug.println("    getIconKey():  [" + this.getIconKey() + "]");

            AIFComponentContext[] ctxArray = this.getChildren();
            AIFComponentContext ctx = null;
            TCComponent cmp = null;
                Debug.println("    getChildren():  " + ctxArray.length + " children");
            for (int kk = 0; kk < ctxArray.length; kk++)
            {
                ctx = ctxArray[kk];
                String name = (String)ctx.getContext();
                    cmp = (TCComponent)ctx.getComponent();
                    
                    Debug.println ("          Child uid "+ cmp.getUid() +", [" + cmp.toString() + "], TC type [" + cmp.getType() + "] for context [" + name + "]");
            }

            Point point = this.getLocation();
            Debug.println("    getLocation(): ");
            Debug.print("        (x, Y) = (" + point.x + ", " + point.y + ")");

                Point pointStartNode = this.getStartNodeLocation();
            Debug.print("  (xs, ys) = (" + pointStartNode.x + ", " + pointStartNode.y + ")");

                Point pointCompleteNode = this.getCompleteNodeLocation();
            Debug.println("  (xc, yc) = (" + pointCompleteNode.x + ", " + pointCompleteNode.y + ")");

                String type = this.getTaskType();
            Debug.println("    getTaskType():  [" + type + "]");
            if (type.equals("EPMSelectSignoffTask"))
            {
                try
                {
                    profiles = this.getSignoffProfiles();
                        Debug.println("    getSignoffProfiles():  [" + profiles.length + "] profiles");
                    for (int i = 0; i < profiles.length; i++)
                        Debug.println("        [" + profiles[i].toString() + "]");

                    for (int i = 0; i < profiles.length; i++)
                        profiles[i].dump();

                    validSignoffs = this.getValidSignoffs();
                        Debug.println("    getValidSignoffs(): " + validSignoffs.length + " valid signoffs");
                    for (int i = 0; i < validSignoffs.length; i++)
                        Debug.println("        [" + validSignoffs[i].toString() + "], uid " + validSignoffs[i].getUid());

                    TCComponent[] signoffComps = this.getRelatedComponents("valid_signoffs");
                    if (signoffComps != null)
                    {
                        Debug.println("    getRelatedComponents(\"valid_signoffs\"): " +
                                      signoffComps.length + " valid signoffs");
                        for (int ii = 0; ii < signoffComps.length; ii++)
                            Debug.print("        " + signoffComps[ii].getUid() + ",  ");
                        Debug.println("");
                        for (int ii = 0; ii < signoffComps.length; ii++)
                            ((TCComponentSignoff)signoffComps[ii]).dump();
                    }
                    else
                        Debug.println("    getRelatedComponents(\"valid_signoffs\"): 0 valid signoffs");
                }
                catch (TCException ex)
                {
                    // This matches only when the exception's toString is exactly the
                    // INVALID_PROPERTY_FOR_TASK_TYPE text. Any other failure prints its stack
                    // trace instead.
                    if (ex.toString().equals(INVALID_PROPERTY_FOR_TASK_TYPE))
                    {
                        Debug.println("Task [" + this.toString() + "] is NOT a Review Task");
                    }
                    else
                        Debug.printStackTrace(ex);
                }
            }
            else if (type.equals("EPMPerformSignoffTask"))
            {
                try {
                    Debug.println("    getQuorum(): " + this.getQuorum());
                }
                catch (TCException tce) {
                    Debug.printStackTrace(tce);
                }
            }

            Vector attachments = this.getAllAttachments(TCAttachmentScope.GLOBAL);
            // The vector holds attachment and type pairs, so its size is twice the attachment
            // count. For example, 6 elements are 3 attachments at indexes 0, 2 and 4, with their
            // types at 1, 3 and 5.
            int atsCount = (attachments == null) ? 0 : attachments.size();
                Debug.println("    getAllAttachments(): " + (atsCount / 2) + " GLOBAL attachments");
            TCComponent ts = null;
            for (int k = 0; k < atsCount; k += 2)
            {
                ts = (TCComponent)attachments.elementAt(k);
                int type2 = ((Integer) attachments.elementAt(k + 1)).intValue();
                    Debug.println("           -> attachment[" + (k/2) + "] == [" + ts.toString() +"], uid " + ts.getUid()
                                      + ", attachment type " + type2 + ", TCType [" + ts.getType() + "]" );
            }

            attachments = this.getAllAttachments(TCAttachmentScope.LOCAL);
            atsCount = (attachments == null) ? 0 : attachments.size();
                Debug.println("    getAllAttachments(): " + (atsCount / 2) + " LOCAL attachments");
            for (int k = 0; k < atsCount; k += 2)
            {
                ts = (TCComponent)attachments.elementAt(k);
                int type2 = ((Integer) attachments.elementAt(k + 1)).intValue();
                    Debug.println("           -> attachment[" + (k/2) +"] == [" + ts.toString() +"], uid " + ts.getUid()
                                      + ", attachment type " + type2 + ", TCType [" + ts.getType() + "]" );
            }

            TCComponent resp = this.getResponsibleParty();
            if (resp != null) {
            	Debug.println ("    getResponsibleParty(): [" + resp.toString() + "], uid "+ resp.getUid() +", TCType [" + resp.getType() + "]");
            }
            else {
                Debug.println ("    getResponsibleParty(): no responsible party assigned");
            }

                Debug.println ("End-- TASK [" + this.toString() + "] uid "+ this.getUid() +"  -----------------\n");

            subtasks = this.getSubtasks();
            // Subtasks are read near the end of the try. If anything earlier throws, the count
            // stays 0 and no subtasks are dumped.
            subtaskCnt = (subtasks == null) ? 0 : subtasks.length;

            TCComponent[] targets = this.getRelatedComponents(PROP_TARGET_ATTACHMENTS);
                Debug.println("    getRelatedComponents(\"target_attachments\"): " +
                                  targets.length + " target attachments");

            TCComponent[] references = this.getRelatedComponents(PROP_REFERENCE_ATTACHMENTS);
                Debug.println("    getRelatedComponents(\"reference_attachments\"): " +
                                  references.length + " reference attachments");

                Debug.println ("End-- Task [" + this.toString() + "], uid "+ this.getUid() +"  -----------------\n");
        }
        catch (TCException ex)
        {
                Debug.println(" *** Caught exception [" + ex.toString() + "] in task dump()");
            Debug.printStackTrace(ex);
        }
        catch( Exception e2 ){
            Debug.printStackTrace(e2);
        }

        // Subtasks are dumped outside the try. Each subtask dump catches its own errors, so one
        // failing subtask does not stop the others.
        for (int mm = 0; mm < subtaskCnt; mm++)
            subtasks[mm].dump();
        }
    }

    // Static Methods //

    /**
     * Returns TRUE iff component is inheritedFrom TCComponentTask or TCComponentTaskInBox.
     *
     * @see TCComponentTaskInBox
     * @see TCComponentTask
     */
    public static boolean isTaskComponent(InterfaceAIFComponent cmp)
    {
        if ((cmp instanceof TCComponentTask) ||
            (cmp instanceof TCComponentTaskInBox))
            return true;
        return false;
    }
	
	/**
	* Returns TRUE iff component is a TCComponentSignoff, TCComponentProfile,
	* TCComponentProcess, TCComponentSelectSignoffTaskTemplate,
	* TCComponentPerformSignoffTaskTemplate, TCComponentActionHandler
	* or TCComponentRuleHandler.
	*
	*/
	public static boolean isTaskComponentExt(InterfaceAIFComponent cmp)
	{
		if ((cmp instanceof TCComponentSignoff) ||
		(cmp instanceof TCComponentProfile) ||
		(cmp instanceof TCComponentProcess) ||
		(cmp instanceof TCComponentSelectSignoffTaskTemplate) ||
		(cmp instanceof TCComponentPerformSignoffTaskTemplate) ||
		(cmp instanceof TCComponentActionHandler) ||
		(cmp instanceof TCComponentRuleHandler) )
		return true;
		return false;
	}
	
	   /** Client code sets this property to a delegate user 
     *  whom is allowed to complete this task on the
     *  responsible party's behalf.   
     */
    public TCComponent getActiveSurrogate() throws TCException
    {
        return getRelatedComponent(PROP_ACTIVE_SURROGATE);
    }

    
    /**
     * Check active surrogate and responsible party to see if the client has authorization to 
     * perform the task.
     * @return boolean True if the client has authorization to perform the task. False otherwise.
     * @throws TCException TCException
     */
    public boolean isValidPerformer() throws TCException
    {
    	boolean bValidPerformer = false;
        TCComponent responsibleParty = this.getResponsibleParty();
        TCComponent responsibleSurrogate = this.getActiveSurrogate();

        TCSession session = getSession();
        TCComponentUser loggedInUser = session.getUser();

        // The current user qualifies if they are the responsible user or the active surrogate.
        // Both comparisons use == on component references.
        if ((responsibleParty instanceof TCComponentUser))
        {
            if (loggedInUser == (TCComponentUser) responsibleParty ||
                loggedInUser == (TCComponentUser) responsibleSurrogate) 
            	bValidPerformer = true;
        } 
        else if ((responsibleParty instanceof TCComponentResourcePool))
        {
        	// Consider group and role
            TCComponentResourcePool pool = (TCComponentResourcePool) responsibleParty;
            TCComponentGroup poolGroup = pool.getGroup();
            TCComponentRole poolRole = pool.getRole();

            TCComponent userGroup = null;
			TCComponent userRole = null;
            
            
            // Decide policy
            
            String strGroupAndRolePriviledge = session.getPreferenceService().getStringValue("SIGNOFF_required_group_and_role");
            // With preference value "1", only the session's current group and role count. Any
            // other value, or no value, accepts a match through any of the user's group
            // memberships.
            if (strGroupAndRolePriviledge != null && strGroupAndRolePriviledge.equals("1"))
            {
            	userGroup = session.getGroup();
                userRole = session.getRole();
                // A null group or null role on the pool acts as a wildcard for that part of the
                // match.
                if (((userGroup == poolGroup) || (poolGroup == null)) && ((userRole == poolRole) || (poolRole == null)))
                {
                	bValidPerformer = true;
                } 
            } 
            else  
            {
                TCComponentGroupMember[] groupMemberArray = session.getUser().getGroupMembers();
                for (int groupMemberPos = 0; ((groupMemberArray != null) && (groupMemberPos < groupMemberArray.length)); groupMemberPos++)
                {
                    userGroup = groupMemberArray[groupMemberPos].getGroup();
                    userRole = groupMemberArray[groupMemberPos].getRole();

                    if (((userGroup == poolGroup) || (poolGroup == null)) && ((userRole == poolRole) || (poolRole == null)))
                    {
                     	bValidPerformer = true;
                     	break;
                    } 
                }
            }
        }
        // Stays false when the responsible party is null, or is neither a user nor a resource
        // pool.
        return bValidPerformer;
    }

    /**
     * Set the task's active surrogate user property as the 
     * designated user to perform this task.
     */
    public void setActiveSurrogate(TCComponent user) throws TCException
    {
        // A null user is ignored rather than clearing the surrogate. Use removeActiveSurrogate to
        // clear it.
        if (user != null)
        {
            add(TCComponentTask.PROP_ACTIVE_SURROGATE, user);
        }
    }

    public void removeActiveSurrogate() throws TCException
    {
        TCComponent user = getActiveSurrogate();
            // Nothing is removed when no surrogate is set.
            if (user != null)
        {
            remove(TCComponentTask.PROP_ACTIVE_SURROGATE, user);
        }
    }

    /**
     * Change the ownership of checkouts for object referenced by
     * task to be owned by the surrogate. 
     * 
     * @param fromUser
     * @param toUser
     * @return
     * @throws TCException
     */
    public TCComponent[] transferCheckoutsOnTargets(TCComponentUser fromUser, TCComponentUser toUser)
        throws TCException
    {
        return getTypeComponent().transferCheckouts(this, fromUser, toUser);
    }

    
    /**
     * Check to see if there is an active surrogate set on this task object.
     */
    public boolean hasSurrogate() throws TCException
    {
        boolean bHasSurrogate = false;
        TCComponent surrogate = getActiveSurrogate();

        if (surrogate != null)
        { 
        	bHasSurrogate = true;
        }
        return bHasSurrogate;
    }
    

    /**
     * Sets the stand-in for this task.
     * @param  surrogate The surrogate user.
     * @param  checkinFlag True for checkin. False otherwise.
     * @return TCComponent [] Array of targets.
     * @throws TCException
     */
    public TCComponent[] setStandIn(TCComponent surrogate, boolean checkinFlag)
        throws TCException
    {
        return getTypeComponent().setStandIn(this, surrogate, checkinFlag);
    }

    
     /**
     * Releases the stand-in for this task.
     * @param  checkinFlag True for checkin. False otherwise.
     * @return TCComponent [] Array of targets.
     * @throws TCException
     */
    public TCComponent[] releaseStandIn(boolean checkinFlag)
    throws TCException
    {
    return getTypeComponent().releaseStandIn(this, checkinFlag);
    }
    
    
    public String getNamedACL()
			throws TCException
	{
		String returnedNamedACL = "";
		TCComponent[] namedACLComponentsArray = getRelatedComponents("named_acl");

		// Returns an empty string when the relation is empty or its first entry is not an ACL.
		if ((namedACLComponentsArray.length > 0) && (namedACLComponentsArray[0] instanceof TCComponentACL))
		{
			TCComponentACL namedACL = (TCComponentACL)namedACLComponentsArray[0];
			returnedNamedACL = namedACL.getName();
		}
		return returnedNamedACL;
	}
    
    /**
     * Returns the process name followed by the task name in parentheses,
     * or an empty string if they cannot be read.
     */
    @Override
    public String toDisplayString()
    {
    	String displayString = "";
    	try{ 
    		// toString2 returns null for an unloaded task, so this returns null in that case. The
    		// empty string is returned only when reading the names throws.
    		displayString = toString2();
		} catch (TCException e) {
	          logger.error(e.getLocalizedMessage(), e);
		}
    	return displayString;
    }
	
    /**
     * Removes the POM access denied and SOA tag read permission errors from the
     * given exception.  If it holds only such errors nothing is thrown; if it holds
     * none of them it is rethrown as is; otherwise a new TCException with the
     * remaining errors is thrown, unless the only remaining error is
     * EPM_SUCCESSFUL_WITH_WARNINGS.
     * @param ex - The exception to parse
     * @throws TCException in case of any other unhandled errors found in ex.
     */
    public static void removeAccessErrors(TCException ex) throws TCException
    {

        // errorCodeCount is compared against a count taken from getErrorCodes(), so both must
        // describe the same list. If none of the codes is an access error, the two counts match
        // and the original exception is rethrown unchanged.
        int originalErrorCount = ex.errorCodeCount;
        int[] errorCodes = ex.getErrorCodes(); // internal error codes
        int nErrorCodes = 0;
        for (int kk = 0; kk < errorCodes.length; kk++)
        {
            if ((errorCodes[kk] != TCComponentTask.POM_ACCESS_DENIED) && (errorCodes[kk] != TCComponentTask.SOA_FRAMEWORK_tag_read_permission))
                nErrorCodes++;
        }
        if (nErrorCodes == originalErrorCount) {
            throw ex;
        }

        // Every code was POM_ACCESS_DENIED or SOA_FRAMEWORK_tag_read_permission, so the call
        // returns normally and the caller carries on as if the operation succeeded. For example,
        // codes {214000} or {515001, 214000} return here.
        if (nErrorCodes == 0) {
        	// all access errors
            return;
        }

        // permission errors found. Create and throw new TCException without them.
        int[] severities = ex.getErrorSeverities();
        String[] errorCodeParams = ex.getErrorStack();
        int[] newCodes = new int[nErrorCodes];
        int[] newSeverities = new int[nErrorCodes];
        String[] newParams = new String[nErrorCodes];
        int nIndex = 0;
        for (int ii = 0; ii < errorCodes.length; ii++) {
            if ((errorCodes[ii] != TCComponentTask.POM_ACCESS_DENIED) && (errorCodes[ii] != TCComponentTask.SOA_FRAMEWORK_tag_read_permission)) {
                newCodes[nIndex] = errorCodes[ii];
                newSeverities[nIndex] = severities[ii];
                newParams[nIndex] = errorCodeParams[ii];
                nIndex++;
            }
        }

		// A sole EPM_SUCCESSFUL_WITH_WARNINGS code reports success, not an error.
        if (newCodes.length == 1) {
	    	if(newCodes[0] == TCComponentTask.EPM_SUCCESSFUL_WITH_WARNINGS) {
	    		return;
	    	}
        }
        throw new TCException(newSeverities, newCodes, newParams);

    }

    
}
