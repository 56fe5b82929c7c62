package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Description:</b><br>
 * This class represents a task definition in a workflow process template.
 * The process template itself is the root task definition.
 * </p>
 * <p>
 * Task definitions form a hierarchy through the subtask and parent task
 * relations, and are linked to each other through predecessor, successor
 * and failure path relations.
 * </p>
 */
public class TCComponentTaskTemplate extends TCComponent
{
	
	/**
	 * Key identifying action handlers.
	 */
	public final static int ACTION_HANDLER_TYPE = 1;
	
	/**
	 * Key identifying rule handlers.
	 */
	public final static int RULE_HANDLER_TYPE = 2;
	
	/**
	 * Action key of the start action.
	 */
	public final static int START_ACTION   = 2;
	
	
	/**
	 * Action key of the complete action.
	 */
	public final static int COMPLETE_ACTION = 4;
	
	/**
	 * Action key of the perform action.
	 */
	public final static int PERFORM_ACTION = 100;
	
	/**
	 * This is a process-type definition
	 */
	public final static int PROCESS_TEMPLATE_TYPE = 0;
	/**
	 * This is a task-type definition
	 */
	public final static int TASK_TEMPLATE_TYPE = 1;
	/**
	 * This is a definition of both process and task type
	 */
	public final static int PROCESS_AND_TASK_TEMPLATE_TYPE = 2;
	
	/**
	 * Process template
	 */
	public final static String PROCESS_TEMPLATE_NAME 	= "Process";
	/**
	 * Task template
	 */
	public final static String TASK_TEMPLATE_NAME 		= "Task";
	
	/**
	 * The type name for this component
	 */
	public final static String TYPE_NAME = "EPMTaskTemplate";
	
	/**
	 * The type name for the subtype (EPMDoTaskTemplates)
	 */
	public final static String DO_TASK_TYPE_NAME = "EPMDoTaskTemplate";
	
	/**
	 * String forms of the template stage. UC_STAGE and AV_STAGE below carry the same numbers 1 and
	 * 2 as int.
	 */
	public final static String OBSOLETE_STAGE = "0";
	public final static String UNDER_CONSTRUCTION_STAGE = "1";
	public final static String AVAILABLE_STAGE = "2";
    /**
     * The template stage "Under Construction".
     */
    public final static int UC_STAGE = 1;
    public final static int AV_STAGE = 2;
    
    /**
     * Registry key for the prefix used by generateNewSubtaskName.
     */
    private static final String NEW_TASK_PREFIX_REG_KEY = "newTaskNamePrefix";
    /**
     * Flow line flags keyed by flow line string, held on this client object. Nothing in this class
     * writes them to the server.
     */
    private Map<String, Boolean> failureFlowLines = new HashMap();
    
    /**
     * Returns the stage field only and does not read template_stage from the server.
     */
    public int getStage()
    {
    return stage;
    }

    /**
     * Returns the live map. Changes made through it are seen by putFlowlineRelationship and
     * getFlowLineRelationship.
     */
    public Map<String, Boolean> getFailureFlowLines()
    {
        return failureFlowLines;
    }

    /**
     * Replaces the map reference, and the caller's map is then used directly. A null map makes
     * later put and get calls throw NullPointerException.
     */
    public void setFailureFlowLines(Map<String, Boolean> failureFlowLines)
    {
        this.failureFlowLines = failureFlowLines;
    }


	/**
	 * Property name for the property "object_name"
	 */
	
	public final static String PROP_OBJECT_NAME	                = "object_name";
	/**
	 * Property name for the root task template
	 */
	public final static String PROP_ROOTTASK_DEFINITION             = "root_task_template";
	/**
	 * Property name for the subtask templates
	 */
	public final static String PROP_SUBTASK_DEFINITION             = "subtask_template";
	/**
	 * Property name for the process template
	 */
	public final static String PROP_PROCESS_DEFINITION             = "process_template";

	/**
	 * Property name for the property "object_desc"
	 */
	public final static String PROP_OBJECT_DESCRIPTION        	= "object_desc";
	
	/**
	 * Property name for the parent task template
	 */
	public final static String PROP_PARENTTASK_DEFINITION  = "parent_task_template1";
	/**
	 * Property name for the successors
	 */
	public final static String PROP_SUCCESSORS	                    = "successors";
	/**
	 * Property name for the predecessors
	 */
	public final static String PROP_PREDECESSORS	                = "predecessors";

	/**
	 * Property name for the complete predecessors
	 */
	public final static String PROP_COMPLETE_PREDECESSORS	        = "complete_predecessors";
	/**
	 * Property name for the parent predecessor
	 */
	public final static String PROP_PARENT_PREDECESSOR	            = "parent_predecessor";
	/**
	 * Property name for the property "location1"
	 */
	public final static String PROP_NODE_LOCATION                   = "location1";
	/**
	 * Property name for the property "start_node_location"
	 */
	public final static String PROP_NODE_LOCATION_START             = "start_node_location";
	/**
	 * Property name for the property "complete_node_location"
	 */
	public final static String PROP_NODE_LOCATION_COMPLETE          = "complete_node_location";
	/**
	 * Property name for the start successors
	 */
	public final static String PROP_START_SUCCESSORS                = "start_successors";
	
	/**
	 * Property name for the property "actions"
	 */
	public final static String PROP_ACTIONS                         = "actions";
	
	/**
	 * Property name for the property "icon_key"
	 */
	public final static String PROP_ICON_KEY                        = "icon_key";

	/**
	 * Property name for the property "task_type"
	 */
	public final static String PROP_TASK_TYPE                       = "task_type";

	/**
	 * Property name for the property "the_task_duration"
	 */
	public final static String PROP_OBJECT_DURATION			        = "the_task_duration";

	/**
	 * Property name for the property "task_duration"
	 */
	public final static String PROP_OBJECT_task_DURATION			    = "task_duration";

	/**
	 * Property name for the property "recipients"
	 */
	public final static String PROP_OBJECT_RECIPIENTS			    = "recipients";

	/**
	 * Property  name for the property "named_acl"
     */
    public final static String PROP_NAMED_ACL       = "named_acl";

    /**
     * Property name for the property "template_classification"
     */
    public final static String PROP_TEMPLATE_CLASSIFICATION = "template_classification";
    
    /**
     * Property name for the property "template_stage"
     */
    public final static String PROP_STAGE = "template_stage";
    
    /**
     * Property name for the relation "based_on"
     */
    public final static String PROP_BASED_ON = "based_on";
    
    /**
     * Property name for task template which indicates whether a task template has a subtask definition
     */
    public final static String PROP_HAS_SUBTASK_TEMPLATE = "has_subtask_template";
    
    /**
     * Property name for the property "show_in_process_stage_list"
     */
    public final static String PROP_SHOW_IN_PROCESS_STAGE = "show_in_process_stage_list";
	
    /**
     * Message passed to handleException when show_in_process_stage_list is missing.
     */
    public final static String INVALID_PROPERTY_FOR_TEMPLATE = "Invalid property for task template";
    
		
	/**
	 *  Property name for the property "Template Name"
	 */
	
    public final static String PROP_TEMPLATE_NAME = "template_name";
    /**
     * Values of the path_type property. They are strings, so compare with equals, not as numbers.
     */
    public final static String FAILURE_PATH="1";
    public final static String SUCCESS_PATH="0";
    public final static String RESTART_PATH="2"; //restart
    public final static String REFAIL_PATH="3"; //refail
    public final static String PROP_PATH_TYPE="path_type";
    
    /**
     * Property name for the fail predecessors
     */
    public final static String PROP_FAIL_PREDECESSORS = "fail_predecessors";
    /**
     * Property name for the restart predecessors
     */
    public final static String PROP_RESTART_PREDECESSORS = "restart_predecessors";
    /**
     * Property name for the refail predecessors
     */
    public final static String PROP_REFAIL_PREDECESSORS = "refail_predecessors";
    
    /**
     * Sent with the next modify call and cleared by it. Both default to false.
     */
    private boolean m_removeBackBranch = false;
    private boolean m_removeAutolinkedPaths = false;
    
    public static final String PATH_TYPE_DELIMITER=",";
    

    /**
     * Defaults to 0 and is not assigned anywhere in this class. getStage returns it unchanged.
     */
    protected int stage = 0;

	/**
	 * Returns the name of the task definition
	 * @return	   Task definition name
	 * @exception  TCException Raised if there are server-related errors
	 * reading the <code>object_name</code> property
	 */
	public String getName() throws TCException
	{
		return this.getProperty(PROP_OBJECT_NAME);
	}

	/**
	 * Returns the real name of the task definition
	 * @return	   Task definition name
	 * @exception  TCException Raised if there are server-related errors
	 * reading the <code>template_name</code> property
	 */
	public String getRealName() throws TCException
	{
		return this.getStringProperty(PROP_TEMPLATE_NAME);
	}
	
	/**
	 * Sets the name of the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    name Task definition name
	 * @exception  TCException Raised if there are server-related errors
	 * writing the <code>object_name</code> property
	 */
	public void setName( String name ) throws TCException
	{
		// A null name is stored as the empty string, so object_name is never set to null from
		// here.
		if ( name == null )
			name = "";
		this.setProperty(PROP_OBJECT_NAME, name );
	}
	
	/**
	 * Set the flag to remove the backward branches if any
	 * on the task and its children during the modify (obtaining
	 * a new revision of the task) operation. This is a client
	 * side operation that will be saved on the server
	 * when the task definition is modified.
	 * The default value of this flag is false
	 * @param setting true to remove backward branches stemming
	 * from this task, false otherwise
	 */
	public void setRemoveBackwardBranches( boolean setting )
	{
		m_removeBackBranch = setting;
	}
	
	/**
	 * Get the setting for removing backward branches during the
	 * modify (obtaining a new revision of the task) operation
	 * @return true if backward branches are marked for removal,
	 *  false otherwise
	 */
	public boolean getRemoveBackwardBranches()
	{
		return m_removeBackBranch;
	}
	
	/**
	 * Set the flag to remove the automatically linked paths if any
	 * on the task and its children during the modify (obtaining
	 * a new revision of the task) operation. This is a client
	 * side operation that will be saved on the server
	 * when the task definition is modified.
	 * The default value of this flag is false
	 * @param setting true to remove automatically linked paths stemming
	 * from this task, false otherwise
	 */
	public void setRemoveAutolinkedPaths( boolean setting )
	{
		m_removeAutolinkedPaths = setting;
	}
	
	/**
	 * Get the setting for removing automatically linked paths during the
	 * modify (obtaining a new revision of the task) operation
	 * @return true if automatically linked paths are marked for removal,
	 *  false otherwise
	 */
	public boolean getRemoveAutolinkedPaths()
	{
		return m_removeAutolinkedPaths;
	}
	
	/**
	 * Returns the classification of the task definition
	 * @return	   Task definition classification
	 * @exception  TCException Raised if there are server-related errors
	 * reading the <code>template_classification</code> property
	 */
	public String getClassification() throws TCException
	{
		return this.getProperty(PROP_TEMPLATE_CLASSIFICATION);
	}

	
	
	
	/**
	 * Generates a unique name for a new subtask by appending the specified
	 * suffix to the registry-defined new task prefix and verifying the uniqueness of 
	 * the result as compared to the names of the currently existing subtask(s).
	 * @param suffix	The suffix to be appended to newly assummed subtask name
	 * @return 			Unique name of a newly created subtask
	 */
	public String generateNewSubtaskName(String suffix) throws TCException
	{
		// Names are cut to 29 characters before the trailing space and counter are added. A long
		// base becomes 29 characters plus " " plus the counter, so the first candidate "…1" is 31
		// characters long. A base of 29 characters or fewer only gets the space.
		final int MAX_NAME_LENGTH = 29;
		
		Registry resources = Registry.getRegistry(this);

		String newTaskPrefix = resources.getString(NEW_TASK_PREFIX_REG_KEY,null);
		// The prefix is read from the registry under newTaskPrefix and joined to the suffix with
		// one space. With prefix "Step" and suffix "Review" the base is "Step Review " and the
		// first candidate is "Step Review 1".
		String newTaskName = newTaskPrefix + " " + suffix;
		if ( newTaskName.length() > MAX_NAME_LENGTH)
		{
			newTaskName = newTaskName.substring( 0, MAX_NAME_LENGTH ) + " ";
		}
		else
		{
			newTaskName = newTaskName + " ";
		}
		
		
		int subtaskSuffix = 1;
		// The subtask list is read once, before the loop, so every candidate is checked against
		// that one snapshot of children.
		TCComponentTaskTemplate subtasks[] = this.getSubtaskDefinitions();
		
		// The counter starts at 1 and goes up until no child matches. Each child can block at most
		// one candidate, so the loop ends within subtasks.length + 1 tries. An empty subtask list
		// returns the first candidate at once.
		while( true )
		{
			boolean exists = false;
			String tryName = newTaskName + subtaskSuffix++;
			for ( TCComponentTaskTemplate currentChild : subtasks )
			{
				// Matching uses each child's toString() and ignores case, so an existing "step
				// review 1" also blocks "Step Review 1".
				if (currentChild.toString().equalsIgnoreCase(tryName))
				{
					exists = true;
					break;
				}
			}
			if ( !exists )
				return tryName;
		}
		
	}//generateNewSubtaskName



	
	/**
	 * Returns the description of the task definition
	 * @return	   Task definition description
	 * @exception  TCException Raised if there are server-related errors
	 * reading the <code>object_desc</code> property
	 */
	public String getInstructions() throws TCException
	{
		return this.getProperty(PROP_OBJECT_DESCRIPTION);
	}

	/**
	 * Sets the description of the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    instructions	Task definition description
	 * @exception  TCException Raised if there are server-related errors
	 * writing the <code>object_desc</code> property
	 */
	public void setInstructions( String instructions ) throws TCException
	{
		// A null description is stored as the empty string.
		if ( instructions == null )
			instructions = "";
		this.setProperty(PROP_OBJECT_DESCRIPTION, instructions );
	}
	
		
	/**
	 * Returns the process definition of the task definition
	 * @return	   Process definition, or null if there is none
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation type <code>PROP_PROCESS_DEFINITION</code> 
	 */
	public TCComponentTaskTemplate getProcessDefinition() throws TCException
	{
		TCComponentTaskTemplate taskDef = null;
		TCComponent defs[] = this.getRelatedComponents(PROP_PROCESS_DEFINITION);
		
		// Only the first related component is used. The result is null when the relation is empty.
		if ( defs.length > 0 )
		{
			taskDef = (TCComponentTaskTemplate) defs[0];
		}
		return taskDef;     	
	}


	/**
	 * Deletes the task definition
	 * @exception  TCException Raised if there are server-related errors
	 * deleting the task definition.
	 */
	public void removeTaskTemplate( ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).removeTaskTemplate(this);
	}
	
	
	
	
	/**
	 * Adds children definitions to the task definition
	 * @param    childDefs	Task definition children to add
	 * @exception  TCException Raised if there are server-related errors
	 * adding the children definitions
	 */
	public void addChildren( TCComponentTaskTemplate childDefs[] ) throws TCException
	{
		// The definitions are copied into a new TCComponent array before add. A null childDefs
		// throws NullPointerException at length.
		TCComponent children[] = new TCComponent[ childDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=childDefs[i];
		}
		this.add( PROP_SUBTASK_DEFINITION, children );	
	}
	
	/**
	 * Removes children definitions from the task definition's children.
	 * @param    childDefs	Task definition children to remove
	 * @exception  TCException Raised if there are server-related errors
	 * removing the children definitions
	 */
	public void removeSubtaskTemplates( TCComponentTaskTemplate childDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ childDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=childDefs[i];
		}
		this.remove( PROP_SUBTASK_DEFINITION, children );	
	}
	
	/**
	 * Returns the parent that this definition is a child of
	 * @return	 The parent of the definition or null if it
	 * it is a root definition
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponent getParent( ) throws TCException
	{
		TCComponent taskDef = null;
		TCComponent parents[] = this.getRelatedComponents( PROP_PARENTTASK_DEFINITION );
		// Only the first parent is returned, and null marks a root definition.
		if ( parents.length > 0 )
		{
			taskDef = parents[0];
		}			
		return taskDef;
	}
	
	
	/**
	 * Returns the based on object that this process template based
	 * @return	 The based on object of the definition or null if
	 * there is none
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponent getBasedOn( ) throws TCException
	{
		TCComponent taskDef = null;
		TCComponent parents[] = this.getRelatedComponents( PROP_BASED_ON );
		// Only the first based_on reference is returned, or null when there is none.
		if ( parents.length > 0 )
		{
			taskDef = parents[0];
		}			
		return taskDef;
	}
	
	/**
	 * Returns the ultimate ancestor in the hierarchy of this
	 * definition. This method uses the root_task_template property
	 * to obtain this value directly without iterating up the hierarchy
	 * @return	 The root of the hierarchy of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate getRoot( ) throws TCException
	{
		TCComponentTaskTemplate taskDef = null;
		TCComponent roots[] = this.getRelatedComponents( PROP_ROOTTASK_DEFINITION );
		// Read directly from root_task_template without walking parents. The result is null when
		// the relation is empty.
		if ( roots.length > 0 )
		{
			taskDef = (TCComponentTaskTemplate) roots[0];
		}			
		return taskDef;
	}

	/**
	 * Returns the task definitions that are predecessors of this definition
	 * @return	 The predecessors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getPredecessors( ) throws TCException
	{
		TCComponent preds[] = this.getRelatedComponents( PROP_PREDECESSORS );
		// Each related component is cast, so anything other than a task definition in predecessors
		// throws ClassCastException. An empty relation gives an empty array, never null.
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}
	/**
	 * Returns the task definitions that are failure predecessors of this definition
	 * @return	 The failure predecessors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getFailPredecessors( ) throws TCException
	{
		TCComponent preds[] = this.getRelatedComponents( PROP_FAIL_PREDECESSORS );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}
	
	/**
	 * Adds predecessors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		// The predecessors are copied into a new TCComponent array before add. A null taskDefs
		// throws NullPointerException at length.
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_PREDECESSORS, children );	
	}
	
	/**
	 * Adds restart predecessors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as restart predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addRestartPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_RESTART_PREDECESSORS, children );	
	}
	
	/**
	 * Adds refail predecessors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as refail predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addRefailPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_REFAIL_PREDECESSORS, children );	
	}
	
	
	/**
	 * Adds fail predecessors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as fail predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addFailPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_FAIL_PREDECESSORS, children );	
	}
	/**
	 * Removes predecessors from the task definition. 
	 * @param    taskDefs	Task definitions to remove as predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removePredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.remove( PROP_PREDECESSORS, children );	
	}
	
	/**
	 * Removes fail predecessors from the task definition. 
	 * @param    taskDefs	Task definitions to remove as fail predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removeFailPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.remove( PROP_FAIL_PREDECESSORS, children );	
	}
	
	/**
	 * Removes restart predecessors from the task definition. 
	 * @param    taskDefs	Task definitions to remove as restart predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removeRestartPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.remove( PROP_RESTART_PREDECESSORS, children );	
	}
	
	/**
	 * Removes refail predecessors from the task definition. 
	 * @param    taskDefs	Task definitions to remove as refail predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removeRefailPredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.remove( PROP_REFAIL_PREDECESSORS, children );	
	}
	
	/**
	 * Returns the task definitions that are complete predecessors of this definition
	 * @return	 The predecessors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getCompletePredecessors( ) throws TCException
	{
		
		TCComponent preds[] = this.getRelatedComponents( PROP_COMPLETE_PREDECESSORS );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}

	/**
	 * Adds complete predecessors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addCompletePredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_COMPLETE_PREDECESSORS, children );	
	}
	
	/**
	 * Removes complete predecessors from the task definition. 
	 * @param    taskDefs	Task definitions to remove as complete predecessors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removeCompletePredecessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.remove( PROP_COMPLETE_PREDECESSORS, children );	
	}

	/**
	 * Returns the task definitions of the parent predecessor relation of this definition
	 * @return	 The parent predecessors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getParentPredecessor( ) throws TCException
	{
		TCComponent preds[] = this.getRelatedComponents( PROP_PARENT_PREDECESSOR );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}
	
	/**
	 * Sets whether this definition is a predecessor of its parent
	 * @param	 isPredecessor An indication of whether or not this defintion
	 * is a predecessor of its parent
	 * @exception  TCException Raised if there are server-related errors
	 * writing the property
	 */
	public void setParentPredecessor( boolean isPredecessor ) throws TCException
	{
		// Writes parent_predecessor as a logical value. getParentPredecessor reads the same
		// property as references.
		this.setLogicalProperty( PROP_PARENT_PREDECESSOR, isPredecessor);
	}
	
	
	
	/**
	 * Returns the task definitions that are successors of this definition
	 * @return	 The successors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getSuccessors( ) throws TCException
	{
		TCComponent preds[] = this.getRelatedComponents( PROP_SUCCESSORS );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}

	/**
	 * Adds successors to the task definition. This is a local operation
	 * performed on the client workspace and will be saved on the server
	 * when the task definition is saved
	 * @param    taskDefs	Task definitions to add as successors
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void addSuccessors( TCComponentTaskTemplate taskDefs[] ) throws TCException
	{
		TCComponent children[] = new TCComponent[ taskDefs.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			children[i]=taskDefs[i];
		}
		this.add( PROP_SUCCESSORS, children );	
	}
	

	/**
	 * Returns the handlers associated to the specified action
	 * @param action	An action key 
	 * @return  An array of <code>TCComponentActionHandler</code>, empty
	 * if there are no handlers for the action
	 */
	public TCComponentActionHandler[] getActionHandlers( int action ) throws TCException
	{

		// An unknown action key still yields a property name, "rule_handlers", so no error is
		// raised for it here.
		String propDisplayName = getActionPropertyName( action, true );
		
		TCComponent []handlers= this.getReferenceListProperty(propDisplayName);
		TCComponentActionHandler xtHandlers[] = null;
		// A null or empty reference list gives an empty array, so callers never receive null. Each
		// element is cast, so a reference of another type throws ClassCastException.
		if ( handlers != null && handlers.length > 0 )
		{
			xtHandlers = new TCComponentActionHandler[handlers.length];
			for ( int i = 0; i< xtHandlers.length; i++ )
			{
				xtHandlers[i] = (TCComponentActionHandler) handlers[i];
			}
		}
		else
		{
			xtHandlers = new TCComponentActionHandler[0];
		}
		return xtHandlers;
	}
	
	
	/**
	 * Adds an action handler to the specified action
	 * @param action	An action key
	 * @param handler	An <code>TCComponentActionHandler</code> instance that contains
	 * the handler detail
	 * @exception  TCException Raised if there are server-related errors
	 * adding the action handler
	 */
	public void addActionHandler( int action, TCComponentActionHandler handler ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).addActionHandler( this, action, handler);
	

	}


	
	/**
	 * Returns the rules associated to the specified action
	 * @param action	An action key 
	 * @return  An array of <code>TCComponentRule</code>, empty
	 * if there are no rules for the action
	 */
	public TCComponentRule[] getRules( int action ) throws TCException
	{
		String propDisplayName = getActionPropertyName( action, false );

		
		TCComponent rules[] = this.getReferenceListProperty( propDisplayName );
		TCComponentRule xtRules[] = null;
		// A null or empty reference list gives an empty array, so callers never receive null. Each
		// element is cast to TCComponentRule.
		if ( rules != null && rules.length > 0 )
		{
			xtRules = new TCComponentRule[rules.length];
			for ( int i = 0; i< xtRules.length; i++ )
			{
				xtRules[i] = (TCComponentRule)rules[i];
			}
		}
		else
		{
			xtRules = new TCComponentRule[0];
		}
		return xtRules;
	}

	/**
	 * Adds a rule to the specified action
	 * @param action	An action key
	 * @param rule	An <code>TCComponentRule</code> instance that contains
	 * the rule detail
	 * @exception  TCException Raised if there are server-related errors
	 * adding the rule
	 */
	public void addRule( int action, TCComponentRule rule ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).addRule( this, action, rule);
	}



	
	

	/**
	 * Removes an action handler from the specified action
	 * @param action	An action key
	 * @param handler	An <code>TCComponentActionHandler</code> instance that contains
	 * the handler detail
	 * @param deleteHandler	A value indicating whether to delete the specified handler
	 * @exception  TCException Raised if there are server-related errors
	 * removing the action handler
	 */
	public void removeActionHandler( int action, TCComponentActionHandler handler, boolean deleteHandler ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).removeActionHandler( this, action, handler, deleteHandler);	
	}


	/**
	 * Removes a handler set on a rule
	 * @param rule	The rule object whose handler is to be removed
	 * @param handler An handler to remove
	 * @param deleteHandler	A value indicating whether to delete the specified handler
	 * @exception  TCException Raised if there are server-related errors
	 */
	public void removeRuleHandler( TCComponentRule rule, TCComponentRuleHandler handler, boolean deleteHandler  ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).removeRuleHandler( this, rule, handler, deleteHandler);	
	}

	/**
	 * Removes the rule from the task definition.
	 * @param rule	Rule to remove
	 * @exception  TCException Raised if there are server-related errors
	 * removing the rule
	 */
	public void removeRule( TCComponentRule rule ) throws TCException
	{
		((TCComponentTaskTemplateType)this.getTypeComponent()).removeRule( this, rule);		
	}


	/**
	 * Gets all the action types allowed for this definition
	 * @return 	A set of action keys for the definition
	 */
	public int[] getActions() throws TCException
	{
		// Returns the raw int action keys from the actions property. These are the keys passed to
		// getRules and getActionHandlers.
		return getTCProperty(PROP_ACTIONS).getIntValueArray();
	}

	/**
	 * Returns the subtask definitions which are children of the current definition
	 * @return	 The children as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getSubtaskDefinitions( ) throws TCException
	{

		TCComponent children[] = this.getRelatedComponents( PROP_SUBTASK_DEFINITION );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ children.length ];
		for ( int i = 0; i<children.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) children[i];
		}	
		return taskDefs;
	}
	
	/**
	 * Returns all subtask definitions below this definition, collected level by level
	 */
	public TCComponentTaskTemplate[] getAllSubTaskTemplates() throws TCException
	{
		// The hierarchy is walked level by level. Result first holds the direct subtasks. Each
		// pass then reads subtask_template for the whole previous level in one batched call and
		// appends that level's children.
		List<TCComponent> result=new ArrayList<TCComponent>();
		List<TCComponent> tempList=new ArrayList<TCComponent>();
		tempList.addAll(Arrays.asList(getSubtaskDefinitions()));
		result.addAll(tempList);
		// The loop stops at the first level that yields no children. A hierarchy three subtask
		// levels deep costs three batched reads after the initial getSubtaskDefinitions call.
		do
		{
			TCProperty [][]props=TCComponentType.getTCPropertiesSet(tempList, new String[]{PROP_SUBTASK_DEFINITION});
			// tempList is cleared only after it has been handed to the batched read. It is then
			// refilled with the next level and drives the loop condition.
			tempList.clear();
			if(props!=null)
			{
				for(TCProperty []prop:props)
				{
					// Null rows, empty rows and a null first entry are skipped, so a component
					// whose property came back empty adds no children.
					if(prop!=null&&prop.length>0)
					{
						if(prop[0]!=null)
						{
							TCComponent []comps=prop[0].getReferenceValueArray();
							// References are copied into a TCComponentTaskTemplate array so the
							// final array holds only task definitions. A reference of any other
							// type makes Arrays.copyOf throw ArrayStoreException.
							tempList.addAll(Arrays.asList(Arrays.copyOf(comps, comps.length,TCComponentTaskTemplate[].class)));
						}
					}
				}
			}
			result.addAll(tempList);
		}while(tempList.size()>0);
		// The order is breadth-first: all direct subtasks, then all grandchildren, and so on down.
		return result.toArray(new TCComponentTaskTemplate[result.size()]);
	}
	
	/**
	 * Gets the location of the node in the process diagram for this definition.
	 * It reads the <i>location1</i> property.
	 * @return Node location of the definition
	 * @exception TCException A server-level exception occurred
	 */
	public Point getLocation() throws TCException
	{
		return stringToPoint( this.getProperty( PROP_NODE_LOCATION ) );
	}
	/**
	 * Gets the location of the start node in the process diagram for this definition.
	 * It reads the <i>start_node_location</i> property.
	 * @return Node location of the definition
	 * @exception TCException A server-level exception occurred
	 */
	public Point getStartNodeLocation() throws TCException
	{
		return stringToPoint( this.getProperty( PROP_NODE_LOCATION_START ) );
	}
	/**
	 * Gets the location of the complete node in the process diagram for this definition
	 * It reads the <i>complete_node_location</i> property.
	 * @return Node location of the definition
	 * @exception TCException A server-level exception occurred
	 */
	public Point getCompleteNodeLocation() throws TCException
	{
		return stringToPoint( this.getProperty( PROP_NODE_LOCATION_COMPLETE ) );
	}
	/**
	 * Sets the node location property in the process diagram for this definition
	 * It writes the <i>location1</i> property.
	 * @param point		The node location or null to reset it to "-1, -1"
	 * @exception TCException A server-level exception occurred
	 */
	public void setLocation( Point point ) throws TCException
	{
		String location = null;
		if ( point == null )
		{
			// "-1, -1" is the reset value. It reads back as Point(-1, -1), not null.
			location = "-1, -1";
		}
		else
		{
			// Written as "x, y" because stringToPoint splits on exactly ", ". Changing the
			// separator here breaks getLocation.
			location = Integer.toString(point.x)
				.concat(", ")
				.concat(Integer.toString(point.y));
		}
		this.setProperty( PROP_NODE_LOCATION, location );
	}
	/**
	 * Sets the location of the start node in the process diagram for this definition.
	 * It writes the <i>start_node_location</i> property.
	 * @param point		The node location for the start node or null to reset it to "-1, -1"
	 * @exception TCException A server-level exception occurred
	 */
	public void setStartNodeLocation( Point point ) throws TCException
	{
		String location = null;
		if ( point == null )
		{
			location = "-1, -1";
		}
		else
		{
			// Same "x, y" form as setLocation, so getStartNodeLocation can parse it back.
			location = Integer.toString(point.x)
				.concat(", ")
				.concat(Integer.toString(point.y));
		}
		this.setProperty( PROP_NODE_LOCATION_START, location );
	}
	/**
	 * Sets the location of the complete node in the process diagram for this definition
	 * It writes the <i>complete_node_location</i> property.
	 * @param point		The node location for the complete node or null to reset it to "-1, -1"
	 * @exception TCException A server-level exception occurred
	 */
	public void setCompleteNodeLocation( Point point ) throws TCException
	{
		String location = null;
		if ( point == null )
		{
			location = "-1, -1";
		}
		else
		{
			// Same "x, y" form as setLocation, so getCompleteNodeLocation can parse it back.
			location = Integer.toString(point.x)
				.concat(", ")
				.concat(Integer.toString(point.y));
		}
		this.setProperty( PROP_NODE_LOCATION_COMPLETE, location );
	}
	
	
	/**
	 * Returns the handler defined on a rule or action
	 * @param handlerType	An key indicating the type of handlers to retrieve
	 * @param action        A action key
	 * @param ruleName      Name of the rule
	 * @return	The handler found
	 */
	public TCComponent getHandler( TCHandlerType handlerType, int action, String ruleName) throws TCException
	{
		return ((TCComponentTaskTemplateType)this.getTypeComponent()).getHandler( this, handlerType, action, ruleName);
	}

	
	/**
	 * Copies the given task definition through the task template type.
	 *
	 * @param  inputTask	The task definition to copy
	 * @return The created task definition
	 */
	public TCComponent copy( TCComponent inputTask ) throws TCException
	{
		TCComponent createdDef = ((TCComponentTaskTemplateType)this.getTypeComponent()).copy( inputTask );
		// The debug line is printed only for a non-null result with the epm flag on. A null result
		// is still returned as is.
		if ( createdDef != null && Debug.isOn("epm") )
		{
			Debug.println("Created a new taskdefinition ["+ createdDef.toString() + "] from taskdefinition ["+ inputTask.toString() + "]" );
		}
		return createdDef;		
	}
	
	/**
	 * Modifies the current task definition, passing the backward branch and
	 * automatically linked path removal flags, and resets both flags afterwards.
	 * @param  resetOperator 	Flag passed on to the modify operation
	 * @return The modified task definition
	 */
	 public TCComponent modify( boolean resetOperator ) throws TCException
	 {
	 	// Both removal flags go to this one modify call and are then cleared, so they apply once.
	 	// A later modify sends false unless they are set again. If the type's modify throws, the
	 	// reset lines are not reached and the flags stay set for the next call.
	 	TCComponent modifiedDef = ((TCComponentTaskTemplateType)this.getTypeComponent()).modify( this, resetOperator, getRemoveBackwardBranches(), getRemoveAutolinkedPaths());
	 	setRemoveBackwardBranches( false );
		setRemoveAutolinkedPaths( false );
		if ( modifiedDef != null && Debug.isOn("epm") )
		{
			Debug.println("Modified to create a new tasktemplate ["+ modifiedDef.toString() + "] from taskdefinition [" + toString() + "]" );
		}
	 	return modifiedDef;
	 }




	/**
	 * Gets the type of task, or the icon key of the domain object that the task deals with
	 * @return the task type or an icon key
	 */
	public String getIconKey() throws TCException
	{
		return this.getProperty(PROP_ICON_KEY);
	}
	
	/**
	 * Sets the type of task or the icon key of the domain object that the task deals with
	 */
	public void setIconKey(String	task_type)	throws TCException
	{
		// A null key is stored as the empty string.
		if (task_type == null)
			task_type = "";
		this.setProperty(PROP_ICON_KEY, task_type);
	}

	/**
	 * Returns the task definitions that are start successors of this definition
	 * @return	 The start successors as a set of definitions
	 * @exception  TCException Raised if there are server-related errors
	 * reading the relation definition
	 */
	public TCComponentTaskTemplate[] getStartSuccessors( ) throws TCException
	{
		TCComponent preds[] = this.getRelatedComponents( PROP_START_SUCCESSORS );
		TCComponentTaskTemplate taskDefs[] = new TCComponentTaskTemplate[ preds.length ];
		for ( int i = 0; i<taskDefs.length; i++ )
		{
			taskDefs[i] = (TCComponentTaskTemplate) preds[i];
		}	
		return taskDefs;
	}

	/**
	 * Sets the duration strings of a task defintion.
	 */
	public void setDuration(String[] the_task_durations)	throws TCException
	{
		// Logging only. The array, null included, is passed to the property unchanged.
		if (Debug.isOn("epm"))
		{
			Debug.println("Setting prop [" + PROP_OBJECT_DURATION + "] for TCComponentTaskTemplate " + 
				this.getUid() + " [" + this.toString() + "]");
			if ( the_task_durations != null )
			{
				Debug.println(" duration string array length: " + the_task_durations.length ); 
				for ( int i = 0; i< the_task_durations.length; i++ )
				{
					String duration = the_task_durations[i];
					Debug.print("[" + duration + "] ");
				}
				Debug.println("" );	
			}
			else
			{
				Debug.println(" duration string array is NULL" );
			}
		}
		// Writes the_task_duration as a list. setDuration(String) writes the same property as a
		// single value.
		this.getTCProperty(PROP_OBJECT_DURATION).setStringValueArray(the_task_durations);
	}

	/**
	 * Sets the duration string of a task defintion.
	 */
	public void setDuration(String the_task_duration)	throws TCException
	{
		if (Debug.isOn("epm"))
		{
			Debug.println("Setting prop [" + PROP_OBJECT_DURATION + "] for TCComponentTaskTemplate " + 
				this.getUid() + " [" + this.toString() + "]");
			if ( the_task_duration == null )
			{
				Debug.println(" duration string is NULL" );
			}
		}
		this.getTCProperty(PROP_OBJECT_DURATION).setStringValue(the_task_duration);
	}
	/**
	 * Returns the duration strings of the task definition, read from the
	 * <i>the_task_duration</i> property.
	 */
	public String[] getDuration() throws TCException
	{
		String[]  the_task_durations = null;
		// The array may be null. Logging only reports this, and the caller receives the value
		// unchanged.
		the_task_durations = this.getTCProperty(PROP_OBJECT_DURATION).getStringValueArray();
		if (Debug.isOn("epm"))
		{
			Debug.println("Getting prop [" + PROP_OBJECT_DURATION + "] for TCComponentTaskTemplate " + 
				this.getUid() + " [" + this.toString() + "]");
			if ( the_task_durations != null )
			{
				Debug.println(" duration string array length: " + the_task_durations.length ); 
				for ( int i = 0; i< the_task_durations.length; i++ )
				{
					String duration = the_task_durations[i];
					Debug.print("[" + duration + "] ");
				}
				Debug.println("" );	
			}
			else
			{
				Debug.println(" duration string array is NULL" );
			}
		}
		return the_task_durations;
	}

	public void setRecipients(TCComponent userList[])	throws TCException
	{
		// A null list is replaced by an empty array, so setRelated always receives an array.
		if ( userList == null )
		{
			userList = new TCComponent[0];
		}
		this.setRelated(PROP_OBJECT_RECIPIENTS, userList);
	}

	/**
	 * Returns the related components as read, without casting.
	 */
	public TCComponent[] getRecipients() throws TCException
	{
		return this.getRelatedComponents(PROP_OBJECT_RECIPIENTS);
	}

    public void dump() throws TCException
    {
    		final String DUMP_FLAG="EPMDUMP";
        // Nothing is read from the server unless the EPMDUMP debug flag is on. Each recursive call
        // checks the flag again.
        if (!Debug.isOn(DUMP_FLAG))
            return;


        try
        {

            Debug.println("Begin--Task Definition Name: ["+this.getName()+"], uid " + this.getUid() +" ----------------");
            Debug.println("    Description: "+ getInstructions());
            String objectType = this.getType();
            Debug.println("    toString(): [" + this.toString() + "]" );
            Debug.println("    getType():  [" + objectType + "]" );
          	Debug.println("    getProperty(task_type) = ["+ getProperty(PROP_TASK_TYPE)  + "]");

    
 
            
            // A root definition has no parent and gets null here. Any other parent must be a task
            // definition or the cast throws.
            TCComponentTaskTemplate parent = (TCComponentTaskTemplate)this.getParent();
            if(parent == null)
                Debug.println("    This is a root task definition");
            else
                Debug.println("    Parent: ["+parent.getName()+"]");
            
            AIFComponentContext[] aifCtxChildren = this.getChildren();
            String childContext = null;
            TCComponent childComp = null;
            Debug.println("    getChildren():  "+ aifCtxChildren.length +" children");
            for (int i=0; i<aifCtxChildren.length; i++ )
            {
                // Each child's context is cast to String. Any other type throws
                // ClassCastException, which the TCException handler below does not catch.
                childContext = (String)aifCtxChildren[i].getContext();
                childComp = (TCComponent) aifCtxChildren[i].getComponent();
                Debug.println("          Child uid " +childComp.getUid()+ ", [" + childComp.toString() + "], TC type [" + childComp.getType() +"], AIFcontext [" + childContext + "]");
            }

            TCComponentTaskTemplate subtaskDefs[] = this.getSubtaskDefinitions();
            int count = subtaskDefs==null?0:subtaskDefs.length;

            Debug.println("    getSubtaskDefinitions(): " +count +" child task definitions");
            for (int i=0; i<count; i++ )
            {
                TCComponentTaskTemplate def = subtaskDefs[i];
                Debug.println("       ->  ["+def.getName()+"], task type is '" + def.getType() + "'");
            }

            TCComponentTaskTemplate preds[] = this.getPredecessors();
            count = preds==null?0:preds.length;
            Debug.println("    getPredecessors(): " +count +" predecessors");
            for (int i=0; i<count; i++ )
            {
                TCComponentTaskTemplate def = preds[i];
                Debug.println("       ->  ["+def.getName()+"]");
            }
            TCComponentTaskTemplate complete_preds[] = this.getCompletePredecessors();
            count = complete_preds==null?0:complete_preds.length;
            Debug.println("    getCompletePredecessors(): " +count +" predecessors");
            for (int i=0; i<count; i++ )
            {
                TCComponentTaskTemplate def = complete_preds[i];
                Debug.println("       ->  ["+def.getName()+"]");
            }

            TCComponentTaskTemplate successors[] = this.getSuccessors();
            count = successors==null?0:successors.length;
            Debug.println("    getSuccessors(): " +count +" successors");
            for (int i=0; i<count; i++ )
            {
                TCComponentTaskTemplate def = successors[i];
                Debug.println("       ->  ["+def.getName()+"]");
            }
            successors = this.getStartSuccessors();
            count = successors==null?0:successors.length;
            Debug.println("    getStartSuccessors(): " +count +" successors");
            for (int i=0; i<count; i++ )
            {
                TCComponentTaskTemplate def = successors[i];
                Debug.println("       ->  ["+def.getName()+"]");
            }

            TCComponentRule[] rules = null;
            TCComponentActionHandler[] actionHandlers = null;
            // Action keys 1 through 9 are dumped and key 2 is skipped. PERFORM_ACTION (100) is
            // outside this range, so its rules and handlers never appear in the dump.
            for (int i=ACTION_HANDLER_TYPE; i<10; i++ )
            {
                // Rules and handlers of each action have their own try. A failure reading one
                // action's rules still lets its handlers and the remaining actions print.
                try
                {
                	// The start action is not dumped
                	if (  i == 2 )
                	{
                	    continue;
                	}
                    // Display rules
                    rules = this.getRules( i );
                    count = rules==null?0:rules.length;
                    if (count >0)
                    {
                        Debug.println("    ==> "+count +" rules for action "+i);
                        for (int j=0; j< count; j++ )
                        {
                            TCComponentRule rule = rules[j];
                            Debug.println("       ->  '"+rule.getName()+"'");

                        }
                        for (int j=0; j< count; j++ )
                        {
                            rules[j].dump();

                        }
                    }
                }
                catch ( TCException ex )
                {
                    Debug.println("*** Caught exception '"+ ex.toString()+ "' from TCComponentTaskTemplate.dump()");
                    Debug.printStackTrace(ex);
                }
                try
                {

                    // Display handlers
                    actionHandlers = this.getActionHandlers( i );
                    count = actionHandlers==null?0:actionHandlers.length;
                    if (count >0)
                    {
                        Debug.println("    ==> "+count +" action handlers for action "+i);
                        for (int j=0; j< count; j++ )
                        {
                            TCComponentActionHandler handler = actionHandlers[j];
                            Debug.println("       ->  '"+handler.getName()+"'");
                        }
                        for (int j=0; j< count; j++ )
                        {
                            actionHandlers[j].dump();

                        }
                    }
                }
                catch ( TCException ex )
                {
                    Debug.println("*** Caught exception '"+ ex.toString()+ "' from TCComponentTaskTemplate.dump()");
                    Debug.printStackTrace(ex);
                }
            }

            // Each location goes through stringToPoint. A stored value not in "x, y" form throws a
            // runtime exception that the TCException handler does not catch.
            Point location = this.getLocation();
            Debug.println("    getLocation(): ");
            // print rather than println keeps the node, start and complete coordinates on one
            // line. The println of the complete location ends that line.
            Debug.print("        (x, Y) = ("+location.x+", "+location.y+")");
            location = this.getStartNodeLocation();
            Debug.print("  (xs, ys) = ("+location.x+", "+location.y+")");
            location = this.getCompleteNodeLocation();
            Debug.println("  (xc, yc) = ("+location.x+", "+location.y+")");
            Debug.println("End-- TaskTemplate ["+this.toString()+"], uid " + this.getUid() +"  -----------------\n");
        }
        catch ( TCException ex )
        {
            Debug.println("*** caught exception ["+ ex.toString() + "] int task definition dump();");
            Debug.printStackTrace(ex);
        }
        // The recursion into subtasks sits outside the try, so children are dumped even when
        // printing this definition failed. A failure reading the subtask list here propagates to
        // the caller.
        TCComponentTaskTemplate[] subtaskTemplates = this.getSubtaskDefinitions();
        int count = subtaskTemplates == null ? 0: subtaskTemplates.length;
        for (int i=0; i < count; i++)
        {
            subtaskTemplates[i].dump();
        }
    }
    
	/**
	 * This method gets a Point object from a <b>x, y</b>
	 * string
	 */
	private Point stringToPoint(String str)
	{
		// Expects exactly "x, y" with a comma and one space, the form the three location setters
		// write. For "120, 45", sep is 3, x is parsed from "120" and y from index 5, "45". Without
		// ", " indexOf returns -1 and substring throws StringIndexOutOfBoundsException. A
		// non-numeric part throws NumberFormatException, and a null string throws at length().
		Point point = null;
		int len = str.length();
		int sep = str.indexOf(", ");
		Integer x = Integer.valueOf(str.substring(0,sep));
		Integer y = Integer.valueOf(str.substring(sep+2, len));
		point = new Point(x.intValue(), y.intValue());
		return point;
	}
	
    /**
     * Checks whether the task template is locked by the current user.
     * 
     * @return true if the task template is locked by the current user
     */
    public boolean isLockedByMe()
    {
    	return TCComponentTaskTemplateType.isLockedByMe(this);
    }
    
    /**
     * Gets property to check whether a process template will show in process stage list.
     * 
     * @throws TCException if the property is not available
     */
    public boolean isToShowInProcessStageList() throws TCException
    {
    	// A missing property throws the INVALID_PROPERTY_FOR_TEMPLATE error instead of returning
    	// false.
    	TCProperty prop = getTCProperty(PROP_SHOW_IN_PROCESS_STAGE);
        if(prop != null)
        {
            return prop.getLogicalValue();
        }
        else
        {
            throw handleException(INVALID_PROPERTY_FOR_TEMPLATE);
        }
    }
    
    
    /**
     * Gets the named ACL to control the access to the process template.
     * 
     * @throws TCException
     */
    public String getNamedACL() throws TCException
    {
    	return getProperty(PROP_NAMED_ACL);
    }
    
    /**
     * Checks whether the task template has a subtask definition.
     * 
     * @throws TCException
     */
    public boolean hasSubtaskTemplate() throws TCException
    {
    	return getLogicalProperty(PROP_HAS_SUBTASK_TEMPLATE);
    }
 
    
    public void putFlowlineRelationship(String key, boolean value)
     {
        // A repeated key overwrites the earlier value.
        failureFlowLines.put(key,value);
     }


     public boolean getFlowLineRelationship(String flowLine)
     {
     // A flow line never stored reads as false, the same as one stored as false.
     Boolean value=failureFlowLines.get(flowLine);
     if ( value==null ) return false; 
     return value.booleanValue();
    }
     
     
    /**
     * Maps an action key to the property holding its handlers (handlerOrRule true) or its rules
     * (false). ACTION_HANDLER_TYPE doubles as action key 1, and keys 5 to 9 have no named constant
     * here. Any other key, including negative ones, falls to "rule_handlers" for both handlers and
     * rules.
     */
    private String getActionPropertyName(int actionKey, boolean handlerOrRule) {
    	String propertyName = null;
    	switch( actionKey ) {
        case PERFORM_ACTION:
        	if(handlerOrRule) {
        		propertyName = "perform_action_handlers";
        	} else {
        		propertyName = "perform_action_rules";
        	}
            break;
        case START_ACTION:
        	if(handlerOrRule) {
        		propertyName = "start_action_handlers";
        	} else {
        		propertyName = "start_action_rules";
        	}
            break;
        case ACTION_HANDLER_TYPE:
        	if(handlerOrRule) {
        		propertyName = "assign_action_handlers";
        	} else {
        		propertyName = "assign_action_rules";
        	}
            break;
        case COMPLETE_ACTION:
        	if(handlerOrRule) {
        		propertyName = "complete_action_handlers";
        	} else {
        		propertyName = "complete_action_rules";
        	}
            break;
        case 5:
        	if(handlerOrRule) {
        		propertyName = "skip_action_handlers";
        	} else {
        		propertyName = "skip_action_rules";
        	}
            break;
        case 6:
        	if(handlerOrRule) {
        		propertyName = "suspend_action_handlers";
        	} else {
        		propertyName = "suspend_action_rules";
        	}
            break;
        case 7:
        	if(handlerOrRule) {
        		propertyName = "resume_action_handlers";
        	} else {
        		propertyName = "resume_action_rules";
        	}
            break;
        case 8:
        	if(handlerOrRule) {
        		propertyName = "undo_action_handlers";
        	} else {
        		propertyName = "undo_action_rules";
        	}
            break;
        case 9:
        	if(handlerOrRule) {
        		propertyName = "abort_action_handlers";
        	} else {
        		propertyName = "abort_action_rules";
        	}
            break;
        default:
        	// Fallback for any other action key
        	propertyName = "rule_handlers";
        }
    	return propertyName;
    }

    /**
     * This method determines if there are properties
     * defined on the subtasks of this task, recursively
     *
     * @param propNames the property names
     * @return true if <b>any</b> of the properties have been defined
     * on <b>any</b> of the subtasks. False otherwise
     * @throws Exception if the properties can not be read
     */
    public boolean hasPropertiesDefinedForSubTasks(String []propNames) throws Exception
    {
    	// Starts from this definition. Its own property values are not checked, only those of its
    	// descendants.
    	return checkSubTaskProperties(this,propNames);
    }
    private static boolean checkSubTaskProperties(TCComponentTaskTemplate taskTemplate, String []propNames) throws Exception
    {
    	boolean found=false;
    	// Returns false without reading anything when propNames is null or has_subtask_template is
    	// false.
    	if(taskTemplate.hasSubtaskTemplate()&&propNames!=null)
    	{
    		List <TCComponentTaskTemplate> taskTemplates=Arrays.asList(taskTemplate.getSubtaskDefinitions());
    		// All direct subtasks are read in one batched call. A property counts as defined only
    		// when its string is non-null and non-empty, so "" is treated as unset.
    		String [][]props=TCComponentType.getPropertiesSet(taskTemplates, propNames);
    		for(String []values:props)
    		{
    			for(String value:values)
    			{
    				if(value!=null&&value.length()>0)
    				{
    					found=true;
    					break;
    				}
    			}
    			if(found)
    				break;
    		}
    		// Deeper levels are searched only when no direct subtask has a value. The search is
    		// depth-first and stops at the first subtree that reports one.
    		if(!found)
    		{
    			for(TCComponentTaskTemplate temp:taskTemplates)
    			{
    				found=checkSubTaskProperties(temp, propNames);
    				if(found)
    					break;
    			}
    		}
    	}
    	return found;
    }
}
